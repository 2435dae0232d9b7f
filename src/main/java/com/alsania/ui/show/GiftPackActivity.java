/*
 * Hosts a two-tab pager of gift fragments for a room and an anchor, both taken from the launching
 * Intent. onCreate reads the extras before init builds the views, because the adapters pass roomId
 * and anchor_uid into every fragment they create. The isFromMygift extra picks the adapter: either
 * a received and sent gift list titled 我的礼单, or a gift activity and gift pack pair. changeColor
 * tints the tab indicator and keeps the last background it built, so a later call can fade from
 * it.
 */
package com.alsania.ui.show;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elbedex.ui.R;
import com.alsania.show.fragment.GiftsNoticeFragment;
import com.alsania.show.fragment.GiftsPackFragment;
import com.alsania.show.fragment.MyGiftsNoticeFragment;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.StatusBarUtil;
import com.alsania.view.ImmersiveStatusBar;
import com.alsania.view.SlidingTabToPager;

public class GiftPackActivity extends BaseActivity implements View.OnClickListener {

    private SlidingTabToPager tabs;
    private ViewPager pager;
    private ImmersiveStatusBar mStatusBar;
    private int roomId;
    private int anchor_uid;
    /**
     * Page titles also act as keys: getItem compares against these exact strings, so changing a
     * title without changing the comparison makes that page return null.
     */
    String[] tabTitles = new String[]{"动态", "礼物包"};
    String[] mGiftTabTitles = new String[]{"收礼", "送礼"};
    private MyPagerAdapter adapter;
    private MyGiftPagerAdapter myGiftPagerAdapter;
    private TextView tv_title;
    /**
     * The indicator color applied once during init through changeColor.
     */
    private int currentColor = 0xFFAF41CF;
    /**
     * Background built by the previous changeColor call. It is null until the first call, which
     * therefore only records its drawable and runs no transition.
     */
    private Drawable oldBackground = null;
    /**
     * Runs the animation frames that drawableCallback is asked to schedule.
     */
    private final Handler handler = new Handler();
    private boolean isFromMygift = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift_pack_layout);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        // Missing extras leave roomId and anchor_uid at 0, and a missing isFromMygift selects the
        // default adapter.
        roomId = getIntent().getIntExtra("roomid", 0);
        anchor_uid = getIntent().getIntExtra("anchor_uid", 0);
        isFromMygift = getIntent().getBooleanExtra("isFromMygift", false);
        init();
        StatusBarUtil.setLightMode(this, mStatusBar, R.color.navigationbar_bg, true);
    }

    @Override
    public void init() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        Button usersGiftWallView = (Button) findViewById(R.id.bt_left);
        usersGiftWallView.setBackgroundResource(R.drawable.naviback_imageitem_image_selecter);
        usersGiftWallView.setOnClickListener(this);
        tabs = (SlidingTabToPager) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);
        mStatusBar = (ImmersiveStatusBar) findViewById(R.id.status_bar);
        float tabWidth = 66;
        float tabPagMargin = 4;
        // Converts dp to pixels with the screen density. At density 3.0 the 66 dp indicator
        // becomes 198 px and the 4 dp page gap becomes 12 px, with any fraction dropped by the int
        // cast.
        int tabW = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabWidth, getResources().getDisplayMetrics());
        int tabMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPagMargin, getResources().getDisplayMetrics());
        pager.setPageMargin(tabMargin);
        tabs.setCustomIndicatorWidth(tabW);
        tabs.setTabSelectTextSize(16);
        tabs.setTabUnSelectTextSize(14);
        tabs.setShouldExpand(true);
        // Must run after tabs is looked up above, because its first step sets the indicator color
        // on that view.
        changeColor(currentColor);
        // The chosen adapter is set before tabs.setViewPager below, so the tab strip is bound to a
        // pager that already has its pages.
        if (isFromMygift) {
            myGiftPagerAdapter = new MyGiftPagerAdapter(getSupportFragmentManager());
            tv_title.setText("我的礼单");
            pager.setAdapter(myGiftPagerAdapter);
        } else {
            adapter = new MyPagerAdapter(getSupportFragmentManager());
            pager.setAdapter(adapter);
        }
        tabs.setViewPager(pager);
        tabs.setCurrentPosition(0);

    }

    private void changeColor(int newColor) {
        tabs.setIndicatorColor(newColor);
        // Builds the new background as the color layered over a second drawable. From the second
        // call on, a TransitionDrawable fades from the old background to the new one over 200 ms.
        if (Build.VERSION.SDK_INT >= 11) {
            ColorDrawable colorDrawable = new ColorDrawable(newColor);
            Drawable bottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{colorDrawable, bottomDrawable});
            if (oldBackground == null) {
                // Below Android 4.2 the drawables get an explicit callback so that their scheduled
                // frames run on this activity's handler.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) { //4.2
                    layerDrawable.setCallback(drawableCallback);
                }
            } else {
                TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{oldBackground, layerDrawable});
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) { //4.2
                    transitionDrawable.setCallback(drawableCallback);
                }
                transitionDrawable.startTransition(200);
            }
            // Stored so the next call has something to fade from.
            oldBackground = layerDrawable;
        }
        currentColor = newColor;
    }

    /**
     * Minimal drawable callback that posts and removes scheduled runnables on the activity's
     * handler and ignores invalidation requests.
     */
    private Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            handler.postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            handler.removeCallbacks(what);
        }
    };

    @Override
    public void refresh(Object... params) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_left:
                onBackPressed();
                break;

        }
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Picks the fragment by the title at this position: 动态 gives the notice fragment and
            // 礼物包 gives the pack fragment, both for the same room and anchor.
            String title = tabTitles[position];
            if (title != null && title.equals("动态")) {
                return GiftsNoticeFragment.getInstance(roomId, anchor_uid);
            } else if (title != null && title.equals("礼物包")) {
                return GiftsPackFragment.getInstance(roomId, anchor_uid);
            }
            return null;
        }
    }

    public class MyGiftPagerAdapter extends FragmentPagerAdapter {


        public MyGiftPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mGiftTabTitles[position];
        }

        @Override
        public int getCount() {
            return mGiftTabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Both tabs use the same fragment class; the last argument is false for received gifts
            // (收礼) and true for sent gifts (送礼).
            String title = mGiftTabTitles[position];
            if (title != null && title.equals("收礼")) {
                return MyGiftsNoticeFragment.getInstance(roomId, anchor_uid,false);
            } else if (title != null && title.equals("送礼")) {
                return MyGiftsNoticeFragment.getInstance(roomId, anchor_uid,true);
            }
            return null;
        }

    }
}
