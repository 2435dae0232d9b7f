/*
 * Builds, in code, a white panel holding a list whose topic items flow left to right and wrap onto
 * as many rows as needed, and reports a tapped topic to one listener. The constructor creates the
 * list and its adapter, then loads two topic lists from resource constants split on "/".
 * refreshData joins an optional time-of-day topic with one of those lists and shows at most ten of
 * them, chosen at random when there are more.
 */
package com.alsania.show.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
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

public class TopicsBankView extends FrameLayout {
    private RecyclerView rvTopicsBank;
    private BaseQuickAdapter<String, BaseViewHolder> adapter;
    private OnTopicsBankClickListener onTopicsBankClickListener;
    private List<String> topicsBankMaleData = new ArrayList<>();
    private List<String> topicsBankFemaleData = new ArrayList<>();

    public TopicsBankView(Context context) {
        this(context, null);
    }

    /**
     * init must run before anything else uses the adapter; refreshData relies on both the adapter
     * and the lists initData fills.
     */
    public TopicsBankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        initData();
    }

    private void init() {
        setBackgroundColor(Color.WHITE);
        rvTopicsBank = new RecyclerView(getContext());
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);//flex-wrap(可换行)
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);//从左往右
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);//项目在交叉轴方向拉伸填满
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);//flex-start（默认值）：左对齐
        rvTopicsBank.setLayoutManager(flexboxLayoutManager);
        // Starts with no data, so the panel stays empty until refreshData is called.
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_topics_bank, null) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.tvTopics, item);
            }
        };
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (onTopicsBankClickListener != null) {
                // Looks the topic up in the adapter's data at the tapped position, which is what
                // refreshData last set.
                String topic = (String) adapter.getData().get(position);
                onTopicsBankClickListener.onTopicsClick(topic);
            }
        });
        rvTopicsBank.setAdapter(adapter);
        // Added as this view's only child, filling it in both directions.
        addView(rvTopicsBank, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void initData() {
        // Splitting "a/b/c" on "/" gives three topics; the constant ending in 0 feeds the female
        // list and the one ending in 1 the male list.
        topicsBankFemaleData = Arrays.asList(ResourceManager.getConstantsString("public.topic.thesaurus.0").split("/"));
        topicsBankMaleData = Arrays.asList(ResourceManager.getConstantsString("public.topic.thesaurus.1").split("/"));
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
        // true picks the list loaded from the constant ending in 1, false the one ending in 0.
        if (isGender) {
            topics.addAll(topicsBankMaleData);
        } else {
            topics.addAll(topicsBankFemaleData);
        }
        // Up to ten candidates are shown in their built order with the time topic first; beyond
        // ten, ten random ones are shown.
        adapter.setNewData(createRandoms(topics, 10));
    }

    /**
     * 随机取n个元素
     *
     * @return ArrayList<String>
     */
    private List<String> createRandoms(List<String> arrays, int n) {
        // Tracks chosen indices as map keys; distinct indices do not guarantee distinct strings if
        // the source repeats a topic.
        Map map = new HashMap();
        List<String> list = new ArrayList<>();
        // The caller's list is returned as is, not copied.
        if (arrays.size() <= n) {
            return arrays;
        } else {
            // Terminates because more than n entries exist; a repeated index just triggers another
            // draw.
            while (map.size() < n) {
                // The index lies in [0, size); with 12 entries and a draw of 0.5 it is 6.
                int random = (int) (Math.random() * arrays.size());
                if (!map.containsKey(random)) {
                    map.put(random, "");
                    list.add(arrays.get(random));
                }
            }
            return list;
        }
    }

    /**
     * 获取当前时间段热门话题
     */
    private String getCurTimeTopics() {
        String topic = "";
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        try {
            // Re-parsing the formatted clock time drops the date, so comparisons against the fixed
            // bounds depend only on time of day.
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
            // A parse failure leaves the topic empty, so no time-of-day entry is added.
            e.printStackTrace();
        }
        return topic;
    }

    public void setOnTopicsBankClickListener(OnTopicsBankClickListener onTopicsBankClickListener) {
        this.onTopicsBankClickListener = onTopicsBankClickListener;
    }

    /**
     * Has a single method, so a lambda can serve as the listener.
     */
    public interface OnTopicsBankClickListener {
        void onTopicsClick(String topic);
    }
}
