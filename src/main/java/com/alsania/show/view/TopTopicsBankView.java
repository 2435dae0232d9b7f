/*
 * Shows a close button, a "more" link and a short list of up to three suggested topics, and
 * reports taps on any of them to one registered listener. The constructor inflates the layout and
 * wires the buttons, then builds the adapter on the list view it found, then loads two topic lists
 * from resource constants split on "/". Each refreshData call rebuilds the list from an optional
 * topic tied to the current time of day plus one of the two loaded lists, narrowed to three random
 * picks.
 */
package com.alsania.show.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbedex.ui.R;
import com.alsania.resource.ResourceManager;
import com.alsania.utils.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopTopicsBankView extends FrameLayout {
    private ImageView ivClose;
    private TextView tvMore;
    private RecyclerView rvTopTopicsBank;
    private BaseQuickAdapter<String, BaseViewHolder> adapter;
    /**
     * Optional; every click handler checks it for null, so taps before a listener is set are
     * ignored.
     */
    private OnTopTopicsBankClickListener onTopTopicsBankClickListener;
    private List<String> topicsBankMaleData = new ArrayList<>();
    private List<String> topicsBankFemaleData = new ArrayList<>();

    public TopTopicsBankView(Context context) {
        this(context, null);
    }

    /**
     * The order matters: init must find the list view before initView attaches the adapter to it,
     * and refreshData needs both the adapter and the loaded lists.
     */
    public TopTopicsBankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        initView();
        initData();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_top_topics_back, this);
        ivClose = findViewById(R.id.ivClose);
        ivClose.setOnClickListener(v -> {
            if (onTopTopicsBankClickListener != null) {
                // Passes this whole view rather than the tapped icon, so the listener gets the
                // panel itself.
                onTopTopicsBankClickListener.onCloseClick(this);
            }
        });
        tvMore = findViewById(R.id.tvMore);
        tvMore.setOnClickListener(v -> {
            if (onTopTopicsBankClickListener != null) {
                onTopTopicsBankClickListener.onMoreTopicsClick(v);
            }
        });
        rvTopTopicsBank = findViewById(R.id.rvTopTopicsBank);
    }

    private void initData() {
        // Each constant is split on "/", so "a/b/c" gives three topics; the key ending in 0 fills
        // the female list and the key ending in 1 the male list. The resulting lists are
        // fixed-size but are only read.
        topicsBankFemaleData = Arrays.asList(ResourceManager.getConstantsString("public.topic.thesaurus.0").split("/"));
        topicsBankMaleData = Arrays.asList(ResourceManager.getConstantsString("public.topic.thesaurus.1").split("/"));

    }

    private void initView() {
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_top_topics_bank, null) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.tvTopTopics, item);
            }
        };
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (onTopTopicsBankClickListener != null) {
                // Reads from the adapter's current data, so the topic matches what refreshData
                // last set.
                String topic = (String) adapter.getData().get(position);
                onTopTopicsBankClickListener.onTopicsClick(topic);
            }
        });
        rvTopTopicsBank.setAdapter(adapter);
    }

    /**
     * 设置数据源
     *
     * @param isGender 性别
     */
    public void refreshData(boolean isGender) {
        List<String> topics = new ArrayList<>();
        String curTimeTopics = getCurTimeTopics();
        if (!TextUtils.isEmpty(curTimeTopics)) {
            topics.add(curTimeTopics);
        }
        // true selects the list loaded from the key ending in 1, false the one from the key ending
        // in 0.
        if (isGender) {
            topics.addAll(topicsBankMaleData);
        } else {
            topics.addAll(topicsBankFemaleData);
        }
        // With three or fewer candidates they are shown in order, so the time topic, if any, comes
        // first; otherwise three random ones replace the old data.
        adapter.setNewData(createRandoms(topics, 3));
    }

    /**
     * 随机取n个元素
     *
     * @return ArrayList<String>
     */
    private List<String> createRandoms(List<String> arrays, int n) {
        // Used as a set of chosen indices, with unused values; indices are distinct, not strings,
        // so a topic repeated in the source list can appear twice.
        Map map = new HashMap();
        List<String> list = new ArrayList<>();
        if (arrays.size() <= n) {
            // Returns the caller's list itself, not a copy.
            return arrays;
        } else {
            // Always ends because arrays has more than n entries, so n distinct indices exist;
            // retries on a repeated index make the number of loops random.
            while (map.size() < n) {
                // Math.random() is in [0, 1), so the index is in [0, size); for example 0.7 with 5
                // entries gives 3.
                int random = (int) (Math.random() * arrays.size());
                if (!map.containsKey(random)) {
                    map.put(random, "");
                    list.add(arrays.get(random));
                }
            }
            return list;
        }
    }

    public void setOnTopTopicsBankClickListener(OnTopTopicsBankClickListener onTopTopicsBankClickListener) {
        this.onTopTopicsBankClickListener = onTopTopicsBankClickListener;
    }

    /**
     * 获取当前时间段热门话题
     */
    private String getCurTimeTopics() {
        String topic = "";
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        try {
            // Formatting and re-parsing keeps only hour, minute and second, so now and the fixed
            // bounds fall on the same day and compare by time of day alone.
            Date now = sdf.parse(sdf.format(new Date()));
            Date date1 = sdf.parse("05:00:00");
            Date date2 = sdf.parse("07:59:59");
            Date date3 = sdf.parse("08:00:00");
            Date date4 = sdf.parse("11:59:59");
            Date date5 = sdf.parse("12:00:00");
            Date date6 = sdf.parse("17:59:59");
            Date date7 = sdf.parse("18:00:00");
            Date date8 = sdf.parse("23:59:59");
            Date date9 = sdf.parse("00:00:00");
            Date date10 = sdf.parse("04:59:59");
            // Windows are 05:00–07:59:59, 08:00–11:59:59 and 12:00–17:59:59; the last label spans
            // midnight, so it is tested as two ranges, 18:00–23:59:59 and 00:00–04:59:59.
            if (TimeUtil.belongCalendar(now, date1, date2)) {
                topic = "早上好";
            } else if (TimeUtil.belongCalendar(now, date3, date4)) {
                topic = "上午好";
            } else if (TimeUtil.belongCalendar(now, date5, date6)) {
                topic = "下午好";
            } else if (TimeUtil.belongCalendar(now, date7, date8) || TimeUtil.belongCalendar(now, date9, date10)) {
                topic = "晚上好";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return topic;
    }

    public static abstract class OnTopTopicsBankClickListener {

        public abstract void onTopicsClick(String topic);

        public abstract void onMoreTopicsClick(View v);

        /**
         * Has an empty default body, so subclasses only have to implement the two abstract
         * callbacks.
         */
        public void onCloseClick(View v) {
        };
    }

}
