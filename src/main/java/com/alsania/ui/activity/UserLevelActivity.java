/*
 * Shows two level tabs, wealth and star, as fragment pages in a ViewPager with a MagicIndicator
 * title strip above them. Both WealthInfo objects come from the intent extras and go to
 * UserLevelPagerAdapter together with the tab titles. The strip and the pager stay in step both
 * ways. A title click sets the pager's current item, and the activity forwards the pager's scroll
 * and selection callbacks to the indicator.
 */
package com.alsania.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.elbedex.ui.R;
import com.alsania.adapter.UserLevelPagerAdapter;
import com.alsania.domain.WealthInfo;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.StatusBarUtil;
import com.alsania.view.GradientLinePageIndicator;
import com.alsania.view.ScaleTransitionPagerTitleView;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 等级显示Activity（财富等级、明星等级）
 */
public class UserLevelActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ImageView iv_user_level_back;
    private MagicIndicator user_level_indicator;
    private ViewPager user_level_viewpager;
    private UserLevelPagerAdapter userLevelPagerAdapter;
    private CommonNavigatorAdapter indicatorAdapter;

    private WealthInfo starInfo;
    private WealthInfo wealthInfo;

    /**
     * Tab titles. Each title's index is also its page index, so this order fixes which fragment
     * sits under which tab.
     */
    private ArrayList<String> lists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        setContentView(R.layout.activity_user_level);
        StatusBarUtil.setLightMode(this, findViewById(R.id.status_bar), R.color.WhiteColor, true);
        // Both extras are read before init, which hands them to the pager adapter, so the intent
        // must carry extras.
        wealthInfo = (WealthInfo) getIntent().getExtras().getSerializable("wealthInfo");
        starInfo = (WealthInfo) getIntent().getExtras().getSerializable("starInfo");
        init();
    }

    @Override
    public void init() {
        lists = new ArrayList<>();
        lists.add("财富等级");
        lists.add("明星等级");
        iv_user_level_back = (ImageView) findViewById(R.id.iv_user_level_back);
        user_level_indicator = (MagicIndicator) findViewById(R.id.user_level_indicator);
        user_level_viewpager = (ViewPager) findViewById(R.id.user_level_viewpager);

        iv_user_level_back.setOnClickListener(this);
        userLevelPagerAdapter = new UserLevelPagerAdapter(getSupportFragmentManager(), lists, this.wealthInfo, this.starInfo);
        user_level_viewpager.setAdapter(userLevelPagerAdapter);

        // The indicator is built after the pager has its adapter and before the page listener is
        // added. Callbacks then only reach a strip that already has its navigator.
        initMagicIndicator();

        user_level_viewpager.addOnPageChangeListener(this);

        user_level_viewpager.setCurrentItem(0);
    }

    /**
     * 初始化顶部导航指示器
     */
    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        indicatorAdapter = new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // Returns zero tabs if lists has not been set yet.
                return lists != null ? lists.size() : 0;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(lists.get(index));
                simplePagerTitleView.setNormalColor(context.getResources().getColor(R.color.tag_normal_color));
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setSelectedColor(context.getResources().getColor(R.color.logo_text_color));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured as final, so each title jumps to its own page.
                        user_level_viewpager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                GradientLinePageIndicator indicator = new GradientLinePageIndicator(context);
                indicator.setMode(2);
                // The line's corner radius uses the magic_indicator_height dimension. The line is
                // 25 dp wide and offset 5 dp.
                indicator.setRoundRadius(context.getResources().getDimension(R.dimen.magic_indicator_height));
                indicator.setYOffset(UIUtil.dip2px(context, 5.0f));
                indicator.setLineWidth(UIUtil.dip2px(context, 25));
                indicator.setColors(context.getResources().getColor(R.color.agreement_text_color));
                return indicator;
            }
        };
        // Adjust mode makes the two titles share the strip width instead of scrolling, with 2 px
        // padding on each side.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(indicatorAdapter);
        commonNavigator.setLeftPadding(2);
        commonNavigator.setRightPadding(2);
        user_level_indicator.setNavigator(commonNavigator);
    }

    @Override
    public void refresh(Object... params) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user_level_back:
                finish();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Forwarding these three callbacks is what lets the indicator line follow swipes and land
        // on the selected title.
        user_level_indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        user_level_indicator.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        user_level_indicator.onPageScrollStateChanged(state);
    }
}
