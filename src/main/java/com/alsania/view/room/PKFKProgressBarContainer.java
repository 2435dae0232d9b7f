/*
 * Lays out and animates score bars for two contest modes: a multi-user mode where each user gets a
 * label and a bar, and a two-sided mode with a label at each outer end. A bar's share of the free
 * width is its LinearLayout weight, set to the raw score, so scores 300 and 100 split it 3:1.
 * Setup methods inflate children and set the mode. Change methods compare against stored previous
 * scores and then either set weights directly or queue one-second animations that run one at a
 * time. A Handler drives the blinking warning on one side.
 */
package com.alsania.view.room;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.alsania.domain.pk.PKFKScoreInfo;
import com.alsania.domain.pk.PKFKStatusInfo;
import com.alsania.domain.pk.PKFKUserInfo;
import com.alsania.utils.DensityUtil;

import java.util.ArrayList;

public class PKFKProgressBarContainer extends LinearLayout {

    /**
     * The mode is chosen by the add…Children methods and read by onMeasure; refreshPKValues
     * returns it to TYPE_NO_PK.
     */
    private static final int TYPE_NO_PK = 0;
    private static final int TYPE_CALL_KING = 1;
    private static final int TYPE_FIGHT_KING = 2;

    /**
     * Delay in milliseconds between blink steps, so each warning background holds for a quarter
     * second.
     */
    private final static int WARNING_ANIM_INTERVAL = 250;

    private int pkType = TYPE_NO_PK;
    /**
     * Last score applied to each bar, indexed by user in multi-user mode and by side (0 left, 1
     * right) in two-sided mode; used to skip unchanged scores and as the start value of
     * animations.
     */
    private ArrayList<Integer> callKingPreviousValues;
    private ArrayList<Integer> fightKingPreviousValues;
    private ObjectAnimator animator;
    /**
     * Bar backgrounds: multi-user mode picks one by colour id, and two-sided mode uses the first
     * and third for its two sides.
     */
    private int[] progressBarBg = new int[]{R.drawable.pk_fk_progressbar1, R.drawable.pk_fk_progressbar2, R.drawable.pk_fk_progressbar3};
    /**
     * Animations requested while another one runs, replayed in order from onAnimationEnd.
     */
    private ArrayList<PKFKScoreInfo> scoreInfos;
    /**
     * True from an animation's start until its end; while it is set, changeScoreAnim queues the
     * request instead of starting it.
     */
    private boolean isAnimatorPlaying = false;
    /**
     * Set from the first user's landlord flag; decides which side shows which score and which
     * background each side uses.
     */
    private boolean isCurrentAnchorKing = false;

    public PKFKProgressBarContainer(Context context) {
        this(context, null);
    }

    public PKFKProgressBarContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PKFKProgressBarContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        callKingPreviousValues = new ArrayList<>();
        fightKingPreviousValues = new ArrayList<>();
        scoreInfos = new ArrayList<>();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Weights are adjusted after the parent pass, so a restored weight affects the next
        // measure pass rather than this one.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        LinearLayout.LayoutParams layoutParams;

        switch (pkType){
            case TYPE_CALL_KING:
                // Each inflated item is indexed as three children (label, bar, second label), so
                // child i*3+1 is user i's bar.
                int userSize = getChildCount()/3;
                if(userSize == 0 || callKingPreviousValues .size() <=0) break;
                for (int i = 0; i < userSize; i++) {
                    layoutParams = (LinearLayout.LayoutParams) getChildAt(i*3+1).getLayoutParams();
                    float weight = layoutParams.weight;
                    // A bar whose weight is exactly 0.01f while a nonzero score is stored gets
                    // that score back as its weight; bars at any other weight are left alone.
                    if (callKingPreviousValues.get(i)!=0 && weight == 0.01f) {
                        layoutParams.weight = callKingPreviousValues.get(i);
                    }

                }
                break;
            case TYPE_FIGHT_KING:
                // Children 1 and 4 are the left and right bars, and they are read before the size
                // check, so this branch needs the children built by addFightKingChildren.
                layoutParams = (LinearLayout.LayoutParams) getChildAt(1).getLayoutParams();
                float weight1 = layoutParams.weight;
                layoutParams = (LinearLayout.LayoutParams) getChildAt(4).getLayoutParams();
                float weight2 = layoutParams.weight;
                // Both sides need a stored value before anything is restored.
                if (fightKingPreviousValues .size()<=1) break;
                if (fightKingPreviousValues.get(0)!=0&& weight1 == 0.01f) {
                    ((LinearLayout.LayoutParams)getChildAt(1).getLayoutParams()).weight= fightKingPreviousValues.get(0);
                }
                if (fightKingPreviousValues.get(1)!=0 && weight2 == 0.01f) {
                    ((LinearLayout.LayoutParams)getChildAt(4).getLayoutParams()).weight =  fightKingPreviousValues.get(1);
                }
                break;
        }
    }


    //---------pk开始准备 start-------------------
    public void addCallKingChildren(ArrayList<PKFKUserInfo> usersInfo) {
        // Switches to multi-user mode and rebuilds the children from scratch, one inflated item
        // per user, in list order.
        pkType = TYPE_CALL_KING;
        removeAllViews();
        for (int i = 0; i < usersInfo.size(); i++) {
            // Each user starts at a stored score of 0, so the first change call treats any nonzero
            // money as new.
            callKingPreviousValues .add(0);
            LayoutInflater.from(getContext()).inflate(R.layout.item_pk_fk_progress, this,true);
            PKFKUserInfo userInfo = usersInfo.get(i);

            int basePos = i * 3;
            TextView textView0 = (TextView) getChildAt(basePos);

            String nickname;
            // A label shows at most the first two characters of the nickname, then the money
            // value; user 0's label uses the text_our_side string instead.
            nickname = userInfo.getNickname().length() > 2 ? userInfo .getNickname().substring(0, 2) : userInfo .getNickname();
            if(i==0)
                nickname = getResources() .getString(R.string.text_our_side);
            textView0.setText(nickname + " " + String.valueOf(userInfo .getMoney()));
            // Colour ids map onto the three backgrounds cyclically: id 1 gives index 0, id 2 gives
            // index 1, and id 4 gives index 0 again.
            textView0.setBackgroundResource(progressBarBg[(userInfo .getColorId() - 1) % 3]);

            basePos++;
            View view1 = getChildAt(basePos);
            view1.setBackgroundResource(progressBarBg[(userInfo .getColorId() - 1) % 3]);
        }
    }

    /**
     * 刷新piking集合进度条值
     *
     * @param usersInfo pk集合对象
     * @param isAnim    是否播放动画
     */
    public void changeCallKingProgress(ArrayList<PKFKUserInfo> usersInfo, boolean isAnim) {
        // Expects the same user order as addCallKingChildren, since user i is looked up at child
        // i*3 and stored value i; every label here, including user 0's, is rewritten from the
        // trimmed nickname.
        for (int i = 0; i < usersInfo.size(); i++) {
            PKFKUserInfo userInfo = usersInfo.get(i);
            int basePos = i * 3;
            TextView textView0 = (TextView) getChildAt(basePos);
            if (userInfo.getNickname().length() > 2) {
                textView0.setText(userInfo.getNickname().substring(0, 2) + " " + String.valueOf(userInfo.getMoney()));
            } else {
                textView0.setText(userInfo.getNickname() + " " + String.valueOf(userInfo.getMoney()));
            }
            // Only a changed score touches the bar. The stored value is updated at once, even when
            // the animation is queued, so the next call compares against the target. Example:
            // stored 200 and money 350 animate the weight from 200 to 350.
            if (userInfo.getMoney()!=callKingPreviousValues .get(i)) {
                if(isAnim){
                    changeScoreAnim(++basePos, callKingPreviousValues .get(i), userInfo.getMoney());
                }else{
                    ((LinearLayout.LayoutParams)getChildAt(++basePos).getLayoutParams()).weight = userInfo.getMoney();
                }
                callKingPreviousValues .set(i, userInfo.getMoney());

            }
        }
    }

    /**
     * Switches to two-sided mode. The first user's landlord flag picks the top icons and the side
     * colours, then two items are inflated, giving children 0 to 5.
     */
    public void addFightKingChildren(ArrayList<PKFKUserInfo> usersInfo, View topLeftIcon, View topRightIcon) {
        pkType = TYPE_FIGHT_KING;
        removeAllViews();
        isCurrentAnchorKing =  usersInfo.get(0).getIsLandlord()==1;
        if(isCurrentAnchorKing){
            topLeftIcon.setBackgroundResource(R.drawable.pk_fk_landlord);
            topRightIcon.setBackgroundResource(R.drawable.pk_fk_farmer);
        }else{
            topLeftIcon.setBackgroundResource(R.drawable.pk_fk_farmer);
            topRightIcon.setBackgroundResource(R.drawable.pk_fk_landlord);
        }

        LayoutInflater.from(getContext()).inflate(R.layout.item_pk_fk_progress, this,true);
        LayoutInflater.from(getContext()).inflate(R.layout.item_pk_fk_progress, this,true);
        boolean isCurrentMyKing = isCurrentAnchorKing;
        // When the anchor is the landlord, the left side takes background 0 and the right side
        // background 2; otherwise the two are swapped.
        int leftBgRes = isCurrentMyKing?progressBarBg[0]:progressBarBg[2];
        int rightBgRes = isCurrentMyKing?progressBarBg[2]:progressBarBg[0];
        for (int i = 0; i < 2; i++) {
            fightKingPreviousValues .add(0);
            // The left item keeps its first label and its bar (children 0 and 1).
            if(i==0){
                int basePos = i*3;
                TextView textView0 = (TextView) getChildAt(basePos);
                textView0.setPadding(DensityUtil.dip2px(27),0,0,0);
                textView0.setVisibility(VISIBLE);
                textView0.setBackgroundResource(leftBgRes);
                // The tag records the current background id so the warning blinker can tell which
                // drawable to switch to.
                textView0.setTag(leftBgRes);
                View view1 = getChildAt(++basePos);
                view1.setBackgroundResource(leftBgRes);
            }else{
                int basePos1 = i*3;
                View view0 = getChildAt(basePos1);
                // In the right item the first label is hidden, and the trailing label (child 5)
                // carries the score, with padding at its right end.
                view0.setVisibility(GONE);
                TextView textView2 = (TextView) getChildAt(basePos1 + 2);
                textView2.setPadding(0,0,DensityUtil.dip2px(27),0);
                textView2.setVisibility(VISIBLE);
                textView2.setBackgroundResource(rightBgRes);
                textView2.setTag(rightBgRes);
                View view1 = getChildAt(basePos1 + 1);
                view1.setBackgroundResource(rightBgRes);
            }
        }

    }

    /**
     * 刷新fighting进度条值
     *
     * @param myPKScore
     * @param remotePKScore
     * @param isAnim        是否播放动画
     */
    public void changeFightKingProgress(int myPKScore, int remotePKScore, boolean isAnim) {
        // When the anchor is king, the left label and bar show remotePKScore and the right ones
        // show myPKScore; otherwise the reverse. A side is animated or resized only if its score
        // differs from the stored one.
        if (isCurrentAnchorKing) {
            ((TextView) (getChildAt(0))).setText(" " + remotePKScore);
            ((TextView) (getChildAt(5))).setText(myPKScore + " ");
            if (remotePKScore != fightKingPreviousValues .get(0)) {
                if (isAnim) {
                    changeScoreAnim(1,fightKingPreviousValues .get(0), remotePKScore);
                }else{
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getChildAt(1).getLayoutParams();
                    layoutParams.weight = remotePKScore;
                    // Reassigning the params requests a new layout so the weight change shows.
                    getChildAt(1).setLayoutParams(layoutParams);
                }
                fightKingPreviousValues .set(0, remotePKScore);
            }
            if (myPKScore != fightKingPreviousValues .get(1)) {
                if (isAnim) {
                    changeScoreAnim(4, fightKingPreviousValues .get(1), myPKScore);
                }else{
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getChildAt(4).getLayoutParams();
                    layoutParams.weight = myPKScore;
                    getChildAt(4).setLayoutParams(layoutParams);
                }
                fightKingPreviousValues .set(1, myPKScore);
            }
        } else {
            ((TextView) (getChildAt(0))).setText(" " + myPKScore);
            ((TextView) (getChildAt(5))).setText(remotePKScore + " ");
            if (myPKScore != fightKingPreviousValues .get(0)) {
                if (isAnim) {
                    changeScoreAnim(1, fightKingPreviousValues .get(0), myPKScore);
                }else{
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getChildAt(1).getLayoutParams();
                    layoutParams.weight = myPKScore;
                    getChildAt(1).setLayoutParams(layoutParams);
                }
                fightKingPreviousValues .set(0, myPKScore);
            }
            if (remotePKScore != fightKingPreviousValues .get(1)) {
                if (isAnim) {
                    changeScoreAnim(4, fightKingPreviousValues .get(1), remotePKScore);
                }else{
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getChildAt(4).getLayoutParams();
                    layoutParams.weight = remotePKScore;
                    getChildAt(4).setLayoutParams(layoutParams);
                }

                fightKingPreviousValues .set(1, remotePKScore);
            }
        }
    }

    public boolean isCurrentAnchorKing() {
        return isCurrentAnchorKing;
    }

    /**
     * Returns the caller's flag unless the compared score already equals the stored left value, in
     * which case it returns false; myScore is compared when the anchor is king, remoteScore
     * otherwise. Call it before changeFightKingProgress, which overwrites the stored values.
     */
    public boolean isShowLeftScoreFly(int myScore,int remoteScore,boolean isShowFly) {
        if(isCurrentAnchorKing){
            if(myScore==fightKingPreviousValues .get(0))
                isShowFly = false;
        }else{
            if(remoteScore==fightKingPreviousValues .get(0))
                isShowFly = false;
        }
        return isShowFly;
    }

    /**
     * The same check against the stored right value: remoteScore is compared when the anchor is
     * king, myScore otherwise.
     */
    public boolean isShowRightScoreFly(int myScore,int remoteScore,boolean isShowFly) {
        if(isCurrentAnchorKing){
            if(remoteScore == fightKingPreviousValues .get(1))
                isShowFly = false;
        }else{
            if(myScore == fightKingPreviousValues .get(1))
                        isShowFly = false;
        }
        return isShowFly;
    }

    /**
     * Animates one bar's weight from current to target over 1000 ms. Only one animation runs at a
     * time: a call that arrives while one plays is stored and replayed after it ends, so rapid
     * updates play in sequence. Returns quietly if no view is at the child index.
     */
    private void changeScoreAnim(final int childPos,float current,float target){
        if(isAnimatorPlaying){
            scoreInfos.add(new PKFKScoreInfo(childPos,current,target));
            return;
        }
        final View child = getChildAt(childPos);
        if(child==null) return;
        final LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
        ValueAnimator animator = ValueAnimator.ofFloat(current, target);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimatorPlaying = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the flag before replaying lets the recursive call start its animation
                // instead of queueing itself again.
                isAnimatorPlaying = false;
                if(scoreInfos.size()>0){
                    PKFKScoreInfo scoreInfo = scoreInfos.remove(0);
                    changeScoreAnim(scoreInfo.getChildPos(),scoreInfo.getStartWeight(),scoreInfo.getEndWeight());
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated weight and reassigns the params so the layout is
                // redone.
                layoutParams.weight = (float) animation.getAnimatedValue();
                child.setLayoutParams(layoutParams);
            }
        });
        animator.setDuration(1000);
        animator.start();
    }

    //----------pk开始准备 end-------------------

    //----------pk开始个数预警 start-------------
    public void startPKFKWarning(PKFKStatusInfo statusInfo) {
        // Any running blink is stopped and the colours are restored first, so only one side blinks
        // at a time.
        endPKFKWarning();
        // Blinking starts only for status 6; any other status just leaves the bars restored.
        if(statusInfo.getStatus() == 6){
            Message message = new Message();
            // Message 0 blinks the left side and 1 the right. Role 2 maps to the left when the
            // anchor is king and to the right otherwise, and role 1 the reverse; any other role
            // sends nothing.
            switch (statusInfo.getAffectedRole()){
                case 2:
                    if(isCurrentAnchorKing){
                        message.what = 0;
                    }else{
                        message.what = 1;
                    }
                    handler.sendMessage(message);
                    break;
                case 1:
                    if(isCurrentAnchorKing){
                        message.what = 1;
                    }else{
                        message.what = 0;
                    }
                    handler.sendMessage(message);
                    break;
            }
        }
    }

    public void endPKFKWarning() {
        // Dropping the queued messages ends the self-rescheduling blink loop.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        // Backgrounds and tags are reset to the side colours chosen in addFightKingChildren; this
        // needs children 0, 1, 4 and 5 of the two-sided layout to exist.
        int leftBgRes = isCurrentAnchorKing?progressBarBg[0]:progressBarBg[2];
        int rightBgRes = isCurrentAnchorKing?progressBarBg[2]:progressBarBg[0];
        getChildAt(0).setBackgroundResource(leftBgRes);
        getChildAt(0).setTag(leftBgRes);
        getChildAt(1).setBackgroundResource(leftBgRes);

        getChildAt(4).setBackgroundResource(rightBgRes);
        getChildAt(5).setBackgroundResource(rightBgRes);
        getChildAt(5).setTag(rightBgRes);
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that created
     * the view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int resId=0;
            // Each message flips one side between its normal and second background, then reposts
            // itself 250 ms later, so the side keeps blinking until its messages are removed. Only
            // the label's tag is read and written; the bar copies the label's new background.
            switch (msg.what) {
                case 0:
                     resId = getAffectedDrawable(getChildAt(0));
                    if(resId!=0){
                        getChildAt(0).setBackgroundResource(resId);
                        getChildAt(0).setTag(resId);
                        getChildAt(1).setBackgroundResource(resId);
                        Message message = new Message();
                        message.what = 0;
                        handler.sendMessageDelayed(message,WARNING_ANIM_INTERVAL);
                    }
                    break;
                case 1:
                    resId = getAffectedDrawable(getChildAt(5));
                    if(resId!=0){
                        getChildAt(4).setBackgroundResource(resId);
                        getChildAt(5).setBackgroundResource(resId);
                        getChildAt(5).setTag(resId);
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessageDelayed(message,WARNING_ANIM_INTERVAL);
                    }
                    break;
            }
        }

        // Maps each of the three backgrounds to its second variant and back. A missing view, a
        // missing tag or an unknown id yields 0, which stops the loop. Example: tag progressbar2
        // gives progressbar2_2, and the next step returns to progressbar2.
        private int getAffectedDrawable(View view) {
            int result = 0;
            if(view==null || view.getTag() == null) return result;
            int resId = (int)view.getTag();
            if(resId==R.drawable.pk_fk_progressbar1){
                result = R.drawable.pk_fk_progressbar1_2;
            }else if(resId==R.drawable.pk_fk_progressbar1_2){
                result = R.drawable.pk_fk_progressbar1;
            }else if(resId==R.drawable.pk_fk_progressbar2){
                result = R.drawable.pk_fk_progressbar2_2;
            }else if(resId==R.drawable.pk_fk_progressbar2_2){
                result = R.drawable.pk_fk_progressbar2;
            }else if(resId==R.drawable.pk_fk_progressbar3){
                result = R.drawable.pk_fk_progressbar3_2;
            }else if(resId==R.drawable.pk_fk_progressbar3_2){
                result = R.drawable.pk_fk_progressbar3;
            }
            return result;
        }
    };

    //----------pk开始个数预警 end-------------

    public void refreshPKValues() {
        // Returns to no-contest mode with fresh score lists, stops any blinking and removes every
        // child.
        pkType = TYPE_NO_PK;
        callKingPreviousValues = new ArrayList<>();
        fightKingPreviousValues = new ArrayList<>();
        scoreInfos.clear();
        if(handler!=null)
            handler.removeCallbacksAndMessages(null);
        removeAllViews();
    }
}
