/*
 * Drives the fight-king PK panel of a live audio room, laid over the given root layout and hidden
 * until a round begins. Server status updates come in through startCallKing, startFightKing,
 * changeFightKingProgress, the warning methods, startShowTime and endPK. userEnterRoom replays the
 * matching sequence for a viewer who joins mid-round. The methods share the inflated views, one
 * FightKingTimer and two countdown fields, isShowCountDown and countDown, which decide whether the
 * big final-second digits appear. The rows of the right-hand user list are built by the start
 * methods and later rewritten in place by changeFightKingProgress, so a start call must come
 * first. endPK resets every shared field to its default.
 */
package com.alsania.show.utils.pk;

import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.BarUtils;
import com.elbedex.ui.R;
import com.alsania.domain.pk.PKFKStatusInfo;
import com.alsania.domain.pk.PKFKUserInfo;
import com.alsania.show.event.MessageEvent;
import com.alsania.show.view.PKScoreAnimationView;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.AudioShowActivityUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.Utils;
import com.alsania.view.room.PKFKProgressBarContainer;
import com.renmezo.ImageLoadManager;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * 斗地主管理
 */
class PKFightKingManager {
    /**
     * Host activity; used for inflation, image loading, window metrics and its landscapeEnabled
     * flag.
     */
    private AudioShowActivity activity;

    private View mView;
    private PKFKProgressBarContainer pk_fk_progress;
    private LinearLayout pk_fk_right_btns;
    private TextView pk_fk_count_down;
    private TextView pk_fk_my_money;
    private RelativeLayout pk_fk_champion;
    private ImageView pk_fk_champion_avatar;
    private TextView pk_fk_champion_nickname;
    private TextView pk_fk_final_count_down;
    private TextView pk_fk_status_str;
    private TextView pk_fk_land_size;
    private ImageView pk_fk_land_bei;
    private ImageView pk_fk_v_type;
    private PKScoreAnimationView pk_fk_score_fly_left;
    private PKScoreAnimationView pk_fk_score_fly_right;
    private View v_left_head;
    private View v_right_head;

    /**
     * The only countdown that drives the seconds label; every restart cancels the previous one
     * first so two timers never write to the same views.
     */
    private FightKingTimer fkTimer;

    /**
     * Adds the panel layout to rootView and looks pk_fk_root up through rootView, so the inflated
     * layout must contain that id. Screen metrics are read before any view work.
     */
    PKFightKingManager(AudioShowActivity activity, RelativeLayout rootView) {
        this.activity = activity;
        getHeightWidth();

        //斗地主
        rootView.addView(View.inflate(activity, R.layout.rl_pk_fight_king, null));
        mView = rootView.findViewById(R.id.pk_fk_root);
        pk_fk_progress = (PKFKProgressBarContainer) mView.findViewById(R.id.pk_fk_progress);
        pk_fk_right_btns = (LinearLayout) mView.findViewById(R.id.pk_fk_right_btns);
        pk_fk_count_down = (TextView) mView.findViewById(R.id.pk_fk_count_down);
        pk_fk_my_money = (TextView) mView.findViewById(R.id.pk_fk_my_money);
        pk_fk_champion = (RelativeLayout) mView.findViewById(R.id.pk_fk_champion);
        pk_fk_champion_avatar = (ImageView) mView.findViewById(R.id.pk_fk_champion_avatar);
        pk_fk_champion_nickname = (TextView) mView.findViewById(R.id.pk_fk_champion_nickname);
        pk_fk_status_str = (TextView) mView.findViewById(R.id.pk_fk_status_str);
        pk_fk_final_count_down = (TextView) mView.findViewById(R.id.pk_fk_final_count_down);
        pk_fk_land_size = (TextView) mView.findViewById(R.id.pk_fk_land_size);
        pk_fk_land_bei = mView.findViewById(R.id.pk_fk_land_bei);
        pk_fk_v_type = (ImageView) mView.findViewById(R.id.pk_fk_v_type);
        pk_fk_score_fly_left = (PKScoreAnimationView) mView.findViewById(R.id.pk_fk_score_fly_left);
        pk_fk_score_fly_right = (PKScoreAnimationView) mView.findViewById(R.id.pk_fk_score_fly_right);
        // Default score-fly colours, red on the left and blue on the right; startFightKing may
        // swap them once it knows which side the current anchor is on.
        pk_fk_score_fly_left.setTextColor(Color.parseColor("#e91f0c"));
        pk_fk_score_fly_right.setTextColor(Color.parseColor("#0090ff"));

        v_left_head = mView.findViewById(R.id.v_left_head);
        v_right_head = mView.findViewById(R.id.v_right_head);

        // Stays hidden until startCallKing, startFightKing or userEnterRoom shows it.
        mView.setVisibility(View.GONE);
    }

    /********************************************************************************************
     *斗地主****
     */
    private int[] userNameBg = {R.drawable.pk_fk_user_name_bg1, R.drawable.pk_fk_user_name_bg2, R.drawable.pk_fk_user_name_bg3};

    /**
     * True from a start call until endPK; reports whether a fight-king round is on screen.
     */
    public boolean isPkFightKingPking() {
        return isPkFightKingPking;
    }

    private boolean isPkFightKingPking = false;

    /**
     * 更新斗地主布局
     */
    private void updatePKLayout() {
        // The panel height follows the video area plus 37dp. It uses the 4:3 video height in
        // landscape mode and half the new video height otherwise.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
        if (activity.landscapeEnabled) {
            layoutParams.height = Utils.getVideoHeight43() + DensityUtil.dip2px(37);
        } else {
            layoutParams.height = Utils.getNewVideoHeight() / 2 + DensityUtil.dip2px(37);
        }
        layoutParams.topMargin = Utils.getNewPKAreaTopMargin();
        int playerHeight = layoutParams.height;
        /**
         * 弹框高度超过布局下方的剩余空间时，将布局上移超出的部分
         * **/
        int showAreaHeight = Utils.getRealWindowHeight() - playerHeight - layoutParams.topMargin - Utils.getStatusBarHeight() - (BarUtils.isNavBarVisible(activity) ? BarUtils.getNavBarHeight() : 0);
        // When a dialog of known height would not fit, the panel moves up by the overflow. With a
        // dialog of 1100 and 940 of space, the top margin drops by 160, from 200 to 40. A
        // dialog_height of 0 never shifts the panel.
        if (dialog_height > 0 && dialog_height > showAreaHeight) {
            layoutParams.topMargin = layoutParams.topMargin - (dialog_height - showAreaHeight);
        }
        mView.setLayoutParams(layoutParams);
    }

    /**
     * Height of the dialog shown below the panel, 0 until updatePKLayout(int) sets it; it is read
     * on every relayout.
     */
    private int dialog_height;

    /**
     * Records the dialog height and relayouts at once only if the panel is showing. Otherwise the
     * next start call picks the value up through updatePKLayout().
     */
    void updatePKLayout(int height) {
        this.dialog_height = height;
        if (mView != null && mView.isShown()) {
            updatePKLayout();
        }
    }

    /**
     * 斗地主叫地主开始
     */
    void startCallKing(PKFKStatusInfo pkfkStatusInfo, ArrayList<PKFKUserInfo> pkfkUserInfos) {
        // Marks the round as running and posts FIGHTKING_START; endPK posts the matching
        // FIGHTKING_END.
        isPkFightKingPking = true;
        EventBus.getDefault().post(new MessageEvent(MessageEvent.Type.FIGHTKING_START));
        pk_fk_status_str.setText(pkfkStatusInfo.getPhaseName());
        // No final-second digits are shown during the call phase; startFightKing turns them back
        // on.
        isShowCountDown = false;
        mView.setVisibility(View.VISIBLE);
        pk_fk_my_money.setVisibility(View.GONE);
        // Clears the old right-hand rows so they can be rebuilt from this user list.
        pk_fk_right_btns.removeAllViews();
        updatePKLayout();
        if (pkfkStatusInfo.getFarmLand() != 0) {
            pk_fk_land_size.setText(" " + pkfkStatusInfo.getFarmLand());
        }
        if (!StringUtils.isEmpty(pkfkStatusInfo.getGradeUrl())) {
            ImageLoadManager.loadImage(activity, pkfkStatusInfo.getGradeUrl(), pk_fk_v_type);
        }
        pk_fk_progress.addCallKingChildren(pkfkUserInfos);
        // The list is laid out with the first entry apart: the progress bar gets the whole list,
        // but only entries from index 1 get a row here.
        for (int i = 0; i < pkfkUserInfos.size(); i++) {
            if (i == 0) {
                continue;
            }
            // inflate with attach=true adds one row per loop pass, so the row for list index i is
            // child i - 1.
            LayoutInflater.from(activity).inflate(R.layout.item_pk_fk_right_user, pk_fk_right_btns, true);
            PKFKUserInfo userInfo = pkfkUserInfos.get(i);
            ConstraintLayout childrenView = (ConstraintLayout) pk_fk_right_btns.getChildAt(i - 1);
            childrenView.findViewById(R.id.pk_fk_rl_user_cover_bg).setBackgroundResource(userNameBg[(userInfo.getColorId() - 1) % userNameBg.length]);
            // Only the first two characters of the nickname fit in the tag; "abcd" shows as "ab".
            String nickname = userInfo.getNickname().length() > 2 ? userInfo.getNickname().substring(0, 2) : userInfo.getNickname();
            ((TextView) childrenView.findViewById(R.id.item_pk_fk_right_user_name)).setText(nickname);
            childrenView.findViewById(R.id.pk_fk_rl_user_cover_bg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a row opens that user's room through startPull.
                    AudioShowActivityUtil.startPull(activity, userInfo.getRoomId(), "");
                }
            });
        }
        if (fkTimer != null) {
            fkTimer.cancel();
            fkTimer = null;
        }
        // The rest time is in seconds and ticks once a second; 30 becomes 30000 ms.
        fkTimer = new FightKingTimer(pkfkStatusInfo.getPkRestTime() * 1000, 1000);
        fkTimer.start();
    }

    /**
     * 开始斗地主
     */
    void startFightKing(PKFKStatusInfo pkfkStatusInfo, ArrayList<PKFKUserInfo> pkfkUserInfos) {
        // Unlike startCallKing, this posts no start event and allows the final countdown digits.
        isPkFightKingPking = true;
        pk_fk_status_str.setText(pkfkStatusInfo.getPhaseName());
        isShowCountDown = true;
        mView.setVisibility(View.VISIBLE);
        pk_fk_right_btns.removeAllViews();
        updatePKLayout();
        if (pkfkStatusInfo.getFarmLand() != 0) {
            pk_fk_land_size.setText(" " + pkfkStatusInfo.getFarmLand());
        }
        String multipleUrl = pkfkStatusInfo.getMultipleUrl();
        if (!StringUtils.isEmpty(multipleUrl)) {
            pk_fk_land_bei.setVisibility(View.VISIBLE);
            ImageLoadManager.loadImage(activity, multipleUrl, pk_fk_land_bei);
        }
        if (!StringUtils.isEmpty(pkfkStatusInfo.getGradeUrl())) {
            ImageLoadManager.loadImage(activity, pkfkStatusInfo.getGradeUrl(), pk_fk_v_type);
        }

        // Builds one row for each entry after the first; row i shows entry i + 1 with its money,
        // for example "ab 120".
        for (int i = 0; i < pkfkUserInfos.size() - 1; i++) {
            LayoutInflater.from(activity).inflate(R.layout.item_pk_fk_right_user, pk_fk_right_btns, true);
            PKFKUserInfo userInfo = pkfkUserInfos.get(i + 1);
            ConstraintLayout childrenView = (ConstraintLayout) pk_fk_right_btns.getChildAt(i);
            childrenView.findViewById(R.id.pk_fk_rl_user_cover_bg).setBackgroundResource(userNameBg[((userInfo.getColorId() - 1) % userNameBg.length)]);
            String nickname = userInfo.getNickname().length() > 2 ? userInfo.getNickname().substring(0, 2) : userInfo.getNickname();
            ((TextView) childrenView.findViewById(R.id.item_pk_fk_right_user_name)).setText(nickname + " " + userInfo.getMoney());
            childrenView.findViewById(R.id.pk_fk_rl_user_cover_bg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AudioShowActivityUtil.startPull(activity, userInfo.getRoomId(), "");
                }
            });
        }
        pk_fk_progress.addFightKingChildren(pkfkUserInfos, v_left_head, v_right_head);
        // Own-side money is shown only when the current anchor is not the king.
        pk_fk_my_money.setVisibility(pk_fk_progress.isCurrentAnchorKing() ? View.GONE : View.VISIBLE);
        // Forces status 6 on the caller's object so the call just below takes the fighting branch
        // whatever status the server sent.
        pkfkStatusInfo.setStatus(6);
        changeFightKingProgress(pkfkStatusInfo, pkfkUserInfos, false);
        // The red fly colour goes to the side holding the king. It is the left when the current
        // anchor is king and the right otherwise.
        pk_fk_score_fly_left.setTextColor(Color.parseColor(pk_fk_progress.isCurrentAnchorKing() ? "#e91f0c" : "#0090ff"));
        pk_fk_score_fly_right.setTextColor(Color.parseColor(pk_fk_progress.isCurrentAnchorKing() ? "#0090ff" : "#e91f0c"));
        stopFightKingTimer();
        fkTimer = new FightKingTimer(pkfkStatusInfo.getPkRestTime() * 1000, 1000);
        fkTimer.start();
    }

    /**
     * 改变斗地主进度条
     */
    void changeFightKingProgress(PKFKStatusInfo pkfkStatusInfo, ArrayList<PKFKUserInfo> pkfkUserInfos, boolean isAnchor) {
        // A farm-land value of 0 leaves the label as it was.
        if (pkfkStatusInfo.getFarmLand() != 0) {
            pk_fk_land_size.setText(" " + pkfkStatusInfo.getFarmLand());
        }

        String multiple = pkfkStatusInfo.getMultipleUrl();
        if (!StringUtils.isEmpty(multiple)) {
            pk_fk_land_bei.setVisibility(View.VISIBLE);
            ImageLoadManager.loadImage(activity, multiple, pk_fk_land_bei);
        }

        // Status 1 hands the user list to the call-king progress. Status 6 totals the money per
        // side. Any other status only refreshes the land size and multiplier image.
        if (pkfkStatusInfo.getStatus() == 1) {
            pk_fk_progress.changeCallKingProgress(pkfkUserInfos, isAnchor);
        } else if (pkfkStatusInfo.getStatus() == 6) {
            int aMoney = 0;
            int bMoney = 0;
            // Landlord entries (isLandlord == 1) add to aMoney and all others to bMoney. With a
            // landlord at 300 and two others at 120 and 80, aMoney is 300 and bMoney is 200.
            for (int i = 0; i < pkfkUserInfos.size(); i++) {
                PKFKUserInfo userInfo = pkfkUserInfos.get(i);
                if (userInfo.getIsLandlord() == 1) {
                    aMoney += userInfo.getMoney();
                    userInfo.getRoleName();
                } else {
                    bMoney += userInfo.getMoney();
                    userInfo.getRoleName();
                }
                // Entry 0 has no right-hand row. Entry i rewrites row i - 1, which startFightKing
                // must already have built.
                if (i == 0) continue;
                ConstraintLayout childrenView = (ConstraintLayout) pk_fk_right_btns.getChildAt(i - 1);
                String nickname = userInfo.getNickname().length() > 2 ? userInfo.getNickname().substring(0, 2) : userInfo.getNickname();
                String money = String.valueOf(userInfo.getMoney());
                ((TextView) childrenView.findViewById(R.id.item_pk_fk_right_user_name)).setText(nickname + " " + money);
            }

            // The progress bar decides from the two totals which side, if any, shows a flying coin
            // amount.
            if (pk_fk_progress.isShowLeftScoreFly(aMoney, bMoney, isAnchor)) {
                pk_fk_score_fly_left.addPKScoreView(pkfkStatusInfo.getCoinAmount());
            }
            if (pk_fk_progress.isShowRightScoreFly(aMoney, bMoney, isAnchor)) {
                pk_fk_score_fly_right.addPKScoreView(pkfkStatusInfo.getCoinAmount());
            }
            if (!pk_fk_progress.isCurrentAnchorKing()) {
                // Entry 0's money is shown as "我方", our side.
                pk_fk_my_money.setText("我方 " + pkfkUserInfos.get(0).getMoney() + "");
            }
            // The progress bar takes the non-landlord total first and the landlord total second.
            pk_fk_progress.changeFightKingProgress(bMoney, aMoney, isAnchor);
        }
    }

    /**
     * 斗地主警告开始
     */
    void startPKFKWarning(PKFKStatusInfo pkfkStatusInfo) {
        // Only a status-6 warning changes the countdown. A countDown of 0 hides the digits; a
        // value of 5 shows digits 5 to 1 in the last five seconds.
        if (pkfkStatusInfo.getStatus() == 6) {
            if (pkfkStatusInfo.getCountDown() == 0) {
                isShowCountDown = false;
            } else {
                isShowCountDown = true;
                countDown = pkfkStatusInfo.getCountDown();
            }
        }
        // The progress bar gets the warning whatever the status.
        pk_fk_progress.startPKFKWarning(pkfkStatusInfo);
    }

    /**
     * 斗地主警告结束
     */
    void endPKFKWarning() {
        pk_fk_progress.endPKFKWarning();
    }

    /**
     * 斗地主开奖时间开始
     */
    void startShowTime(PKFKStatusInfo pkfkStatusInfo) {
        // Reveal phase: hides the final digits and clears any queued score flies before the
        // champion banner is shown.
        isShowCountDown = false;
        pk_fk_final_count_down.setBackgroundResource(0);
        pk_fk_status_str.setText(pkfkStatusInfo.getPhaseName());
        if (pkfkStatusInfo.getFarmLand() != 0) {
            pk_fk_land_size.setText(" " + pkfkStatusInfo.getFarmLand());
        }
        String multiple = pkfkStatusInfo.getMultipleUrl();
        if (!StringUtils.isEmpty(multiple)) {
            pk_fk_land_bei.setVisibility(View.VISIBLE);
            ImageLoadManager.loadImage(activity, multiple, pk_fk_land_bei);
        }
        pk_fk_score_fly_left.clearManager();
        pk_fk_score_fly_right.clearManager();
        pk_fk_champion.setVisibility(View.VISIBLE);
        // The champion avatar loads as a circle; the banner slides in with top_enter.
        ImageLoadManager.loadImageCircle(activity, pkfkStatusInfo.getFirstAvatar(), pk_fk_champion_avatar);
        pk_fk_champion_nickname.setText(pkfkStatusInfo.getFirstNickname());
        Animation topInAnimation = AnimationUtils.loadAnimation(activity, R.anim.top_enter);
        topInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //5秒后移除
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (pk_fk_champion_nickname == null) return;
                        pk_fk_champion_nickname.setText("");
                        pk_fk_champion_avatar.setImageResource(0);
                        pk_fk_champion.setVisibility(View.GONE);
                    }
                }, 5 * 1000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        pk_fk_champion.startAnimation(topInAnimation);
        // Ends any active warning and restarts the timer with this phase's rest time.
        endPKFKWarning();
        stopFightKingTimer();
        fkTimer = new FightKingTimer(pkfkStatusInfo.getPkRestTime() * 1000, 1000);
        fkTimer.start();
    }


    /**
     * 开始斗地主计时
     */
    class FightKingTimer extends CountDownTimer {
        FightKingTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            String millisUntilFinishedDisplay = String.valueOf(millisUntilFinished);
            // Whole seconds left, rounded down: 4700 ms gives 4.
            int showTime = Integer.parseInt(millisUntilFinishedDisplay) / 1000;
            // The digit shows only when 1 <= showTime <= countDown, a drawable exists for that
            // second and the countdown is enabled;
            // showTime 3 picks room_pk_count_down_3. Zero or out-of-range values clear the
            // background.
            if (showTime <= countDown && showTime > 0 && showTime <= countDowns.length && isShowCountDown) {
                pk_fk_final_count_down.setBackgroundResource(countDowns[showTime - 1]);
            } else {
                pk_fk_final_count_down.setBackgroundResource(0);
            }
            pk_fk_count_down.setText(showTime + "s");
        }

        @Override
        public void onFinish() {
            // Ticks can stop above zero, so the end writes "0s" itself.
            pk_fk_count_down.setText("0s");
        }
    }

    /**
     * 用户进入直播间时按当前状态恢复斗地主界面
     */
    void userEnterRoom(PKFKStatusInfo pkfkStatusInfo, ArrayList<PKFKUserInfo> pkfkUserInfos) {
        if (!StringUtils.isEmpty(pkfkStatusInfo.getGradeUrl())) {
            ImageLoadManager.loadImage(activity, pkfkStatusInfo.getGradeUrl(), pk_fk_v_type);
        }
        // Rebuilds the panel from a single status snapshot. 1 replays the call phase. 6 replays
        // the fight and any active warning (affectedRole != 0). 2 and 4 show the settled fight
        // with no digits. 3 ends the round. Any other value leaves the panel as it is.
        switch (pkfkStatusInfo.getStatus()) {
            case 1:
                startCallKing(pkfkStatusInfo, pkfkUserInfos);
                changeFightKingProgress(pkfkStatusInfo, pkfkUserInfos, false);
                break;
            case 6:
                startFightKing(pkfkStatusInfo, pkfkUserInfos);
                changeFightKingProgress(pkfkStatusInfo, pkfkUserInfos, false);
                if (pkfkStatusInfo.getAffectedRole() != 0) {
                    startPKFKWarning(pkfkStatusInfo);
                }
                break;
            case 2:
            case 4:
                pk_fk_final_count_down.setBackgroundResource(0);
                mView.setVisibility(View.VISIBLE);
                if (pkfkStatusInfo.getFarmLand() != 0) {
                    pk_fk_land_size.setText(" " + pkfkStatusInfo.getFarmLand());
                }
                String multiple = pkfkStatusInfo.getMultipleUrl();
                if (!StringUtils.isEmpty(multiple)) {
                    pk_fk_land_bei.setVisibility(View.VISIBLE);
                    ImageLoadManager.loadImage(activity, multiple, pk_fk_land_bei);
                }
                // Reuses the fight layout, then turns the countdown digits off again, since
                // startFightKing had turned them on.
                startFightKing(pkfkStatusInfo, pkfkUserInfos);
                isShowCountDown = false;
                // Sets status 6 again so changeFightKingProgress runs its money branch.
                pkfkStatusInfo.setStatus(6);
                changeFightKingProgress(pkfkStatusInfo, pkfkUserInfos, false);
                endPKFKWarning();
                pk_fk_status_str.setText(pkfkStatusInfo.getPhaseName());
                stopFightKingTimer();
                // The timer is replaced once more with this snapshot's rest time.
                fkTimer = new FightKingTimer(pkfkStatusInfo.getPkRestTime() * 1000, 1000);
                fkTimer.start();
                break;
            case 3:
                endPK();
                break;
            default:
                break;
        }
    }

    /**
     * 结束斗地主
     */
    void endPK() {
        // Returns every shared field to its default, countDown 9 and digits enabled, so the next
        // round starts clean.
        isPkFightKingPking = false;
        v_left_head.setBackground(null);
        v_right_head.setBackground(null);
        pk_fk_score_fly_left.clearManager();
        pk_fk_score_fly_right.clearManager();
        ImageLoadManager.loadImage(activity, "", pk_fk_v_type);
        pk_fk_land_size.setText(" 0");
        pk_fk_my_money.setVisibility(View.GONE);
        pk_fk_land_bei.setVisibility(View.GONE);

        countDown = 9;
        isShowCountDown = true;
        this.pk_fk_final_count_down.setBackgroundResource(0);
        stopFightKingTimer();

        pk_fk_champion_nickname.setText("");
        pk_fk_champion_avatar.setImageResource(0);
        pk_fk_champion.setVisibility(View.GONE);
        pk_fk_status_str.setText("");
        // Resets the progress bar's values and drops the right-hand rows before hiding the panel.
        pk_fk_progress.refreshPKValues();
        pk_fk_right_btns.removeAllViews();
        mView.setVisibility(View.GONE);
        // Posts FIGHTKING_END, pairing with the FIGHTKING_START posted in startCallKing.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.Type.FIGHTKING_END));
    }

    /**
     * Cancels and forgets the current timer; calling it with no timer does nothing.
     */
    private void stopFightKingTimer() {
        if (fkTimer != null) {
            fkTimer.cancel();
            fkTimer = null;
        }
    }

    /**
     * Digit drawables for seconds 1 to 9, looked up at index second - 1.
     */
    private int[] countDowns = {
            R.drawable.room_pk_count_down_1,
            R.drawable.room_pk_count_down_2,
            R.drawable.room_pk_count_down_3,
            R.drawable.room_pk_count_down_4,
            R.drawable.room_pk_count_down_5,
            R.drawable.room_pk_count_down_6,
            R.drawable.room_pk_count_down_7,
            R.drawable.room_pk_count_down_8,
            R.drawable.room_pk_count_down_9};

    /**
     * Highest second at which a digit drawable is shown. Its default of 9 matches the nine
     * drawables; startPKFKWarning may change it.
     */
    private int countDown = 9;
    /**
     * Whether the timer may show digit drawables at all; the phase methods switch it on or off.
     */
    private boolean isShowCountDown = true;
    // *****************斗地主 end***********************


    private int videoHeight;

    private int screenHeight;
    private int screenWidth;

    private int getDefaultPlayerHeight() {
        if (videoHeight * 1.0 / screenWidth >= 16.0 / 9) {
            return videoHeight / 2;
        } else {
            return screenWidth * 8 / 9;
        }
    }

    private int getVideoStreamTop() {
        if (videoHeight * 1.0 / screenWidth >= 16.0 / 9) {
            return videoHeight * 89 / 960;
        } else {
            int defaultPlayerHeight = screenWidth * 960 / 540;
            return defaultPlayerHeight * 89 / 960 - (defaultPlayerHeight - videoHeight) / 2;
        }
    }

    /*
      获取屏幕高度和宽度
     */
    private void getHeightWidth() {
        // From API 17 the real metrics are read, so the size includes the system bars. videoHeight
        // is that full height minus the status bar.
        DisplayMetrics outMetrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        if (Build.VERSION.SDK_INT < 17)
            display.getMetrics(outMetrics);
        else
            display.getRealMetrics(outMetrics);
        // 主屏幕的高度
        screenHeight = outMetrics.heightPixels;
        // 主屏幕的宽度
        screenWidth = outMetrics.widthPixels;
        this.videoHeight = screenHeight - Utils.getStatusHeight(activity);
    }
}
