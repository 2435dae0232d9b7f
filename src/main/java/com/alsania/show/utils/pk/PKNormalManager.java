/*
 * Drives the PK overlay of an audio live show: it inflates the PK layout into a container supplied
 * by the activity, then shows or hides it as a PK starts and ends. Incoming PK data flows through
 * updatePkTime (avatars, streak badges, countdown), updatePkProgress and changeProgressSelf (the
 * two-sided score bar) and showPkResult (win, lose or draw animations). The anchor whose room id
 * matches the activity's room is drawn on the left and every other anchor on the right. showMVP
 * drives the top-contributor banner and, for that contributor, a timed punishment-gift picker
 * whose choice is posted to the server. Three CountDownTimers share the manager's views, and
 * hidePk cancels them all, together with any pending RTC start.
 */
package com.alsania.show.utils.pk;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;
import com.android.volley.toolbox.ImageLoader;
import com.blankj.utilcode.util.BarUtils;
import com.elbedex.ui.R;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.PKARInfo;
import com.alsania.domain.PKAnchorInfo;
import com.alsania.domain.PKInfo;
import com.alsania.resource.ResourceManager;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.AudioShowActivityUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.ImageLoadingListenerForRound;
import com.alsania.utils.RectifyRuleUtils;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.view.MyDialog;
import com.renmezo.ImageLoadManager;

import java.util.ArrayList;

public class PKNormalManager {
    private AudioShowActivity mActivity;
    private ImageLoader mImageLoader;
    private Context mContext;
    private LoginResultInfo mResultInfo;
    private RelativeLayout rlv_pk_result;
    private LottieAnimationView iv_left_pk_result;
    private LottieAnimationView iv_right_pk_result;
    private LottieAnimationView iv_middle_pk_result;
    private RelativeLayout rlv_pk_bg;
    private ImageView iv_pk_left_avatar;
    private ImageView iv_pk_right_avatar;
    private ImageView iv_pk_left_bar;
    private ImageView iv_pk_right_bar;
    private LinearLayout.LayoutParams left_params;
    private LinearLayout.LayoutParams right_params;
    private TextView tv_pk_left_num;
    private TextView tv_pk_right_num;
    private ImageView iv_pk_logo;
    private TextView chronometer_pk_text;
    private TextView chronometer_pk_time;
    private RelativeLayout rl_pk_left_win_times;
    private RelativeLayout rl_pk_right_win_times;
    private TextView tv_left_pk_win_times;
    private TextView tv_right_pk_win_times;
    private RelativeLayout rlv_pk_winning_streak;
    /**
     * Height of the gift dialog last reported by updatePKLayout(int). When it is greater than
     * zero, updatePKLayout() may shift the PK area upward so the dialog does not cover it.
     */
    private int mGiftDialogHeight = 0;
    /**
     * Holds the delayed RTC start posted by showPk. hidePk clears it, so a PK hidden within the
     * delay never starts the stream.
     */
    private Handler mRtcHandler = new Handler();
    /**
     * Main PK countdown. It is replaced on every updatePkTime call and cancelled by
     * releasePkTimer.
     */
    private PKTimer pkTimer;
    /**
     * Hides the MVP banner once the display time has run out.
     */
    private PKMVPTimer pkmvpTimer;
    private View mContentView;
    //MVP
    private RelativeLayout rl_pk_mvp;
    private ImageView iv_pk_mvp_avatar;
    private TextView tv_pk_mvp_nickname;
    private SVGAImageView iv_pk_mvp_lottie;
    //AR
    private ArrayList<LinearLayout> ar_ll_list = new ArrayList<LinearLayout>();
    private ArrayList<ImageView> ar_iv_list = new ArrayList<ImageView>();
    private ArrayList<TextView> ar_tv_list = new ArrayList<TextView>();
    private ArrayList<View> ar_space_list = new ArrayList<View>();
    /**
     * The four parallel id arrays describe the four selectable slots of the punishment dialog.
     * Index i of each array belongs to the same slot, and the click listener relies on that to map
     * a tapped row back to its icon.
     */
    private int[] ar_ll_id_arr = new int[]{R.id.ll_pk_mvp_ar_first, R.id.ll_pk_mvp_ar_second, R.id.ll_pk_mvp_ar_third, R.id.ll_pk_mvp_ar_fourth};
    private int[] ar_iv_id_arr = new int[]{R.id.iv_pk_mvp_ar_first, R.id.iv_pk_mvp_ar_second, R.id.iv_pk_mvp_ar_third, R.id.iv_pk_mvp_ar_fourth};
    private int[] ar_tv_id_arr = new int[]{R.id.tv_pk_mvp_ar_first, R.id.tv_pk_mvp_ar_second, R.id.tv_pk_mvp_ar_third, R.id.tv_pk_mvp_ar_fourth};
    private int[] ar_space_id_arr = new int[]{R.id.view_pk_mvp_ar_space_first, R.id.view_pk_mvp_ar_space_second, R.id.view_pk_mvp_ar_space_third, R.id.view_pk_mvp_ar_space_fourth};
    private TextView tv_pk_mvp_ar_use;
    private ImageView iv_pk_mvp_ar_avatar;
    private TextView tv_pk_mvp_ar_timer;
    /**
     * Counts down the punishment dialog and dismisses it when it expires.
     */
    private PKARTimer mARTimer;
    private MyDialog mDialog;
    /**
     * Ratio cap for the score bar. Nothing in this code reassigns it, so one side is never drawn
     * more than five times wider than the other.
     */
    private float last_max = 5.0f;
    /**
     * Room of the opposing anchor, taken from the last updatePkTime. The right avatar's click
     * handler uses it, and zero disables the jump.
     */
    private int otherAnchorRoomid;
    /**
     * PK id from showPk. It is sent with the punishment request.
     */
    private int pkid;
    /**
     * Gift currently chosen in the punishment dialog. It defaults to the first listed item and
     * changes when the user taps a slot.
     */
    private int giftid;
    /**
     * True from showPk until hidePk. It is exposed through isNormalPking().
     */
    private boolean isNormalPking = false;
    /**
     * When landscape is enabled, selects the 4:3 video height instead of half the new video height
     * for the PK area.
     */
    private boolean isChangeTo43 = false;


    /**
     * Inflates the PK layout, adds it to the given container and caches the login info. The login
     * info is used for the access token and the MVP user check, and onNewIntent refreshes it.
     */
    public PKNormalManager(AudioShowActivity activity, RelativeLayout pk_container) {
        mActivity = activity;
        mContext = activity.getApplicationContext();
        mImageLoader = ImageLoader.getInstance(mContext);
        mResultInfo = SharePrenceUtil.getLonginInfo(mContext);
        mContentView = View.inflate(activity, R.layout.rl_pk_layout, null);
        pk_container.addView(mContentView);
        initPkView();
    }

    /**
     * Looks up views inside the inflated PK layout rather than the activity, because every id this
     * manager uses lives in that layout.
     */
    private View findViewById(int id){
        return mContentView.findViewById(id);
    }

    /**
     * 初始化Pk的view
     */
    private void initPkView() {
        chronometer_pk_time = (TextView) findViewById(R.id.chronometer_pk_time);
        rlv_pk_bg = (RelativeLayout) findViewById(R.id.rlv_pk_bg);
        rlv_pk_result = (RelativeLayout) findViewById(R.id.rlv_pk_result);
        rlv_pk_winning_streak = (RelativeLayout) findViewById(R.id.rlv_pk_winning_streak);
        rl_pk_mvp = (RelativeLayout) findViewById(R.id.rl_pk_mvp);
        iv_pk_mvp_lottie = (SVGAImageView) findViewById(R.id.iv_pk_mvp_lottie);
        iv_pk_mvp_avatar = (ImageView) findViewById(R.id.iv_pk_mvp_avatar);
        tv_pk_mvp_nickname = (TextView) findViewById(R.id.tv_pk_mvp_nickname);
        rl_pk_left_win_times = (RelativeLayout) findViewById(R.id.rl_pk_left_win_times);
        tv_left_pk_win_times = (TextView) findViewById(R.id.tv_left_pk_win_times);
        rl_pk_right_win_times = (RelativeLayout) findViewById(R.id.rl_pk_right_win_times);
        tv_right_pk_win_times = (TextView) findViewById(R.id.tv_right_pk_win_times);
        chronometer_pk_text = (TextView) findViewById(R.id.chronometer_pk_text);
        iv_pk_logo = (ImageView) findViewById(R.id.iv_pk_logo);
        iv_pk_left_bar = (ImageView) findViewById(R.id.iv_pk_left_bar);
        iv_pk_right_bar = (ImageView) findViewById(R.id.iv_pk_right_bar);
        iv_pk_left_avatar = (ImageView) findViewById(R.id.iv_pk_left_avatar);
        iv_pk_right_avatar = (ImageView) findViewById(R.id.iv_pk_right_avatar);
        iv_left_pk_result = (LottieAnimationView) findViewById(R.id.iv_left_pk_result);
        iv_middle_pk_result = (LottieAnimationView) findViewById(R.id.iv_middle_pk_result);
        iv_right_pk_result = (LottieAnimationView) findViewById(R.id.iv_right_pk_result);
        tv_pk_left_num = (TextView) findViewById(R.id.tv_pk_left_num);
        tv_pk_right_num = (TextView) findViewById(R.id.tv_pk_right_num);
        // These LayoutParams objects are kept and mutated in place for every bar update. Each
        // change must be followed by setLayoutParams so the bars relayout.
        left_params = (LinearLayout.LayoutParams) iv_pk_left_bar.getLayoutParams();
        right_params = (LinearLayout.LayoutParams) iv_pk_right_bar.getLayoutParams();
        // Every PK section starts hidden. showPk and showPkResult reveal them.
        rlv_pk_bg.setVisibility(View.GONE);
        rlv_pk_result.setVisibility(View.GONE);
        rlv_pk_winning_streak.setVisibility(View.GONE);
        rl_pk_mvp.setVisibility(View.GONE);
        updatePKLayout();
    }


    /**
     * 开始pk，启动连麦并显示pk区域
     */
    public void showPk(final String id, final String mixStreamId, int pkid, final int pkSubType) {
        if (mActivity.isLandscape()) {
            mActivity.switchLandOrPort();
        }
        if (pkSubType == 4) {
            mActivity.startRTC(id, mixStreamId, pkSubType);
        } else {
            mActivity.setPkSubType(pkSubType);
            mRtcHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //开始连麦
                    mActivity.startRTC(id, mixStreamId, pkSubType);
                }
            }, 500);
        }
        this.pkid = pkid;
        isNormalPking = true;
        // Attaches the slide-in animation before the panel becomes visible, so the panel enters
        // from the top.
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.top_enter);
        rlv_pk_bg.setAnimation(animation);
        animation.start();

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        rlv_pk_bg.setVisibility(View.VISIBLE);
        rlv_pk_winning_streak.setVisibility(View.VISIBLE);
        if (pkSubType == 8) {
            mActivity.changeWhenPk();
        }
        // The PK area becomes visible here, so its position is recomputed for the current
        // orientation and gift dialog height.
        updatePKLayout();
    }

    private void releasePkTimer() {
        if (pkTimer != null) {
            pkTimer.cancel();
            pkTimer = null;
        }
    }

    /**
     * Hides the overlay and leaves the RTC link running.
     */
    public void hidePk() {
        hidePk(false);
    }

    /**
     * Ends a PK: clears the flag, drops any pending RTC start and cancels all three timers and the
     * punishment dialog. The RTC link stops only when needStopRtc is true. The score bar is reset
     * to 1:1 so the next PK starts even, and every PK section is hidden.
     */
    public void hidePk(boolean needStopRtc) {
        isNormalPking = false;
        mRtcHandler.removeCallbacksAndMessages(null);
        releasePkTimer();
        releaseARTimer();
        releaseMVPTimer();
        dismissARDialog();
        if (needStopRtc)
            mActivity.stopRTC();
        // The exit animation runs only if the panel is currently showing, so calling hidePk twice
        // does not animate a hidden view.
        if (rlv_pk_bg.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.top_exit);
            rlv_pk_bg.setAnimation(animation);
            animation.start();
        }
        left_params.weight = 1;
        right_params.weight = 1;
        iv_pk_left_bar.setLayoutParams(left_params);
        iv_pk_right_bar.setLayoutParams(right_params);
        rlv_pk_bg.setVisibility(View.GONE);
        rlv_pk_result.setVisibility(View.GONE);
        rlv_pk_winning_streak.setVisibility(View.GONE);
        rl_pk_mvp.setVisibility(View.GONE);
    }


    /**
     * Shows the outcome of a PK. The money of the anchor in this room becomes left_num and the
     * money of any other anchor becomes right_num. The larger side gets the win animation and the
     * other side the lose animation, while equal totals play a single draw animation in the
     * middle. If the panel was not yet visible, for example when the result arrives first, it is
     * revealed and filled with a zero countdown and the final scores. The MVP banner then uses the
     * config-defined display times.
     */
    public void showPkResult(PKInfo pkInfo) {
        ArrayList<PKAnchorInfo> pkAnchorInfoList = pkInfo.getPkAnchorInfoList();
        if (pkAnchorInfoList != null && pkAnchorInfoList.size() > 0) {
            int left_num = 0;
            int right_num = 0;
            for (int i = 0; i < pkAnchorInfoList.size(); i++) {
                PKAnchorInfo pkAnchorInfo = pkAnchorInfoList.get(i);
                if (pkAnchorInfo.getRoomId() == mActivity.getRoomId()) {
                    left_num = pkAnchorInfo.getMoney();
                    // A streak badge appears only for pk type 1 with at least one win. Counts
                    // above 999 are shown as 999+.
                    if (pkInfo.getPkType() == 1 && pkAnchorInfo.getWinTimes() > 0) {
                        rl_pk_left_win_times.setVisibility(View.VISIBLE);
                        tv_left_pk_win_times.setText(pkAnchorInfo.getWinTimes() <= 999 ? pkAnchorInfo.getWinTimes() + "连胜" : "999+连胜");
                    } else {
                        rl_pk_left_win_times.setVisibility(View.GONE);
                    }
                } else {
                    if (pkInfo.getPkType() == 1 && pkAnchorInfo.getWinTimes() > 0) {
                        rl_pk_right_win_times.setVisibility(View.VISIBLE);
                        tv_right_pk_win_times.setText(pkAnchorInfo.getWinTimes() <= 999 ? pkAnchorInfo.getWinTimes() + "连胜" : "999+连胜");
                    } else {
                        rl_pk_right_win_times.setVisibility(View.GONE);
                    }
                    right_num = pkAnchorInfo.getMoney();
                }
            }
            rlv_pk_result.setVisibility(View.VISIBLE);
            // Example: left 500 and right 300 play the win animation on the left and the lose
            // animation on the right. With 300 on both sides, only the middle draw view is shown.
            if (left_num > right_num) {
                iv_middle_pk_result.setVisibility(View.GONE);
                iv_left_pk_result.setVisibility(View.VISIBLE);
                iv_right_pk_result.setVisibility(View.VISIBLE);
                //lottie 动画
                iv_left_pk_result.setAnimation("lottie/pkwin.json");
                iv_right_pk_result.setAnimation("lottie/pklose.json");
                iv_left_pk_result.playAnimation();
                iv_right_pk_result.playAnimation();
            } else if (left_num < right_num) {
                iv_middle_pk_result.setVisibility(View.GONE);
                iv_left_pk_result.setVisibility(View.VISIBLE);
                iv_right_pk_result.setVisibility(View.VISIBLE);
                //lottie 动画
                iv_left_pk_result.setAnimation("lottie/pklose.json");
                iv_right_pk_result.setAnimation("lottie/pkwin.json");
                iv_left_pk_result.playAnimation();
                iv_right_pk_result.playAnimation();
            } else {
                iv_left_pk_result.setVisibility(View.GONE);
                iv_right_pk_result.setVisibility(View.GONE);
                iv_middle_pk_result.setVisibility(View.VISIBLE);
                //lottie 动画
                iv_middle_pk_result.setAnimation("lottie/pklevel.json");
                iv_middle_pk_result.addLottieOnCompositionLoadedListener(new LottieOnCompositionLoadedListener() {
                    @Override
                    public void onCompositionLoaded(LottieComposition composition) {
                        composition.getImages();
                    }
                });
                iv_middle_pk_result.playAnimation();
            }
        }
        // Fills in avatars, the clock and the bar when a result arrives before the panel has been
        // shown. A zero time makes the clock finish immediately at 00:00 without auto-hiding.
        if (rlv_pk_bg.getVisibility() != View.VISIBLE) {
            rlv_pk_bg.setVisibility(View.VISIBLE);
            updatePkTime(pkInfo, 0);
            updatePkProgress(pkAnchorInfoList);
        }
        showMVP(pkInfo, false);
    }

    //PK进度条
    public void changeProgressSelf(int left_num, int right_num) {
        if (left_num != 0 || right_num != 0) {
            if (left_num > right_num) {
                if (right_num == 0) {
                    left_params.weight = 5;
                    right_params.weight = 1;
                } else {
                    // The ratio is computed in float so that, for example, 7 against 2 gives 3.5
                    // rather than 3.
                    float current_max = (float) left_num / (float) right_num;
                    if (current_max < last_max) {
                        left_params.weight = left_num;
                        right_params.weight = right_num;
                    } else if (current_max >= last_max) {
                        left_params.weight = 5;
                        right_params.weight = 1;
                    }
                }
            } else {
                if (left_num == 0) {
                    left_params.weight = 1;
                    right_params.weight = 5;
                } else {
                    float current_max = (float) right_num / (float) left_num;
                    if (current_max < last_max) {
                        left_params.weight = left_num;
                        right_params.weight = right_num;
                    } else if (current_max >= last_max) {
                        left_params.weight = 1;
                        right_params.weight = 5;
                    }
                }
            }
            iv_pk_left_bar.setLayoutParams(left_params);
            iv_pk_right_bar.setLayoutParams(right_params);
        }
        tv_pk_left_num.setText("" + left_num);
        tv_pk_right_num.setText("" + right_num);
    }

    /**
     * 更新pk的时间
     */
    public void updatePkTime(PKInfo pkInfo, int time) {
        updatePkTime(pkInfo, time, false, false);
    }

    /**
     * 更新pk的时间
     */
    public void updatePkTime(PKInfo pkInfo, int time, boolean isMvp, boolean isShowMVP) {
        ArrayList<PKAnchorInfo> pkAnchorInfoList = pkInfo.getPkAnchorInfoList();
        if (pkAnchorInfoList != null && pkAnchorInfoList.size() > 0) {
            for (int i = 0; i < pkAnchorInfoList.size(); i++) {
                PKAnchorInfo pkAnchorInfo = pkAnchorInfoList.get(i);
                if (pkAnchorInfo.getRoomId() == mActivity.getRoomId()) {
                    mImageLoader.displayImage(pkAnchorInfo.getAvatar(), iv_pk_left_avatar, new
                            ImageLoadingListenerForRound(iv_pk_left_avatar));
                    if (pkInfo.getPkType() == 1 && pkAnchorInfo.getWinTimes() > 0) {
                        rl_pk_left_win_times.setVisibility(View.VISIBLE);
                        tv_left_pk_win_times.setText(pkAnchorInfo.getWinTimes() <= 999 ? pkAnchorInfo.getWinTimes() + "连胜" : "999+连胜");
                    } else {
                        rl_pk_left_win_times.setVisibility(View.GONE);
                    }
                } else {
                    // Remembered for the avatar click below. With more than one other anchor, the
                    // last one in the list wins.
                    otherAnchorRoomid = pkAnchorInfo.getRoomId();
                    mImageLoader.displayImage(pkAnchorInfo.getAvatar(), iv_pk_right_avatar, new
                            ImageLoadingListenerForRound(iv_pk_right_avatar));
                    if (pkInfo.getPkType() == 1 && pkAnchorInfo.getWinTimes() > 0) {
                        rl_pk_right_win_times.setVisibility(View.VISIBLE);
                        tv_right_pk_win_times.setText(pkAnchorInfo.getWinTimes() <= 999 ? pkAnchorInfo.getWinTimes() + "连胜" : "999+连胜");
                    } else {
                        rl_pk_right_win_times.setVisibility(View.GONE);
                    }
                }
            }
        }
        // The jump to the opponent's room is refused for cross-platform PKs. It is skipped while
        // this device is pushing a stream, and refused with a toast when the logged-in user is the
        // current anchor.
        iv_pk_right_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mActivity.crossPlatform) && mActivity != null) {
                    mActivity.finishDialog("无法进入该直播间");
                    return;
                }
                if (!mActivity.pushOrPull && otherAnchorRoomid != 0) {
                    if (mActivity.currentAnchor != null && mActivity.currentAnchor.getAnchor_uid() != mResultInfo.getUserId()) {
                        AudioShowActivityUtil.startPull(mActivity, otherAnchorRoomid, "");
                    } else {
                        Utils.showToast("开播中，无法跳转到其他直播间");
                    }
                }
            }
        });
        // Cancels any previous countdown first, so two timers never write to the same clock.
        releasePkTimer();
        if (isMvp) {
            // Stops result animations still running from showPkResult so the logo can take their
            // place.
            if (iv_left_pk_result.isAnimating()) {
                iv_left_pk_result.cancelAnimation();
            }
            if (iv_right_pk_result.isAnimating()) {
                iv_right_pk_result.cancelAnimation();
            }
            if (iv_middle_pk_result.isAnimating()) {
                iv_middle_pk_result.cancelAnimation();
            }
            iv_left_pk_result.setVisibility(View.GONE);
            iv_middle_pk_result.setVisibility(View.GONE);
            iv_right_pk_result.setVisibility(View.GONE);
            iv_pk_logo.setVisibility(View.VISIBLE);
            // RectifyRuleUtils.isPkLimitTime picks between two drawables for the logo in this
            // phase, and between two grade icon sets in the other branch.
            if (RectifyRuleUtils.isPkLimitTime()) {
                mImageLoader.displayImage(null, iv_pk_logo, R.drawable.ic_showtime);
            } else {
                mImageLoader.displayImage(null, iv_pk_logo, R.drawable.icon_pk_punish);
            }
            chronometer_pk_text.setText("倒计时");
            chronometer_pk_text.setTextColor(Color.parseColor("#FF78B7"));
            chronometer_pk_time.setTextColor(Color.parseColor("#FF78B7"));
            pkTimer = new PKTimer(time, 1000, true);
            if (isShowMVP)
                showMVP(pkInfo, true);
        } else {
            if (RectifyRuleUtils.isPkLimitTime()) {
                // The logo is made visible before the grade icon loads into it.
                iv_pk_logo.setVisibility(View.VISIBLE);
                mImageLoader.displayImage(ResourceManager.getPkLimitTypeIcon(pkInfo.getPkGrade()), iv_pk_logo);
            } else {
                iv_pk_logo.setVisibility(View.VISIBLE);
                mImageLoader.displayImage(ResourceManager.getPKTypeIcon(pkInfo.getPkGrade()), iv_pk_logo);
            }
            chronometer_pk_text.setText("倒计时");
            chronometer_pk_text.setTextColor(Color.parseColor("#ffffff"));
            chronometer_pk_time.setTextColor(Color.parseColor("#ffffff"));
            pkTimer = new PKTimer(time, 1000, false);
        }
        pkTimer.start();
        left_params.weight = 1;
        right_params.weight = 1;
        iv_pk_left_bar.setLayoutParams(left_params);
        iv_pk_right_bar.setLayoutParams(right_params);
    }

    /**
     * Shows the top-contributor banner and, if the current user is that contributor, the
     * punishment picker. With isPK true, the display and countdown seconds come from pkInfo.
     * Otherwise they come from ResourceManager config. A value of zero or less for either time
     * skips that part.
     */
    private void showMVP(PKInfo pkInfo, boolean isPK) {
        int firstDisplayTime = 0;
        int firstDisplayHideTime = 0;
        if (isPK) {
            firstDisplayTime = pkInfo.getFirstUserDisplaySeconds();
            firstDisplayHideTime = pkInfo.getFirstUserCountDownSeconds();
        } else {
            firstDisplayTime = ResourceManager.getFirstUserDisplay();
            firstDisplayHideTime = ResourceManager.getFirstUserCountDownSeconds();
        }
        //有1号位
        if (firstDisplayTime > 0 && pkInfo.getFirstUid() > 0) {
            mImageLoader.displayImage(pkInfo.getFirstAvatar(), iv_pk_mvp_avatar, new
                    ImageLoadingListenerForRound(iv_pk_mvp_avatar));
            tv_pk_mvp_nickname.setText(pkInfo.getFirstNickname());
            showMVPAnim(pkInfo.getFirstAvatar());
            releaseMVPTimer();
            pkmvpTimer = new PKMVPTimer(firstDisplayTime * 1000, 1000);
            pkmvpTimer.start();
        }
        //是否是1号为
        if (firstDisplayHideTime > 0 && ResourceManager.getFirstUserCountDownEnable()
                && pkInfo.getFirstUid() == SharePrenceUtil.getLonginInfo(mContext).getUserId()) {
            showARDialog(firstDisplayHideTime, pkInfo.getFirstAvatar());
        }
    }

    /**
     * Splits the anchors into this room's money and the opponent's money, then redraws the bar. A
     * null or empty list leaves the bar unchanged.
     */
    public void updatePkProgress(ArrayList<PKAnchorInfo> pkAnchorInfoList) {
        if (pkAnchorInfoList != null && pkAnchorInfoList.size() > 0) {
            int left_num = 0;
            int right_num = 0;
            for (int i = 0; i < pkAnchorInfoList.size(); i++) {
                PKAnchorInfo pkAnchorInfo = pkAnchorInfoList.get(i);
                if (pkAnchorInfo.getRoomId() == mActivity.getRoomId()) {
                    left_num = pkAnchorInfo.getMoney();
                } else {
                    right_num = pkAnchorInfo.getMoney();
                }
            }
            changeProgressSelf(left_num, right_num);
        }
    }


    /**
     * Builds a fresh punishment dialog each time. Up to four gift slots are filled from
     * ResourceManager.getPKARList, and any extra items are ignored. The first slot is highlighted
     * and preselected as giftid. If the list is null or empty, the dialog is never shown and no
     * timer starts. Otherwise a countdown of delyTime seconds closes the dialog unless the user
     * confirms first.
     */
    private void showARDialog(int delyTime, String avatar) {
        dismissARDialog();
        mDialog = new MyDialog();
        mDialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_pk_mvp_ar, null);
        // The slot lists are cleared and rebound to the new view, so the click listener and the
        // timer always act on the dialog currently being shown.
        ar_ll_list.clear();
        for (int i = 0; i < ar_ll_id_arr.length; i++) {
            ar_ll_list.add((LinearLayout) view.findViewById(ar_ll_id_arr[i]));
        }
        ar_iv_list.clear();
        for (int i = 0; i < ar_iv_id_arr.length; i++) {
            ar_iv_list.add((ImageView) view.findViewById(ar_iv_id_arr[i]));
        }
        ar_tv_list.clear();
        for (int i = 0; i < ar_tv_id_arr.length; i++) {
            ar_tv_list.add((TextView) view.findViewById(ar_tv_id_arr[i]));
        }
        ar_space_list.clear();
        for (int i = 0; i < ar_space_id_arr.length; i++) {
            ar_space_list.add(view.findViewById(ar_space_id_arr[i]));
        }
        tv_pk_mvp_ar_use = (TextView) view.findViewById(R.id.tv_pk_mvp_ar_use);
        tv_pk_mvp_ar_timer = (TextView) view.findViewById(R.id.tv_pk_mvp_ar_timer);
        iv_pk_mvp_ar_avatar = (ImageView) view.findViewById(R.id.iv_pk_mvp_ar_avatar);
        if (avatar != null) {
            ImageLoadManager.loadImageCircle(mActivity, avatar, iv_pk_mvp_ar_avatar);
        }
        // Resets every slot to hidden, unselected and blank before the available gifts are filled
        // in, so slots not used this time stay hidden.
        for (int i = 0; i < ar_ll_list.size(); i++) {
            ar_ll_list.get(i).setVisibility(View.GONE);
            ar_iv_list.get(i).setBackgroundResource(R.drawable.pk_mvp_ar_unselected_bg);
            ar_iv_list.get(i).setImageResource(R.drawable.defalt_big_image);
            ar_tv_list.get(i).setText(" ");
        }
        ar_iv_list.get(0).setBackgroundResource(R.drawable.pk_mvp_ar_selected_bg);

        for (int i = 0; i < ar_space_list.size(); i++) {
            ar_space_list.get(i).setVisibility(View.GONE);
        }
        ArrayList<PKARInfo> mList = ResourceManager.getPKARList();
        if (mList != null && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                if (i < ar_ll_list.size()) {
                    ar_ll_list.get(i).setVisibility(View.VISIBLE);
                    ar_space_list.get(i).setVisibility(View.VISIBLE);
                    // Each row stores its gift id in its tag. The click listener reads it back as
                    // the selected giftid.
                    ar_ll_list.get(i).setTag(mList.get(i).getGiftid());
                    ar_ll_list.get(i).setOnClickListener(mARClickListener);
                    mImageLoader.displayImage(mList.get(i).getUrl(), ar_iv_list.get(i), new
                            ImageLoadingListenerForRound(ar_iv_list.get(i)));
                    ar_tv_list.get(i).setText(mList.get(i).getName());
                }
            }
            giftid = mList.get(0).getGiftid();
            tv_pk_mvp_ar_use.setOnClickListener(mARClickListener);
            mDialog.showCustomDialog(mActivity, view, 1, Gravity.CENTER, DensityUtil.dip2px(285), DensityUtil.dip2px(325), R
                    .style.anim_sclae_inout_style);
            releaseARTimer();
            mARTimer = new PKARTimer(delyTime * 1000, 1000);
            mARTimer.start();
        }
    }

    /**
     * Dismisses the dialog only if it is showing, so the call is harmless during hidePk when no
     * dialog exists.
     */
    private void dismissARDialog() {
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
    }


    /**
     * Shared by the four slot rows and the confirm button. Confirming closes the dialog, stops its
     * countdown and posts the current giftid. Tapping a row scans the id array to find its index,
     * takes the gift id from the row's tag and highlights only that slot.
     */
    private View.OnClickListener mARClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_pk_mvp_ar_use) {
                dismissARDialog();
                releaseARTimer();
                getPKARPunishment();
            } else {
                for (int i = 0; i < ar_ll_id_arr.length; i++) {
                    if (v.getId() == ar_ll_id_arr[i]) {
                        giftid = (int) v.getTag();
                        ar_iv_list.get(i).setBackgroundResource(R.drawable.pk_mvp_ar_selected_bg);
                    } else {
                        ar_iv_list.get(i).setBackgroundResource(R.drawable.pk_mvp_ar_unselected_bg);
                    }
                }
            }
        }
    };


    /**
     * 惩罚
     */
    private void getPKARPunishment() {
        // Sends pkid, giftid and the session token as JSON body fields. pkid and giftid also go
        // into the path, for example pkid 12 and giftid 3 give v2/ygames/12/punishGift/3. The
        // response callback does nothing with the result.
        EnBaseHttpParams params = new EnBaseHttpParams();
        params.addJsonBodyParams("pkid", pkid);     // pkid
        params.addJsonBodyParams("giftid", giftid);     // 礼物ID
        params.addJsonBodyParams("accessToken", mResultInfo.getSessionId());
        String url = EnBaseHttpRequest.getUrlWithPath(String.format("v2/ygames/%d/punishGift/%d", pkid, giftid), 1);
        EnBaseHttpParser resultParser = new EnBaseHttpParser(1);
        new EnBaseHttpRequest(url, params, resultParser, mActivity).startRequest(new HttpCallback() {
            @Override
            public void onRequestFinish(EnBaseHttpRequest request, Object obj) {
            }
        });
    }


    /**
     * Always records the gift dialog height, but relays out only while the PK view is on screen. A
     * hidden overlay picks up the stored height the next time updatePKLayout() runs.
     */
    public void updatePKLayout(int giftDialogHeight) {
        mGiftDialogHeight = giftDialogHeight;
        if (mContentView != null && mContentView.isShown()) {
            updatePKLayout();
        }
    }

    /**
     * Stores the 4:3 flag and relays out immediately.
     */
    public void updatePKLayout(boolean isChangeTo43) {
        this.isChangeTo43 = isChangeTo43;
        updatePKLayout();
    }

    /**
     * Sizes and positions the PK area. Its height is half the video height, or the 4:3 video
     * height in landscape mode when isChangeTo43 is set. Its top margin comes from Utils. The free
     * space below is the real window height minus the area, its top margin, the status bar and a
     * visible navigation bar. If the gift dialog is taller than that space, the area moves up by
     * the difference. Example: window 2000, height 600, top 300, status 80, nav 120 give 900
     * below; a 1000 dialog moves the top margin from 300 to 200.
     */
    private void updatePKLayout() {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mContentView.getLayoutParams();
        if (mActivity.landscapeEnabled) {
            if (isChangeTo43) {
                lp.height = Utils.getVideoHeight43();
            } else {
                lp.height = Utils.getNewVideoHeight() / 2;
            }
        } else {
            lp.height = Utils.getNewVideoHeight() / 2;
        }
        int pk_top = Utils.getNewPKAreaTopMargin();
        lp.topMargin = pk_top;
        int head_height = Utils.getStatusBarHeight();
        int foot_height = 0;
        if (BarUtils.isNavBarVisible(mActivity)) {
            foot_height = BarUtils.getNavBarHeight();
        }
        int pk_bottom = Utils.getRealWindowHeight() - lp.height - pk_top - head_height - foot_height;
        // 礼物弹窗遮挡pk区域时上移
        if (mGiftDialogHeight > 0) {
            if (mGiftDialogHeight > pk_bottom) {
                int less = mGiftDialogHeight - pk_bottom;
                lp.topMargin = pk_top - less;
            }
        }
        mContentView.setLayoutParams(lp);
    }

    /**
     * Cancels and drops the punishment countdown, so it can no longer dismiss a later dialog.
     */
    private void releaseARTimer() {
        if (mARTimer != null) {
            mARTimer.cancel();
            mARTimer = null;
        }
    }

    //mvp 动画
    private void showMVPAnim(final String avatar) {
        rl_pk_mvp.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.top_enter));
        rl_pk_mvp.setVisibility(View.VISIBLE);
        SVGAParser parser = new SVGAParser(mContext);
        parser.decodeFromAssets("pkmvp.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                SVGADynamicEntity dynamicItem = new SVGADynamicEntity();
                dynamicItem.setDynamicImage(avatar, "img_6");
                SVGADrawable drawable = new SVGADrawable(videoItem, dynamicItem);
                iv_pk_mvp_lottie.setImageDrawable(drawable);
                iv_pk_mvp_lottie.startAnimation();
            }

            @Override
            public void onError() {

            }
        });
        // Repeat and finish both call stepToPercentage(80, true), so playback resumes from that
        // point and the animation keeps running. PKMVPTimer.onFinish is what stops it and hides
        // the banner.
        iv_pk_mvp_lottie.setCallback(new SVGACallback() {
            @Override
            public void onStep(int frame, double percentage) {

            }

            @Override
            public void onRepeat() {
                iv_pk_mvp_lottie.stepToPercentage(80, true);
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                iv_pk_mvp_lottie.stepToPercentage(80, true);
            }
        });
    }

    private void releaseMVPTimer() {
        if (pkmvpTimer != null) {
            pkmvpTimer.cancel();
            pkmvpTimer = null;
        }
    }


    /**
     * Drives the mm:ss PK clock once per second. When isAutoHidePK is set, as in the post-PK phase
     * of updatePkTime, the whole PK is hidden at zero.
     */
    class PKTimer extends CountDownTimer {
        boolean isAutoHidePK;

        public PKTimer(long millisInFuture, long countDownInterval, boolean isAutoHidePK) {
            super(millisInFuture, countDownInterval);
            this.isAutoHidePK = isAutoHidePK;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Converts the remaining milliseconds to whole seconds. Example: 125000 ms gives 125
            // s, which is 2 min and 5 s, shown as 02:05. Minutes of 10 or more are printed without
            // padding.
            int time = Integer.parseInt(String.valueOf(millisUntilFinished)) / 1000;
            StringBuffer time_text = new StringBuffer();
            int min = time / 60;
            if (min >= 10) {
                time_text.append(min + ":");
            } else if (min < 10 && min > 0) {
                time_text.append("0" + min + ":");
            } else {
                time_text.append("00:");
            }
            int sec = time % 60;
            if (sec >= 10) {
                time_text.append(sec);
            } else if (sec < 10 && sec > 0) {
                time_text.append("0" + sec);
            } else {
                time_text.append("00");
            }
            chronometer_pk_time.setText(time_text);
        }

        @Override
        public void onFinish() {
            // Sets the final value explicitly, because the last tick may show 00:01 or later.
            chronometer_pk_time.setText("00:00");
            if (isAutoHidePK) {
                hidePk();
            }
        }
    }


    /**
     * Updates the seconds left on the punishment dialog, for example 9000 ms shows 9s, and closes
     * the dialog at zero without sending any choice.
     */
    class PKARTimer extends CountDownTimer {
        public PKARTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            int time = Integer.parseInt(String.valueOf(millisUntilFinished)) / 1000;
            tv_pk_mvp_ar_timer.setText(time + "s");
        }

        @Override
        public void onFinish() {
            dismissARDialog();
        }
    }

    /**
     * Does nothing per tick. It exists to hide the MVP banner and stop its animation once the
     * display time ends.
     */
    class PKMVPTimer extends CountDownTimer {
        public PKMVPTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            rl_pk_mvp.setVisibility(View.GONE);
            if (iv_pk_mvp_lottie.isAnimating()) {
                iv_pk_mvp_lottie.stopAnimation();
            }
        }
    }

    public boolean isNormalPking() {
        return isNormalPking;
    }

    /**
     * Reloads the login info, because the session token and the user id used in the MVP check may
     * have changed.
     */
    public void onNewIntent() {
        mResultInfo = SharePrenceUtil.getLonginInfo(mContext);
    }


}
