/*
 * Hosts a two-tab phone login screen, one tab for verification-code login and one for password
 * login. A MagicIndicator tab strip stays in step with a ViewPager. init fills the titles, builds
 * the indicator, attaches RegPagerAdapter and creates both fragments, passing them the optional
 * accountLoginType extra. Pager events go to the indicator and record the current page, which
 * onActivityResult uses to pass area-code results to that fragment.
 */
package com.alsania.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elbedex.ui.R;
import com.alsania.net.NetworkConstant;
import com.alsania.ui.fragments.PhoneRegFragment;
import com.alsania.ui.fragments.PhoneRegPassWordFragment;
import com.alsania.utils.MYConstants;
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

public class PhoneRegActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Replaced in init by MYConstants.theme_color; changeColor then keeps it equal to the last
     * color applied.
     */
    private int currentColor = 0xFFFF0000;
    private ImageView iv_exit;
    private ArrayList<String> titlelist = new ArrayList<String>();
    /**
     * The layer drawable built by the previous changeColor call; null until the first call, which
     * decides whether a cross-fade is built.
     */
    private Drawable oldBackground = null;
    private ViewPager mViewPager;
    /**
     * Position 0 holds the code-login fragment and position 1 the password fragment. This matches
     * titlelist, and getItem and onActivityResult index it by page.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList();
    private MagicIndicator phone_reg_indicator;
    private CommonNavigatorAdapter indicatorAdapter;
    private RegPagerAdapter adapter;
    private PhoneRegPassWordFragment phoneRegPassWordFragment;
    private PhoneRegFragment phoneRegFragment;
    private String accountLoginType;

    /**
     * Created on the thread that constructs the activity, so the drawable frames it schedules run
     * on the UI thread.
     */
    private final Handler handler = new Handler();

    /**
     * Lets drawables schedule animation frames through the handler; changeColor attaches it only
     * on SDK levels below 17.
     */
    private Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            // The when value is an uptime-millis time, which is what Handler.postAtTime expects.
            handler.postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            handler.removeCallbacks(what);
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_reg_activity_layout_copy);
        StatusBarUtil.setTransparentForImageViewInFragment(this,null);
        StatusBarUtil.setLightMode(this);
        init();
    }


    @Override
    public void init() {
        // Titles are added before initMagicIndicator, so the navigator's getCount sees both tabs
        // when it first builds.
        titlelist.add("验证码登录");
        titlelist.add("密码登录");
        iv_exit = (ImageView) findViewById(R.id.iv_exit);
        iv_exit.setOnClickListener(this);
        phone_reg_indicator = (MagicIndicator) findViewById(R.id.phone_reg_indicator);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        initMagicIndicator();
        accountLoginType = getIntent().getStringExtra("accountLoginType");

        currentColor = MYConstants.theme_color;


        adapter = new RegPagerAdapter(getSupportFragmentManager(), titlelist);
        mViewPager.setAdapter(adapter);
        // Converts 0 dp to pixels, which is always 0, so pages sit with no gap.
        int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
        mViewPager.setPageMargin(pageMargin);
        changeColor(currentColor);
        mViewPager.setCurrentItem(0);

        mViewPager.addOnPageChangeListener(this);

        // A null or empty accountLoginType uses the no-argument constructors; any other value goes
        // to both fragments.
        if (TextUtils.isEmpty(accountLoginType)){
            phoneRegFragment = new PhoneRegFragment();
            phoneRegPassWordFragment = new PhoneRegPassWordFragment();
        }else {
            phoneRegFragment = new PhoneRegFragment(accountLoginType);
            phoneRegPassWordFragment = new PhoneRegPassWordFragment(accountLoginType);
        }
        // The order added must match titlelist, because the adapter pairs page titles and
        // fragments by index.
        fragmentList.add(phoneRegFragment);
        fragmentList.add(phoneRegPassWordFragment);

    }

    /**
     * Builds a layer of the new color over a second layer. The first call only stores it; later
     * calls build a 200 ms TransitionDrawable from the previous layer to the new one.
     */
    @TargetApi(11)
    private void changeColor(int newColor) {

        if (Build.VERSION.SDK_INT >= 11) {
            ColorDrawable colorDrawable = new ColorDrawable(newColor);//创建一个新的颜色drawable
            Drawable bottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
            LayerDrawable ld = new LayerDrawable(new Drawable[]{colorDrawable, bottomDrawable});

            // With no previous background there is nothing to fade from, so the layer is kept only
            // as oldBackground.
            if (oldBackground == null) {
                if (Build.VERSION.SDK_INT < 17) {

                    ld.setCallback(drawableCallback);
                }

            } else {
                TransitionDrawable td = null;
                td = new TransitionDrawable(new Drawable[]{oldBackground, ld});

                if (Build.VERSION.SDK_INT < 17) {
                    td.setCallback(drawableCallback);
                }

                td.startTransition(200);
            }
            // Kept so the next call can fade from this layer.
            oldBackground = ld;
        }
        currentColor = newColor;
    }


    /**
     * Sets up the tab strip: one scaling title per titlelist entry, plus a gradient line indicator
     * drawn below the titles.
     */
    private void initMagicIndicator() {

        CommonNavigator commonNavigator = new CommonNavigator(this);

        indicatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 rather than failing when titlelist is null.
                return titlelist == null ? 0 : titlelist.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titlelist.get(index));
                simplePagerTitleView.setNormalColor(context.getResources().getColor(R.color.tag_normal_color));
                simplePagerTitleView.setTextSize(20);
                simplePagerTitleView.setSelectedColor(context.getResources().getColor(R.color.logo_text_color));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A title tap moves the pager, and the pager's page callbacks then move
                        // the indicator.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                GradientLinePageIndicator linePagerIndicator = new GradientLinePageIndicator(context);
                linePagerIndicator.setMode(2);
                linePagerIndicator.setRoundRadius(context.getResources().getDimension(R.dimen.magic_indicator_height));
                // The line sits 2 dp from the strip's edge and is 25 dp wide, scaled by dip2px to
                // the screen density.
                linePagerIndicator.setYOffset(UIUtil.dip2px(context, 2));
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 25));
                linePagerIndicator.setColors(context.getResources().getColor(R.color.agreement_text_color));

                return linePagerIndicator;
            }
        };
        commonNavigator.setAdapter(indicatorAdapter);
        commonNavigator.setLeftPadding(2);
        commonNavigator.setRightPadding(2);
        commonNavigator.setIndicatorOnTop(false);
        phone_reg_indicator.setNavigator(commonNavigator);
    }

    /**
     * Only area-code picks are forwarded, and only to the fragment on the current page; the size
     * check keeps that index inside fragmentList.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == NetworkConstant.AREA_CODE_REQUEST_CODE) {
            if (fragmentList != null && fragmentList.size() > mCurrentPoistion)
                fragmentList.get(mCurrentPoistion).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void refresh(Object... obj) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_exit:
                finish();
                break;
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Forwarding scroll, selection and state events keeps the indicator line following swipes.
        phone_reg_indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    /**
     * Starts at 0, matching setCurrentItem(0) in init; updated only when a page is selected.
     */
    private int mCurrentPoistion;

    @Override
    public void onPageSelected(int position) {
        mCurrentPoistion = position;
        phone_reg_indicator.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        phone_reg_indicator.onPageScrollStateChanged(state);
    }

    /**
     * Inner class that reads the activity's fragmentList. Its titles come from the same list
     * instance as titlelist, so both have two entries.
     */
    public class RegPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<String> titlelists = new ArrayList<String>();

        public RegPagerAdapter(FragmentManager fm, ArrayList<String> titlelists) {
            super(fm);
            this.titlelists = titlelists;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return titlelists.get(position);
        }


        @Override
        public int getCount() {
            // The page count follows the titles, so titlelist and fragmentList must stay the same
            // length.
            return titlelists.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment already created in init for this index instead of building a
            // new one.
            return fragmentList.get(position);
        }
    }

}
