/*
 * Builds the hall header: a ScrollViewPager carousel of poster views from a JSON array, a row of
 * dots, and two stacked background images with matching status-bar strips. setUpDates rebuilds the
 * views in order (reset, inflate posters, attach the page listener, restart auto-scroll) unless
 * the JSON text is unchanged. While paging, the two background image and strip pairs are used
 * alternately by page parity and cross-faded by the scroll offset. Entries are looked up in
 * oldJson through the poster shown on each page. Poster clicks go through login and privacy
 * checks, then open the entry's "action" URL and send a tracking event.
 */
package com.alsania.view.hall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.login.LoginListDialogActivity;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.DLog;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.PrivacyUtils;
import com.alsania.utils.StatusBarUtil;
import com.alsania.utils.Utils;
import com.renmezo.ImageLoadManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class HallHeader extends RelativeLayout implements View.OnClickListener {
    private LinearLayout ll_dots;
    private ScrollViewPager mPager;
    private ArrayList<View> posterViews = new ArrayList<View>();
    private boolean ifStoppedScroll = true;
    private boolean ifHeaderStopped = true;
    /**
     * The last accepted data. Background images, colours and the page-to-entry index are all read
     * from it, so it must be set before paging starts.
     */
    private JSONArray oldJson;
    private HashMap<String, String> mContextMap;

    private int mStatusBarHeight;
    private int mPosterHeight;
    private ImageView ivHallHeaderBottomV1;
    private ImageView ivHallHeaderBottomV2;
    /**
     * Indexed by page parity together with mStatusBarViews, so each image is paired with its
     * status-bar strip.
     */
    private ImageView[] mHallHeaderViews;
    private View rl_root_view;
    private View status_bar_bg1;
    private View status_bar_bg2;
    private View[] mStatusBarViews;

    public HallHeader(Context context) {
        this(context, null);
    }

    public HallHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HallHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.hall_header, this);
        mPager = (ScrollViewPager) findViewById(R.id.viewpager);
        mPager.setAimDuration(500);
        mPager.setAnimInterval(5000);
        mPager.setViewPagerScroller(new ScrollPagerScroller(context, new DecelerateInterpolator()));
        ll_dots = (LinearLayout) findViewById(R.id.ll_dots);
        ivHallHeaderBottomV1 = (ImageView) findViewById(R.id.iv_hall_header_bottom_v1);
        ivHallHeaderBottomV2 = (ImageView) findViewById(R.id.iv_hall_header_bottom_v2);
        rl_root_view = findViewById(R.id.rl_root_view);
        status_bar_bg1 = findViewById(R.id.status_bar_bg1);
        status_bar_bg2 = findViewById(R.id.status_bar_bg2);

        mHallHeaderViews = new ImageView[]{ivHallHeaderBottomV1, ivHallHeaderBottomV2};
        mStatusBarViews = new View[]{status_bar_bg1, status_bar_bg2};
        mStatusBarHeight = Math.max(0, StatusBarUtil.getStatusBarHeight());
        // Example: window width 1080 and status bar 72 give (1008 × 432) / 750 = 580 after integer
        // division.
        mPosterHeight = (Utils.getWindowWidth() - StatusBarUtil.getStatusBarHeight()) * 432 / 750;

        // The strips start hidden; initView only sets their height when posters exist.
        status_bar_bg1.setVisibility(GONE);
        status_bar_bg2.setVisibility(GONE);

    }


    public void setUpDates(JSONArray json, HashMap<String, String> contextMap) {
        // Data whose JSON text matches the previous data leaves the carousel running untouched;
        // null data is always processed.
        if (oldJson != null && json != null && oldJson.toString().equals(json.toString())) {
            return;
        }
        oldJson = json;
        mContextMap = contextMap;
        // Auto-scroll is stopped around the rebuild so it does not page through an adapter being
        // replaced.
        mPager.stopScroll();
        initView(json);
        initDate(json);
        initListener();
        mPager.startScroll();
    }

    private void initView(JSONArray json) {
        // Clears the old adapter, pages, dots and poster list so a rebuild never mixes old and new
        // entries.
        mPager.setAdapter(null);
        mPager.removeAllViews();
        ll_dots.removeAllViews();
        ivHallHeaderBottomV1.setImageDrawable(getResources().getDrawable(R.drawable.icon_livesshow_default_bg));
        ivHallHeaderBottomV2.setImageDrawable(getResources().getDrawable(R.drawable.icon_livesshow_default_bg));
        posterViews.clear();
        if (json == null || json.length() <= 0) {
            rl_root_view.getLayoutParams().height = 0;
            ll_dots.setVisibility(GONE);
        } else {
            rl_root_view.getLayoutParams().height = mStatusBarHeight + mPosterHeight;
            status_bar_bg1.getLayoutParams().height = mStatusBarHeight;
            status_bar_bg2.getLayoutParams().height = mStatusBarHeight;
            ll_dots.setVisibility(VISIBLE);
        }
    }

    private void initDate(JSONArray json) {
        addDateToList(json);
        boolean ifTwoDate = false;
        // Two or three posters are added a second time, giving four or six pages. ifTwoDate then
        // halves the dot count so each distinct poster still has one dot.
        if (posterViews.size() == 2 || posterViews.size() == 3) {
            addDateToList(json);
            ifTwoDate = true;
        }
        if (posterViews.size() == 0) {
            rl_root_view.getLayoutParams().height = 0;
            ll_dots.setVisibility(GONE);
        } else {
            mPager.setAdapter(new ScrollPagerAdapter(posterViews));
            // Starts at a multiple of the page count, so the first page maps to entry 0 and dot 0,
            // and the user can swipe backwards at once.
            mPager.setCurrentItem(posterViews.size() * 500, true);
            addDotToRadioGroup(ifTwoDate);
        }
    }

    private void initListener() {
        mPager.setOnPageChangeListener(new MyPagerChangedListener());
    }

    /**
     * 用来控制滚动图片下面圆点的效果
     */
    private void initDotView(int num) {
        // Marks only dot num as selected; every other dot is reset to unselected.
        int count = ll_dots.getChildCount();
        for (int i = 0; i < count; i++) {
            ImageView imageView = (ImageView) ll_dots.getChildAt(i);
            if (i == num) {
                imageView.setImageResource(R.drawable.shape_hall_dot_selected);
            } else {
                imageView.setImageResource(R.drawable.shape_hall_dot_un_selected);
            }
        }
    }

    @Override
    public void onClick(View v) {
        //限制点击间隔时间
        if (Utils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.rl_poster_root) {
            if (getContext() instanceof Activity) {
                // If this call returns true the click stops here; otherwise a missing privacy
                // consent shows the dialog and also ends the click.
                if (LoginListDialogActivity.startActivity((Activity) getContext(), true))
                    return;
                if (!PrivacyUtils.getPrivacyStatus()) {
                    PrivacyUtils.showPrivacyDialog((Activity) getContext(), new PrivacyUtils.PrivacyDialogActionCallBack() {
                        @Override
                        public void userAction(boolean isAgree) {

                        }
                    });
                    return;
                }
            }
            // The tag is the poster's JSON entry, set in addDateToList.
            JSONObject jsonObject = (JSONObject) v.getTag();
            String url = jsonObject.optString("action");
            Intent intent = null;
            try {
                intent = CustomUrlUtil.parseUrl(url, getContext(), true);
                // A parse failure is only logged and leaves intent null, so no tracking or
                // navigation happens.
                if (mContextMap != null && mContextMap.size() > 0)
                    intent.putExtra("contextMap", mContextMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (intent != null) {
                // posterPosition is the entry index of the last selected page.
                Tracker.getInstance().send(EventBuilder.create()
                        .setCategory("Banner")
                        .setPage("Home")
                        .setAction("Poster")
                        .setType(EventType.Click)
                        .addParam("url", jsonObject.optString("highImage"))
                        .addParam("PosterType", 1)
                        .addParam("PosterNum", posterPosition)
                        .build());
                CustomUrlUtil.startActivity(getContext(), intent);
            }
        }
    }

    private void addDateToList(JSONArray json) {
        if (json == null)
            return;
        for (int i = 0; i < json.length(); i++) {
            JSONObject jsonObject = json.optJSONObject(i);
            // Only entries with app_type 0 become posters; other entries still take up indices in
            // oldJson.
            int appType = jsonObject.optInt("app_type");
            if (appType == 0) {
                View view = View.inflate(getContext(), R.layout.area_board_poster, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_poster_bg);
                view.findViewById(R.id.iv_avatar).setVisibility(View.GONE);
                ImageLoader loader = ImageLoader.getInstance(getContext());
                loader.displayImage(jsonObject.optString("highImage"), imageView, R.drawable.icon_livesshow_default_bg);
                view.setOnClickListener(this);
                view.setTag(jsonObject);
                posterViews.add(view);
            }
        }
        int size = posterViews.size();
        if (size == 0) return;

        // Counts JSON entries, not posters, so with one entry both background layers show entry 0.
        int nextPosition = json.length() == 1 ? 0 : 1;

        // Initial state: layer 1 fully shows entry 0 and layer 2 is loaded with the next entry but
        // transparent, ready to cross-fade.
        setImageAndAlpha(ivHallHeaderBottomV1, status_bar_bg1, 0, 255);
        setImageAndAlpha(ivHallHeaderBottomV2, status_bar_bg2, nextPosition, 0);
    }


    private void addDotToRadioGroup(boolean ifTwoDate) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(getContext(), 4));
        lp.rightMargin = DensityUtil.dip2px(getContext(), 3);
        lp.leftMargin = DensityUtil.dip2px(getContext(), 3);

        // Example: three posters doubled to six pages give 6 / 2 = 3 dots.
        int length = ifTwoDate ? posterViews.size() / 2 : posterViews.size();

        for (int i = 0; i < length; i++) {
            ImageView view = new ImageView(getContext());
            view.setImageResource(R.drawable.shape_hall_dot_un_selected);
            view.setLayoutParams(lp);
            ll_dots.addView(view);
        }
        // Safe to index because initDate calls this only when there is at least one poster.
        ImageView imageView = (ImageView) ll_dots.getChildAt(0);
        imageView.setImageResource(R.drawable.shape_hall_dot_selected);
    }

    public interface OnPosterScrollListener {
        void onPageScrolled(int position, String backColor);
    }

    private OnPosterScrollListener onPosterScrollListener;

    private int posterPosition = 0;

    private class MyPagerChangedListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            DLog.d("HallHeader", " onPageScrolled position is " + position);
            // Prevents a modulo by zero in setImageByPosition.
            if (oldJson == null || oldJson.length() == 0) return;
            // Example: positionOffset 0.4 gives alpha1 = 102, so the current page's layer gets 153
            // and the next page's layer gets 102.
            int alpha1 = (int) (0xFF * positionOffset);
            setImageByPosition(position, 0xFF - alpha1, position + 1, alpha1);
        }

        @Override
        public void onPageSelected(int i) {
            if (ll_dots.getChildCount() == 0)
                return;
            // Dots repeat every dot-count pages, so the page index wraps onto them.
            if (ll_dots.getChildAt(i % ll_dots.getChildCount()) != null)
                initDotView(i % ll_dots.getChildCount());

            if (onPosterScrollListener != null) {
                // Maps the page to a JSON entry index for the tracker and the listener, which
                // receives that entry's backColor.
                posterPosition = getEntryIndex(i);
                onPosterScrollListener.onPageScrolled(posterPosition, oldJson.optJSONObject(posterPosition).optString("backColor"));
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    private void setImageByPosition(int position, int alpha, int position1, int alpha1) {
        // Layers alternate by page parity, so the current and next pages always use different
        // image and strip pairs.
        setImageAndAlpha(mHallHeaderViews[position % 2], mStatusBarViews[position % 2], getEntryIndex(position), alpha);
        setImageAndAlpha(mHallHeaderViews[position1 % 2], mStatusBarViews[position1 % 2], getEntryIndex(position1), alpha1);
    }

    private int getEntryIndex(int page) {
        if (posterViews.isEmpty()) return page % oldJson.length();
        Object entry = posterViews.get(page % posterViews.size()).getTag();
        for (int i = 0; i < oldJson.length(); i++) {
            if (oldJson.optJSONObject(i) == entry) return i;
        }
        return page % oldJson.length();
    }

    private void setImageAndAlpha(ImageView imageView, View statusBar, int position, int alpha) {
        // The image is reloaded, and the strip recoloured, when the image's id-keyed tag differs
        // from the entry's highBackImage; otherwise only the alpha changes.
        if (imageView.getTag() == null || !imageView.getTag(imageView.getId()).equals(getBackImageTag(position))) {
            ImageLoadManager.loadImageNoCrop(getContext(), getBackImageTag(position), R.drawable.hall_room_layout_empty_bg, R.drawable.hall_room_layout_empty_bg, imageView);
            imageView.setTag(imageView.getId(), getBackImageTag(position));
            statusBar.setBackgroundColor(getBackColor(position));
        }
        // Converts 0–255 into the view alpha range 0–1; 102 gives 0.4.
        float f = alpha / 255f;
        imageView.setAlpha(f);
        statusBar.setAlpha(f);
    }

    /**
     * 获取顶部海报背景
     */
    private String getBackImageTag(int position) {
        // Returns the entry's "highBackImage" URL, which is also stored as the id-keyed tag for
        // the reload check.
        return oldJson.optJSONObject(position).optString("highBackImage");
    }


    private int getBackColor(int position) {
        String hexColor = oldJson.optJSONObject(position).optString("backColor");
        if (!TextUtils.isEmpty(hexColor)) {
            try {
                return Color.parseColor(hexColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Empty or unparsable backColor values fall back to white.
        return Color.parseColor("#ffffff");
    }

    public void stopPosterScroll() {
        mPager.stopScroll();
    }

    public void startPosterScroll() {
        // Resumes with a short delay rather than the normal interval.
        mPager.startScrollWithShortDelay();
    }

    public void setOnPosterScrollListener(OnPosterScrollListener onPosterScrollListener) {
        this.onPosterScrollListener = onPosterScrollListener;
    }

    public void setmContextMap(HashMap<String, String> mContextMap) {
        this.mContextMap = mContextMap;
    }
}
