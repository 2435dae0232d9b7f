/*
 * Shows a bottom-anchored dialog with two pages of contribution data and a tab strip kept in step
 * with them. initView builds both ContributionFragment pages, and a ViewPager listener forwards
 * every scroll and selection event to the MagicIndicator. The same listener records the selected
 * page and sends a tracking event. The host pushes totals in through updateContribution and asks
 * for a reload through refreshContribution, which picks the page last selected. Taps on the
 * refresh icon and the gift button are only posted to EventBus as NewsClickEvent values; this
 * class handles neither one itself.
 */
package com.alsania.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elbedex.ui.R;
import com.alsania.adapter.ContributionPagerAdapter;
import com.alsania.event.NewsClickEvent;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.fragments.ContributionFragment;
import com.alsania.utils.DensityUtil;
import com.alsania.view.GradientLinePageIndicator;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;

public class ContributionDialogFragment extends DialogFragment implements View.OnClickListener {
    private ContributionFragment contributionFragment;
    private ContributionFragment giftDetailFragment;
    private List<Fragment> fragments;
    private ContributionPagerAdapter pagerAdapter;
    private CommonNavigatorAdapter indicatorAdapter;
    /**
     * Index of the page last reported by onPageSelected; refreshContribution reads it to choose
     * which child to reload. It starts at 0, the page a ViewPager shows first.
     */
    private int currentPosition;
    private ImageView iv_refresh_contribution;
    private TextView tv_total_gold,tv_gift_gold,tv_start_time;
    /**
     * uid and roomId only feed the tracking event in onPageSelected and stay 0 until setTracker is
     * called.
     */
    private int uid;
    private int roomId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Every view field is assigned in initView, so updateContribution must not be called
        // before this method has run.
        View view = inflater.inflate(R.layout.layout_contribution_dialog, container);
        initView(view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transparent dialog style has to be set in onCreate, before the dialog is created, or
        // it has no effect.
        setStyle(STYLE_NORMAL, R.style.dialog_transparent);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window is sized only once the dialog exists: full width (-1 is MATCH_PARENT), a
        // fixed height of 378 dp converted to pixels, and anchored to the bottom of the screen.
        float height = DensityUtil.dip2px(378);
        getDialog().getWindow().setLayout(-1, (int) height);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView(View view) {
        ArrayList<String> lists = new ArrayList<>();
        fragments = new ArrayList<>();
        lists.add("本场贡献");
        lists.add("收礼明细");
        // Arguments 0 and 1 pick the two page kinds; their order in fragments must match the
        // titles in lists, because both the pager adapter and the indicator read them by position.
        contributionFragment = ContributionFragment.getInstance(0);
        giftDetailFragment = ContributionFragment.getInstance(1);
        fragments.add(contributionFragment);
        fragments.add(giftDetailFragment);

        MagicIndicator contribute_indicator = view.findViewById(R.id.contribute_indicator);
        ViewPager contribute_viewpager = view.findViewById(R.id.contribute_viewpager);
        TextView tv_to_gift = view.findViewById(R.id.tv_to_gift);
        iv_refresh_contribution = view.findViewById(R.id.iv_refresh_contribution);
        tv_total_gold = view.findViewById(R.id.tv_total_gold);
        tv_gift_gold = view.findViewById(R.id.tv_gift_gold);
        tv_start_time = view.findViewById(R.id.tv_start_time);

        iv_refresh_contribution.setOnClickListener(this);
        // The child fragment manager ties both pages to this dialog's lifecycle rather than to the
        // hosting activity's.
        pagerAdapter = new ContributionPagerAdapter(getChildFragmentManager(), lists, fragments);
        contribute_viewpager.setAdapter(pagerAdapter);
        contribute_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                contribute_indicator.onPageScrolled(i, v, i1);
            }

            @Override
            public void onPageSelected(int i) {
                // The tab is reported 1-based, so selecting page 0 sends TabName 1 and page 1
                // sends TabName 2.
                Tracker.getInstance().send(EventBuilder.create().setCategory("Room").setPage("RoomGift")
                        .setAction("AnchorTabs").setType(EventType.Click).addParam("uid", uid)
                        .addParam("roomid", roomId).addParam("TabName", i + 1).build());
                // This is the only place currentPosition changes, so a reload before any swipe or
                // tab tap targets page 0.
                currentPosition = i;
                contribute_indicator.onPageSelected(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                contribute_indicator.onPageScrollStateChanged(i);
            }
        });
        initIndicator(contribute_indicator, contribute_viewpager, lists);
        tv_to_gift.setOnClickListener(this);
    }

    private void initIndicator(MagicIndicator indicator, ViewPager contribute_viewpager, ArrayList<String> lists) {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        indicatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null title list yields zero tabs instead of throwing.
                return lists != null ? lists.size() : 0;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(lists.get(index));
                simplePagerTitleView.setNormalColor(context.getResources().getColor(R.color.dialog_select_normal_color));
                simplePagerTitleView.setTextSize(13);
                simplePagerTitleView.setSelectedColor(context.getResources().getColor(R.color.login_list_text_color_black));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap only moves the pager; the indicator then updates through the
                        // page-change listener above, which keeps a single path for selection.
                        contribute_viewpager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                GradientLinePageIndicator indicator = new GradientLinePageIndicator(context);
                indicator.setMode(2);
                indicator.setRoundRadius(context.getResources().getDimension(R.dimen.magic_indicator_height));
                indicator.setYOffset(UIUtil.dip2px(context, 5));
                indicator.setLineWidth(UIUtil.dip2px(context, 15));
                indicator.setColors(context.getResources().getColor(R.color.agreement_text_color));
                return indicator;
            }
        };
        // Adjust mode spreads the two titles evenly across the strip's width instead of letting
        // them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(indicatorAdapter);
        commonNavigator.setLeftPadding(2);
        commonNavigator.setRightPadding(2);
        indicator.setNavigator(commonNavigator);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_refresh_contribution:
                // The refresh icon does not reload anything here; it only posts an event for
                // whichever subscriber handles contribution data.
                EventBus.getDefault().post(new NewsClickEvent(NewsClickEvent.Type.REFRESH_CONTRIBUTION_DATA));
                break;
            case R.id.tv_to_gift:
                EventBus.getDefault().post(new NewsClickEvent(NewsClickEvent.Type.PULL_UP_GIFT_NORMAL));
                break;
        }
    }

    /**
     * Both totals are shown as plain decimal numbers, and starttime is shown after a fixed label
     * exactly as passed in.
     */
    public void updateContribution(long amounttotal,long consumptionTotal,String starttime){
        tv_total_gold.setText(amounttotal + "");
        tv_gift_gold.setText(consumptionTotal + "");
        tv_start_time.setText("本场开播时间：" + starttime);
    }

    public void refreshContribution(){
        // Position 0 reloads the contribution page; any other position reloads the gift-detail
        // page. A null child is skipped, so a call before initView does nothing.
        if(currentPosition == 0){
            if(contributionFragment != null){
                contributionFragment.refreshData();
            }
        }else{
            if(giftDetailFragment != null){
                giftDetailFragment.refreshData();
            }
        }
    }

    /**
     * The values are only used for tracking events, so call this before the user switches tabs or
     * the events carry 0.
     */
    public void setTracker(int uid, int roomId) {
        this.uid = uid;
        this.roomId = roomId;
    }
}
