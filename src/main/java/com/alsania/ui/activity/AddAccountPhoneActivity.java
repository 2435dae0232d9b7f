/*
 * Phone entry of adding an account: the two tabs of the phone login screen, verification code
 * (AddAccountVerFragment) and password (AddAccountPasswordFragment), which log the new account in.
 */
package com.alsania.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elbedex.ui.R;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.fragments.AddAccountPasswordFragment;
import com.alsania.ui.fragments.AddAccountVerFragment;
import com.alsania.utils.StatusBarUtil;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Two-page pager with a title strip: titles[i] labels page i and fragments[i] fills it. The two
 * arrays must keep the same length and order, verification code first and password second.
 */
public class AddAccountPhoneActivity extends BaseActivity {
    private final String[] titles = {"验证码登录", "密码登录"};
    /**
     * These instances are created along with the activity. FragmentPagerAdapter calls getItem only
     * when the fragment manager holds no fragment for that position, so after recreation the
     * restored fragments are shown instead of these.
     */
    private final Fragment[] fragments = {new AddAccountVerFragment(), new AddAccountPasswordFragment()};
    private ViewPager mViewPager;
    private MagicIndicator mIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_reg_activity_layout_copy);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        StatusBarUtil.setLightMode(this);
        init();
    }

    @Override
    public void init() {
        // The exit icon only closes this screen and logs nothing in.
        findViewById(R.id.iv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mIndicator = (MagicIndicator) findViewById(R.id.phone_reg_indicator);
        CommonNavigator navigator = new CommonNavigator(this);
        // The navigator builds one title per entry of titles. index is final so that each click
        // listener keeps its own page.
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView title = new SimplePagerTitleView(context);
                title.setText(titles[index]);
                // Each title switches between these two colours as the pager's selection is passed
                // on by the listener below.
                title.setNormalColor(context.getResources().getColor(R.color.tag_normal_color));
                title.setSelectedColor(context.getResources().getColor(R.color.logo_text_color));
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on a title moves the pager. The listener below then reports the
                        // new page back to the indicator.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return title;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // A single line marks the current title and moves with the scroll offsets
                // forwarded below.
                return new LinePagerIndicator(context);
            }
        });
        mIndicator.setNavigator(navigator);
        // getCount reads fragments.length while the navigator reads titles.length. Both are 2, so
        // titles and pages line up.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        // The pager and the indicator are not linked to each other here. This listener forwards
        // every scroll, selection and state change by hand; without it the titles and the line
        // would not follow swipes.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                mIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Left empty: this screen has nothing to update through refresh.
     */
    @Override
    public void refresh(Object... obj) {
    }
}
