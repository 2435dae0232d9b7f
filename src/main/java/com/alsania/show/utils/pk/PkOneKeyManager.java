/*
 * Drives the one-tap gift panel in a voice-room PK. initOneKeySendGiftView must run first: it
 * inflates the panel into the given container and keeps its image views. After that,
 * handleOneKeySendGift reacts to pushed JSON messages by showing the panel (loading its images,
 * wiring a click on the background and starting an endless pulse) or by hiding it. A click goes
 * through sendGift, which posts the gift with flag 1 and branches on the status code: success
 * hides the panel, a coin reminder asks for confirmation and resends with flag 2, and a recharge
 * code offers the recharge page. The scene, the current AnimatorSet and the in-flight flag are
 * shared across these calls.
 */
package com.alsania.show.utils.pk;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elbedex.ui.R;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.resource.ResourceManager;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.RectifyRuleUtils;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.utils.recharge.RechargeRedirectManager;
import com.renmezo.ImageLoadManager;

import org.json.JSONObject;

/**
 * @Description 语音房PK一键送礼管理类
 *
 */
public class PkOneKeyManager {
    /**
     * The activity is used as the view and dialog context, for the room id, for the bind-phone
     * page and for the cached balance in baseInfo.
     */
    private AudioShowActivity mActivity;
    private ImageView iv_onekey_gift;
    private ImageView iv_onekey_send_gift;
    private ImageView iv_onekey_send_gift_bg;
    private ImageView iv_onekey_gift_num;
    private RelativeLayout rl_onekey_send_gift;
    /**
     * Holds the pulse of the latest shown panel so that cancleAnim can stop it before a new pulse
     * starts or when the panel is hidden.
     */
    private AnimatorSet animatorSet;
    /**
     * Set before a request goes out and cleared when its callback runs; sends attempted in between
     * are dropped.
     */
    private boolean mIsLoading;
    /**
     * Taken from the latest subtype 1 message and read at request time, so a confirmation retry
     * sends the scene current at that moment.
     */
    private String scene;
    private String pkId;

    public PkOneKeyManager(AudioShowActivity activity){
        mActivity = activity;
    }

    /**
     * 初始化一键送礼控件
     * @param rlOnekeySendGift  外层布局
     */
    public void initOneKeySendGiftView(RelativeLayout rlOnekeySendGift) {
        rl_onekey_send_gift = rlOnekeySendGift;
        // The layout is attached directly to the container, so the findViewById calls below search
        // the container itself; each call adds another copy of the layout.
        LayoutInflater.from(mActivity).inflate(R.layout.layout_onekey_send_gift, rlOnekeySendGift, true);
        iv_onekey_gift = (ImageView) rlOnekeySendGift.findViewById(R.id.iv_onekey_gift);
        iv_onekey_send_gift_bg = (ImageView) rlOnekeySendGift.findViewById(R.id.iv_onekey_send_gift_bg);
        iv_onekey_send_gift = (ImageView) rlOnekeySendGift.findViewById(R.id.iv_onekey_send_gift);
        iv_onekey_gift_num = (ImageView) rlOnekeySendGift.findViewById(R.id.iv_onekey_gift_num);
    }


    /**
     * 处理一键送礼逻辑
     * @param data 一键送礼数据
     * @param fuid 被送礼人id
     */
    public void handleOneKeySendGift(JSONObject data, final int fuid) {
        // Until initOneKeySendGiftView has run, incoming messages are ignored.
        if (rl_onekey_send_gift == null) {
            return;
        }
        // Subtype 1 shows the panel and subtype 2 hides it; any other value, including 0 from a
        // missing field, leaves the panel as it is.
        int subtype = data.optInt("subtype");
        if (subtype == 1) {
            rl_onekey_send_gift.setVisibility(View.VISIBLE);
            scene = data.optString("scene");
            pkId = data.optString("pkId");
            //送礼参数
            final int giftId = data.optInt("giftId");
            final int giftTplId = data.optInt("giftTplId");
            final int giftNum = data.optInt("giftNum");
            //其他参数
            String countPic = data.optString("countPic");
            String bg = data.optString("bg");
            String strikePic = data.optString("strikePic");
            // The sender id and room id are read once per message and captured as finals for the
            // click listener below.
            final int uid = SharePrenceUtil.getLonginInfo(mActivity).getUserId();
            final int roomid = mActivity.getRoomId();
            // The gift icon URL is built from the gift id, while the count, background and strike
            // images come straight from the message.
            ImageLoadManager.loadImage(ResourceManager.getGiftUtl(Integer.toString(giftId)), iv_onekey_gift);
            ImageLoadManager.loadImage(countPic, iv_onekey_gift_num);
            ImageLoadManager.loadImage(bg, iv_onekey_send_gift_bg);
            ImageLoadManager.loadImage(strikePic, iv_onekey_send_gift);
            //底色点击一键送礼
            iv_onekey_send_gift_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Users who must bind a phone are sent to that page and no request is made.
                    if (RectifyRuleUtils.isNeedBindPhone()) {
                        mActivity.jumpBindPhoneH5Page();
                        return;
                    }
                    sendGift(giftId, giftTplId, giftNum, uid, fuid, roomid, 1);
                }
            });
            // Stops the previous pulse before a new set is created, so two sets never scale the
            // container at the same time.
            cancleAnim();
            // Each 1000 ms linear cycle scales 0.9 up to 1.4 and back to 0.9, so the panel grows
            // by 0.5 over 500 ms, then shrinks, and repeats forever until cancelled.
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(rl_onekey_send_gift, "ScaleX", new float[]{0.9f, 1.4f, 0.9f});
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(rl_onekey_send_gift, "ScaleY", new float[]{0.9f, 1.4f, 0.9f});
            animator1.setDuration(1000);
            animator1.setRepeatCount(Animation.INFINITE);
            animator1.setInterpolator(new LinearInterpolator());
            animator2.setDuration(1000);
            animator2.setRepeatCount(Animation.INFINITE);
            animator2.setInterpolator(new LinearInterpolator());
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(animator1, animator2);
            animatorSet.start();
        } else if (subtype == 2) {
            // Stops the pulse before hiding, so no infinite animator keeps running on a view that
            // is gone.
            cancleAnim();
            rl_onekey_send_gift.setVisibility(View.GONE);
        }
    }

    /**
     * 停止动画
     */
    private void cancleAnim(){
        // Cancels only when a set exists and has started; a null or finished set is left alone.
        if (animatorSet != null && (animatorSet.isRunning() || animatorSet.isStarted())) {
            animatorSet.cancel();
        }
    }

    /**
     * 送礼
     * @param giftId 礼物id
     * @param giftTplId 礼物模板id
     * @param giftNum 礼物数量
     * @param uid 送礼用户id
     * @param fuid 被送礼用户id
     * @param roomid 房间id
     * @param flag 送礼标记，1 直接送礼，2 确认提示后送礼
     */
    private void sendGift(final int giftId, final int giftTplId, final int giftNum, int uid, int fuid, final int roomid, int flag){
        // Drops the call while an earlier request has not returned, so repeated taps do not send
        // the gift twice.
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        EnBaseHttpParams params = new EnBaseHttpParams();
        params.addJsonBodyParams("scene", scene);
        params.addJsonBodyParams("giftId", giftId);
        params.addJsonBodyParams("giftTplId", giftTplId);
        params.addJsonBodyParams("giftNum", giftNum);
        params.addJsonBodyParams("uid", uid);
        params.addJsonBodyParams("fuid", fuid);
        params.addJsonBodyParams("roomid", roomid);
        params.addJsonBodyParams("flag", flag);
        EnBaseHttpParser parser = new EnBaseHttpParser(1);
        // The room id is put into the path; for example, room 123 gives v2/yrooms/123/sendGift.
        String url = EnBaseHttpRequest.getUrlWithPath(String.format("v2/yrooms/%d/sendGift", roomid), 1);
        new EnBaseHttpRequest(url, params, parser, mActivity).startRequest(new HttpCallback() {
            @Override
            public void onRequestFinish(EnBaseHttpRequest request, Object result) {
                // Cleared before any branch, so the confirm dialog's retry and later taps are not
                // blocked.
                mIsLoading = false;
                // Results that are not a JSONObject are skipped entirely, and the panel stays as
                // it was.
                if (result instanceof JSONObject) {
                    JSONObject obj = (JSONObject) result;
                    int statuscode = obj.optInt("statuscode");
                    String message = obj.optString("message");
                    JSONObject data = obj.optJSONObject("data");
                    // Success needs both status 0 and a data object; the panel is then hidden and
                    // its pulse stopped.
                    if (statuscode == 0 && data != null) {
                        cancleAnim();
                        rl_onekey_send_gift.setVisibility(View.GONE);
                        int leftMoney = data.optInt("money");
                        // A money value of 0, which is also what optInt returns for a missing
                        // field, leaves the cached balance unchanged.
                        if (leftMoney != 0) {
                            mActivity.baseInfo.setMoney(leftMoney);
                        }
                        trackOneKeySendGiftResult(true);
                    } else if (statuscode == -165001 || statuscode == -165002) { //发送礼物送币提醒
                        showGiftNotEnoughDialog(giftId, giftTplId, giftNum, uid, fuid, roomid, message);
                    } else if (statuscode == -161003) { //渠道充值引导
                        dialogForAsk(message);
                    } else {
                        Utils.showToast(message);
                        trackOneKeySendGiftResult(false);
                    }
                }
            }
        });
    }

    /**
     * 送礼币不足弹窗提示
     * @param giftId 礼物id
     * @param giftTplId 礼物模板id
     * @param giftNum 礼物数量
     * @param uid 送礼用户id
     * @param fuid 被送礼用户id
     * @param roomid 房间id
     * @param message 提示
     */
    private void showGiftNotEnoughDialog(final int giftId, final int giftTplId, final int giftNum, final int uid, final int fuid, final int roomid, String message) {
        // Confirm resends the identical parameters with flag 2 and goes through the same in-flight
        // guard; cancel only records a failed result.
        new AlertDialog.Builder(mActivity).setTitle(R.string.send_gift_alert)
                .setMessage(message)
                .setPositiveButton(
                        R.string.positive,
                        (dialog, whichButton) -> {
                            // Taps in quick succession are ignored before the retry is sent.
                            if (Utils.isFastClick()) {
                                return;
                            }
                            sendGift(giftId, giftTplId, giftNum, uid, fuid, roomid, 2);
                        })
                .setNegativeButton(
                        R.string.negative,
                        (dialog, whichButton) -> trackOneKeySendGiftResult(false)).show();
    }

    /**
     * 渠道充值弹窗提示
     * @param message 提示
     */
    private void dialogForAsk(String message) {
        // The failure is recorded before the dialog opens, because the gift was not sent whatever
        // the user picks next.
        trackOneKeySendGiftResult(false);
        new AlertDialog.Builder(mActivity).setTitle(R.string.send_gift_alert)
                .setMessage(message)
                .setPositiveButton(
                        R.string.get_money_free,
                        (dialog, whichButton) -> {
                            if (Utils.isFastClick()) {
                                return;
                            }
                            // Confirm opens the recharge product page; the negative button has no
                            // listener and only closes the dialog.
                            RechargeRedirectManager.enterProductActivity(mActivity);
                        })
                .setNegativeButton(
                        R.string.negative,
                        null).show();
    }

    /**
     * 关闭一键送礼弹板
     */
    public void dismissSendGiftView() {
        // Does nothing when initOneKeySendGiftView has not run; otherwise it stops the pulse and
        // hides the panel, just like subtype 2.
        if (rl_onekey_send_gift != null) {
            cancleAnim();
            rl_onekey_send_gift.setVisibility(View.GONE);
        }
    }

    /**
     * 一键送礼结果统计
     * @param succeed 是否成功
     */
    private void trackOneKeySendGiftResult(boolean succeed) {

    }
}
