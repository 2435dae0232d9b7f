/*
 * Tabbed emoji panel made of a ViewPager of emoji pages, driven by SJEmojiPagerAdapter, and an
 * icon tab strip (MagicIndicator) that follows the pager. Construction inflates the layout,
 * decides how many tabs exist and builds the tab strip. initView must then be called with a
 * FragmentManager to attach the pager adapter. Pager scroll and selection events are passed on to
 * the indicator, and the selected tab index is stored in SJChatManager so the panel reopens on the
 * same tab.
 */
package chat.Emoji.SJEmoji.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import chat.adapter.SJEmojiPagerAdapter;
import chat.base.SJChatManager;
import chat.listener.SJEmojiClickListener;

import com.sssp.sjchat.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class SJEmojiView extends RelativeLayout implements ViewPager.OnPageChangeListener {

    private Context context;
    private MagicIndicator sj_emoji_indicator;
    private ViewPager sj_emoji_pager;
    private CommonNavigatorAdapter indicatorAdapter;
    private SJEmojiPagerAdapter pagerAdapter;
    /**
     * Tab list shared by the pager adapter and the tab strip; the strip uses only its size.
     */
    private List<String> lists;

    public SJEmojiView(Context context) {
        super(context);
        init(context);
    }

    public SJEmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SJEmojiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SJEmojiView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * All four constructors route here, so the tabs exist before any initView call.
     */
    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.layout_chat_emojiview, this);
        sj_emoji_pager = (ViewPager) findViewById(R.id.sj_emoji_pager);
        sj_emoji_indicator = (MagicIndicator) findViewById(R.id.sj_emoji_indicator);
        lists = new ArrayList<>();
        // The first tab is always present, and the second only when SJChatManager enables it.
        lists.add("全部表情");
        if (SJChatManager.getInstance().isShowSMEmoji()) {
            lists.add("热门表情");
        }
        initMagicIndicator();
    }

    /**
     * Must be called after construction, since the pager has no adapter until here.
     */
    public void initView(FragmentManager fm, SJEmojiClickListener emojiClickListener) {
        pagerAdapter = new SJEmojiPagerAdapter(fm, lists, emojiClickListener);
        sj_emoji_pager.setAdapter(pagerAdapter);
        // The listener is added before setCurrentItem, so switching to the stored tab also updates
        // the tab strip and stores the tag again.
        sj_emoji_pager.addOnPageChangeListener(this);
        sj_emoji_pager.setCurrentItem(SJChatManager.getInstance().getEmojiTag());
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        indicatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reports zero tabs if the list were null, though init always creates it.
                return lists != null ? lists.size() : 0;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View inflate = LayoutInflater.from(context).inflate(R.layout.layout_emoji_pager_item, null);
                final FrameLayout fl_emoji_pager = inflate.findViewById(R.id.fl_emoji_pager);
                ImageView iv_emoji_pager_icon = inflate.findViewById(R.id.iv_emoji_pager_icon);
                // Tab 0 gets the emoji icon and every other tab gets the GIF icon.
                iv_emoji_pager_icon.setImageResource(index == 0 ? R.drawable.icon_emoji_icon : R.drawable.icon_gif_icon);
                commonPagerTitleView.setContentView(inflate);
                // Selection shows only as a gray background on the tab's frame; the enter and
                // leave transitions do nothing.
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        fl_emoji_pager.setBackground(context.getResources().getDrawable(R.drawable.chat_input_gray_bg));
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        fl_emoji_pager.setBackground(null);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }
                });
                // Clicking a tab moves the pager, which then updates the indicator through
                // onPageSelected.
                commonPagerTitleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sj_emoji_pager.setCurrentItem(index);
                    }
                });

                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null means no indicator is drawn under the tabs.
                return null;
            }
        };
        commonNavigator.setAdapter(indicatorAdapter);
        commonNavigator.setLeftPadding(2);
        commonNavigator.setRightPadding(2);
        sj_emoji_indicator.setNavigator(commonNavigator);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // These three overrides only relay pager events, so the tab strip tracks swipes as well as
        // clicks.
        sj_emoji_indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        sj_emoji_indicator.onPageSelected(position);
        // Stored on every selection so the next initView opens this tab.
        SJChatManager.getInstance().setEmojiTag(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        sj_emoji_indicator.onPageScrollStateChanged(state);
    }

}
