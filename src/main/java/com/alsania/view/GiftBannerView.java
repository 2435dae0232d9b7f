/*
 * Shows one of two banners in the gift panel: a recharge image linked to a CommonBanner, or a gift
 * card built from a GiftBannerBean. Both start hidden, and setGiftBannerData always hides the
 * recharge image before filling the card. A click on the recharge image follows commonBanner's
 * URL, and a click on the card follows the URL of the bean stored as its tag. A followed link ends
 * by closing the activity's gift dialog, and card views and clicks also send tracker events.
 */
package com.alsania.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.gift.CommonBanner;
import com.alsania.domain.gift.GiftBannerBean;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.CustomUrlUtil;
import com.renmezo.ImageLoadManager;

public class GiftBannerView extends ConstraintLayout {
    private ConstraintLayout cl_container;
    private ImageView iv_recharge_banner;
    private ImageView iv_bg;
    private ImageView iv_avatar;
    private TextView tv_upper_text;
    private TextView tv_lower_text;
    private ImageLoader mImageLoader;
    private CommonBanner commonBanner;

    /**
     * OnClickListener here is the nested class below, whose name hides the inherited
     * View.OnClickListener inside this class.
     */
    private OnClickListener mOnClickListener = new OnClickListener();
    private AudioShowActivity mActivity;

    public boolean isBannerShow() {
        return isBannerShow;
    }

    public void setBannerShow(boolean bannerShow) {
        isBannerShow = bannerShow;
    }

    /**
     * Either setter sets it to true; only a null gift bean or setBannerShow sets it to false, and
     * hideGiftBannerVisible leaves it as it is.
     */
    private boolean isBannerShow = false; // 是否比在显示

    public GiftBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view must sit in an AudioShowActivity; any other context throws here.
        mActivity = (AudioShowActivity) context;
        mImageLoader = ImageLoader.getInstance(context);

        inflate(context, R.layout.room_gift_banner_view, this);
        cl_container = findViewById(R.id.cl_container);
        iv_recharge_banner = findViewById(R.id.iv_recharge_banner);
        iv_bg = findViewById(R.id.iv_bg);
        iv_avatar = findViewById(R.id.iv_avatar);
        tv_upper_text = findViewById(R.id.tv_upper_text);
        tv_lower_text = findViewById(R.id.tv_lower_text);

        cl_container.setVisibility(View.GONE);
        iv_recharge_banner.setVisibility(View.GONE);

        iv_recharge_banner.setOnClickListener(v -> {
            try {
                if (commonBanner != null) {
                    Intent intent = CustomUrlUtil.parseUrl(commonBanner.getBannerUrl(),
                            mActivity);
                    // The Charge click event is sent only when the URL yields an Intent, but the
                    // gift dialog closes whenever commonBanner is set.
                    if (intent != null) {
                        CustomUrlUtil.startActivity(mActivity, intent);
                        Tracker.getInstance().send(
                                EventBuilder.create().setCategory("Banner")
                                        .setPage("RoomGift")
                                        .setAction("Charge")
                                        .setType(EventType.Click).build());
                    }
                    mActivity.dismissGiftViewDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        });
    }

    public void setRechargeBannerData(boolean isHaveLuvk,
                                      CommonBanner commonBanner) {
        // With isHaveLuvk true nothing changes, so an earlier recharge image stays as it was.
        if (!isHaveLuvk) {
            this.commonBanner = commonBanner;
            isBannerShow = true;
            iv_recharge_banner.setVisibility(View.VISIBLE);

            ImageLoadManager.loadImageNoCrop(mActivity,
                    commonBanner.getBannerImg(), iv_recharge_banner);
        }
    }

    public void hideGiftBannerVisible() {
        cl_container.setVisibility(View.GONE);
    }


    public void setGiftBannerData(GiftBannerBean bannerBean) {
        iv_recharge_banner.setVisibility(View.GONE); // 首先先将充值的bannar隐藏了
        if (bannerBean == null) {
            cl_container.setVisibility(View.GONE);
            isBannerShow = false;
            return;
        }
        cl_container.setVisibility(View.VISIBLE);
        isBannerShow = true;
        mImageLoader.displayImage(bannerBean.getBg(), iv_bg);
        mImageLoader.displayImage(bannerBean.getAvatar(), iv_avatar);
        tv_upper_text.setText(bannerBean.getUpperText());
        tv_lower_text.setText(bannerBean.getLowerText());
        cl_container.setTag(bannerBean);

        String url = bannerBean.getUrl();
        // An empty URL leaves the card with no click listener, so taps neither track nor navigate,
        // but a View event is still sent.
        cl_container.setOnClickListener(TextUtils.isEmpty(url) ? null
                : mOnClickListener);
        addTracker(bannerBean.getGiftId(), url, EventType.View);
    }

    @Override
    public boolean isShown() {
        // Also requires one of the two banners to be visible, so the view with neither shown
        // counts as not shown.
        return super.isShown() && isContentShown();
    }

    public boolean isContentShown() {
        return iv_recharge_banner.isShown() || cl_container.isShown();
    }

    private class OnClickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {
            try {
                // Reads back the bean that setGiftBannerData stored as the tag.
                GiftBannerBean bannerBean = (GiftBannerBean) v.getTag();
                String url = bannerBean.getUrl();
                addTracker(bannerBean.getGiftId(), url, EventType.Click);

                if (!TextUtils.isEmpty(url)) {
                    if (url.contains("showself://startGame")) {// 内部跳转到游戏

                        String[] temp;
                        temp = url.substring(11).split("/");
                        if (temp.length > 1) {
                            try {
                                int id = Integer.parseInt(temp[1]);// wgid
                                boolean flag = mActivity.preStartGame(id);
                                mActivity.dismissGiftViewDialog();
                                // When preStartGame returns false, hideBottom and
                                // showChestBoxDialog run after the gift dialog closes.
                                if (!flag) {
                                    mActivity.hideBottom();
                                    mActivity.showChestBoxDialog();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {// 跳转到某个页面 or 拉起H5 or 关闭礼物窗口
                        Intent intent = CustomUrlUtil.parseUrl(url, mActivity);
                        if (intent != null) {
                            // A non-empty halfwebview extra goes to the activity's setWebView
                            // instead of starting the Intent; a null Intent leaves the dialog
                            // open.
                            String halfwebview = intent.getStringExtra("halfwebview");
                            if (!TextUtils.isEmpty(halfwebview)) {
                                mActivity.setWebView(halfwebview);
                            } else {
                                CustomUrlUtil.startActivity(mActivity, intent);
                            }
                            mActivity.dismissGiftViewDialog();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Sends a Banner/RoomGift/Poster event of the given type, with the URL as its only parameter.
     */
    private void addTracker(int giftId, String url, EventType type) {
        Tracker.getInstance().send(
                EventBuilder.create().setCategory("Banner")
                        .setPage("RoomGift").setAction("Poster").setType(type)
                        .addParam("url", url)
                        .build());
    }
}
