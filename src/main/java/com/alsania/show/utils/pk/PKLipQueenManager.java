/*
 * Drives the PK overlay of an audio show room. It inflates its own layout into the given parent
 * and shows buttons that pull the opposing anchor's room, avatar or arrow markers that switch
 * rooms, and a blinking last-hit gift button. The activity calls it in order: pkStarted sets the
 * PK flags and room id, showLastGapGiftView arms the gift, and pkPeriodFinished,
 * punishmentPeriodFinished and onDestroy tear parts down again. Tapping the gift fetches the
 * backpack through the activity's task queue, and the reply lands on mHandler, where refresh
 * either sends the gift, asks the user to pay, or offers a recharge.
 */
package com.alsania.show.utils.pk;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.PKArrangeMicItem;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.service.TaskService;
import com.alsania.show.bean.GiftBean;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.AudioShowActivityUtil;
import com.alsania.utils.CustomDialogActionCallBack;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.ImageLoadingListenerForRound;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.utils.recharge.RechargeRedirectManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class PKLipQueenManager {

    /**
     * Delay in milliseconds between the two frames of the gift button's blink, so one
     * big-then-small cycle takes 500 ms.
     */
    private static final int BAO_JI_INTERVAL = 250;
    private View mContentView;
    private AudioShowActivity mActivity;
    private View ll_pk_enter_other_room;
    private TextView tv_enter_other_room;
    private ImageView iv_chun_huang_bao_ji;
    /**
     * Room pulled by both jump buttons; 0 means no room is known, and both click handlers then do
     * nothing.
     */
    private int otherAnchorRoomid;
    private ImageLoader mImageLoader;
    private RelativeLayout mArrangeMicContainer;
    /**
     * True only from pkStarted until the next hideLastGaspGiftView; the gift button is shown only
     * while this holds.
     */
    private boolean isPKing;
    /**
     * Unlike isPKing, this stays false after the PK period ends and becomes true again only when
     * punishment finishes, or on onDestroy outside a PK; isPKing() reports its negation.
     */
    private boolean isPKend = true;

    /**
     * The parent is a RelativeLayout, so addView gives the content view RelativeLayout params, and
     * the MarginLayoutParams cast below holds. The two init calls must come after the inflate
     * because they look views up in mContentView.
     */
    public PKLipQueenManager(AudioShowActivity activity, RelativeLayout parent) {
        mActivity = activity;
        mImageLoader = ImageLoader.getInstance(activity);
        mContentView = View.inflate(activity, R.layout.rl_pk_lip_queen_layout, null);
        parent.addView(mContentView);
        mArrangeMicContainer = (RelativeLayout) mContentView.findViewById(R.id.arrange_mic_container);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mContentView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.topMargin = Utils.getNewPKAreaTopMargin();

        ViewGroup.LayoutParams lp = mArrangeMicContainer.getLayoutParams();
        lp.height = Utils.getVideoHeight43();

        initLiveBtnView();
        initLastGaspGiftView();
    }

    private View findViewById(int id) {
        return mContentView.findViewById(id);
    }

    /**
     * True selects the 4:3 video height and false half of the new video height; setLayoutParams is
     * needed so the changed height is applied.
     */
    public void updateLayout(boolean SwitchFullOrHalfView) {
        ViewGroup.LayoutParams lp = mArrangeMicContainer.getLayoutParams();
        if (SwitchFullOrHalfView) {
            lp.height = Utils.getVideoHeight43();
        } else {
            lp.height = Utils.getNewVideoHeight() / 2;
        }
        mArrangeMicContainer.setLayoutParams(lp);
    }

    //初始化按钮
    public void initLiveBtnView() {
        ll_pk_enter_other_room = findViewById(R.id.ll_pk_enter_other_room);
        ll_pk_enter_other_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while pushOrPull is set or before a room id has been stored.
                if (mActivity.pushOrPull || otherAnchorRoomid == 0) {
                    return;
                }
                LoginResultInfo resultInfo = SharePrenceUtil.getLonginInfo(mActivity);
                // The toast says a live broadcast is in progress; it is shown when there is no
                // current anchor or the logged-in user is that anchor.
                if (mActivity.currentAnchor == null
                        || mActivity.currentAnchor.getAnchor_uid() == resultInfo.getUserId()) {
                    Utils.showToast("开播中，无法跳转到其他直播间");
                } else {
                    AudioShowActivityUtil.startPull(mActivity, otherAnchorRoomid, "");
                }
            }
        });
        ll_pk_enter_other_room.setVisibility(View.GONE);
    }

    //显示进入对方直播间按钮
    public void showLiveBtnView(int otherAnchorRoomid) {
        // Stored in the field shared with tv_enter_other_room, so either button pulls this room.
        this.otherAnchorRoomid = otherAnchorRoomid;
        ll_pk_enter_other_room.setVisibility(View.VISIBLE);
    }

    //隐藏进入对方直播间按钮
    public void hideLiveBtn() {
        ll_pk_enter_other_room.setVisibility(View.GONE);
    }


    //显示主播之间可以跳转直播间的view
    public void showArrangeMicSwitchRoomView(boolean isFull, ArrayList<PKArrangeMicItem> pkArrangeMicItemList) {
        // 删除已有的
        hideArrangeMicSwitchRoomView();
        // The container has already been emptied, so repeated calls replace the markers instead of
        // stacking them; null items and items not flagged for showing are skipped.
        for (int i = 0; i < pkArrangeMicItemList.size(); i++) {
            final PKArrangeMicItem pkArrangeMicItem = pkArrangeMicItemList.get(i);
            if (pkArrangeMicItem == null || !pkArrangeMicItem.isShowItem()) {
                continue;
            }

            // Copied into a final local so each marker's click listener pulls its own item's room.
            final int roomId = pkArrangeMicItem.getRoomId();
            View contentView = null;
            if (pkArrangeMicItem.isShowAvatar()) {
                // 头像
                contentView = LayoutInflater.from(mActivity).inflate(R.layout.arrange_mic_switch_room_item, null);
                mArrangeMicContainer.addView(contentView);
                // Read back after addView, so these are the container's default RelativeLayout
                // params, which are then edited and set again below.
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
                ImageView ivAvatar = (ImageView) contentView.findViewById(R.id.iv_avatar);
                mImageLoader.displayImage(pkArrangeMicItem.getAvatar(), ivAvatar,
                        new ImageLoadingListenerForRound(ivAvatar));
                TextView tvNickname = (TextView) contentView.findViewById(R.id.tv_nickname);
                tvNickname.setText(pkArrangeMicItem.getNickname());

                // Type 1 pins the avatar bottom-right and type 2 offsets it from the top-left; any
                // other type leaves the default top-left position with no margins.
                switch (pkArrangeMicItem.getLayoutType()) {
                    case 1: {
                        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        rlp.bottomMargin = DensityUtil.dip2px(4);
                        // At a density of 3 and a window 1080 px wide, right == 1 gives a 24 px
                        // right margin, and anything else gives 24 + 540 = 564 px, which moves the
                        // avatar into the left half.
                        if (pkArrangeMicItem.getRectF().right == 1) {
                            rlp.rightMargin = DensityUtil.dip2px(8);
                        } else {
                            rlp.rightMargin = DensityUtil.dip2px(8) + Utils.getWindowWidth() / 2;
                        }
                        break;
                    }
                    case 2: {
                        rlp.topMargin = DensityUtil.dip2px(15);
                        rlp.leftMargin = DensityUtil.dip2px(5);
                        break;
                    }
                }
                contentView.setLayoutParams(rlp);

            } else {
                // 箭头
                Utils.adjustRectF(isFull, pkArrangeMicItem.getRectF());

                if (pkArrangeMicItem.getRectF().right <= 0 || pkArrangeMicItem.getRectF().bottom <= 0) {
                    continue;
                }
                contentView = new View(mActivity);
                // The arrow is a 15 dp square placed at the item rectangle's left edge.
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(DensityUtil.dip2px(15), DensityUtil.dip2px(15));
                rlp.leftMargin = Math.round(pkArrangeMicItem.getRectF().left);
                // Half mode subtracts the PK area's top margin because the container sits below
                // it. With bottom 600, a 45 px arrow and 5 dp = 15 px, full mode gives 540; with a
                // 200 px top margin, half mode gives 340.
                if (isFull) {
                    rlp.topMargin = Math.round(pkArrangeMicItem.getRectF().bottom - rlp.height - DensityUtil.dip2px(5));
                } else {
                    rlp.topMargin = Math.round(pkArrangeMicItem.getRectF().bottom - Utils.getNewPKAreaTopMargin() - rlp.height - DensityUtil.dip2px(5));
                }
                mArrangeMicContainer.addView(contentView, rlp);
                contentView.setBackgroundResource(R.drawable.arrange_mic_switch_room_arrow_bg);
            }

            // Avatar and arrow markers alike pull the room captured for their item.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AudioShowActivityUtil.startPull(mActivity, roomId, "");
                }
            });
        }
    }

    /**
     * Removes every child of the container, which means all avatar and arrow markers.
     */
    public void hideArrangeMicSwitchRoomView() {
        mArrangeMicContainer.removeAllViews();
    }

    /**
     * Sent as the category string only when the gift was found in the user's backpack.
     */
    private static final int GIFT_CATEGORY = 999;

    /**
     * Blocks a second backpack request while one is pending. It is cleared on every reply to the
     * backpack task, on a successful send, and in hideLastGaspGiftView.
     */
    private boolean isGetPacking;
    /**
     * Filled lazily from the first entry of the activity's giftTpList, and kept once it is
     * nonzero.
     */
    private int gifttpl_id;
    /**
     * Reset before each backpack request and set when the reply lists giftId.
     */
    private boolean containsGift;
    private int giftId;
    private int price;
    private String giftName;

    public void initLastGaspGiftView() {
        tv_enter_other_room = (TextView) findViewById(R.id.tv_enter_other_room);
        tv_enter_other_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the button above, this handler does not check whether the viewer is the
                // current anchor.
                if (mActivity.pushOrPull || otherAnchorRoomid == 0) {
                    return;
                }
                AudioShowActivityUtil.startPull(mActivity, otherAnchorRoomid, "");
            }
        });
        tv_enter_other_room.setVisibility(View.GONE);

        iv_chun_huang_bao_ji = (ImageView) findViewById(R.id.iv_chun_huang_bao_ji);
        iv_chun_huang_bao_ji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // giftId 0 means no gift is armed, so the tap is ignored.
                if (giftId == 0) {
                    return;
                }
                if (!isGetPacking) {
                    isGetPacking = true;
                    getBackpack();
                }
            }
        });
        iv_chun_huang_bao_ji.setVisibility(View.GONE);
    }

    /**
     * Sets both PK flags and shows the jump label with the mode name.
     */
    public void pkStarted(final int otherAnchorRoomid, String pkModeName) {
        isPKing = true;
        isPKend = false;
        this.otherAnchorRoomid = otherAnchorRoomid;
        tv_enter_other_room.setText(pkModeName);
        tv_enter_other_room.setVisibility(View.VISIBLE);
    }

    public void hideLiveJumpBtn() {
        tv_enter_other_room.setVisibility(View.GONE);
    }

    /**
     * Stops both handlers, so pending task replies and the blink loop are dropped, then disarms
     * the gift so taps do nothing until it is armed again.
     */
    public void hideLastGaspGiftView() {
        isPKing = false;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (baoJiHandler != null) {
            baoJiHandler.removeCallbacksAndMessages(null);
        }
        iv_chun_huang_bao_ji.setVisibility(View.GONE);
        giftId = 0;
        isGetPacking = false;
    }

    /**
     * isPKend becomes the negation of isPKing, so a manager destroyed mid-PK keeps reporting
     * isPKing() as true; hideLastGaspGiftView then clears isPKing itself.
     */
    public void onDestroy() {
        if (isPKing) {
            isPKend = false;
        } else {
            isPKend = true;
        }
        hideArrangeMicSwitchRoomView();
        hideLiveBtn();
        hideLiveJumpBtn();
        hideLastGaspGiftView();
    }

    public void pkPeriodFinished() {
        hideLastGaspGiftView();
    }

    /**
     * Apart from onDestroy, this is the only place that marks the PK as ended, so isPKing() turns
     * false only here.
     */
    public void punishmentPeriodFinished() {
        isPKend = true;
        hideLiveJumpBtn();
        hideLastGaspGiftView();
    }

    //显示最后一击按钮
    public void showLastGapGiftView(int giftid, boolean isShow, int needPrice, String giftName) {
        // Outside a PK the arguments are ignored and the stored gift fields keep their old values.
        if (!isPKing) {
            iv_chun_huang_bao_ji.setVisibility(View.GONE);
            return;
        }
        if (gifttpl_id == 0) {
            if (mActivity.giftTpList != null && mActivity.giftTpList.size() > 0) {
                gifttpl_id = mActivity.giftTpList.get(0).gifttpl_id;
            }
        }
        this.giftId = giftid;
        this.price = needPrice;
        this.giftName = giftName;
        // A NONE_ANIME_FLAG message starts the blink loop on its large frame.
        if (isShow) {
            if (baoJiHandler != null) {
                baoJiHandler.removeCallbacksAndMessages(null);
                Message message = new Message();
                message.what = NONE_ANIME_FLAG;
                baoJiHandler.sendMessage(message);
            }
            iv_chun_huang_bao_ji.setVisibility(View.VISIBLE);
        } else {
            if (baoJiHandler != null) {
                baoJiHandler.removeCallbacksAndMessages(null);
            }
            iv_chun_huang_bao_ji.setVisibility(View.GONE);
        }
    }

    /**
     * Receives task replies: what carries the task id and obj the result map, and both go to
     * refresh.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mHandler == null) {
                return;
            }
            int taskId = msg.what;
            refresh(msg.what, msg.obj, msg.arg1);
        }
    };

    /**
     * Requests the backpack for this room and user; refresh accepts the reply only when it carries
     * the same action value.
     */
    private void getBackpack() {
        containsGift = false;
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("roomid", mActivity.getRoomId());
        map.put("fuid", SharePrenceUtil.getLonginInfo(mActivity).getUserId());
        map.put("action", 33);
        Task task = new Task(Task.TASK_SEND_PRIVILEGE_REQUEST, map);
        mActivity.addTask(task, mActivity, mHandler);
    }

    //发送礼物送花
    private void sendGift() {
        // Refuses to send to oneself. This step needs currentAnchor to be non-null.
        if (mActivity.currentAnchor.getAnchor_uid() == mActivity.resultInfo.getUserId()) {
            Utils.showToast(mActivity.getString(R.string.send_gift_myself));
            return;
        }
        // The two requests differ only in the category field, which marks a gift taken from the
        // backpack.
        if (containsGift) {
            HashMap<Object, Object> map = new HashMap<Object, Object>();
            map.put("giftcount", 1);
            map.put("category", "" + GIFT_CATEGORY);
            map.put("type", 2);
            map.put("roomid", mActivity.getRoomId());
            map.put("fuid", mActivity.currentAnchor.getAnchor_uid());
            map.put("giftid", giftId);
            map.put("roomid", mActivity.getRoomId());
            map.put("gifttpl_id", gifttpl_id);
            Task task = new Task(Task.TASK_SHOW_SEND_GIFT, map);
            mActivity.addTask(task, mActivity, mHandler);
        } else {
            HashMap<Object, Object> map = new HashMap<Object, Object>();
            map.put("giftcount", 1);
            map.put("type", 2);
            map.put("roomid", mActivity.getRoomId());
            map.put("fuid", mActivity.currentAnchor.getAnchor_uid());
            map.put("giftid", giftId);
            map.put("gifttpl_id", gifttpl_id);
            Task task = new Task(Task.TASK_SHOW_SEND_GIFT, map);
            mActivity.addTask(task, mActivity, mHandler);
        }

    }

    /**
     * Each reply dismisses the progress dialog and unregisters the activity from TaskService
     * before the result map is read; a null map is ignored.
     */
    private void refresh(Object... params) {
        Utils.diessProgerss(mActivity);
        TaskService.removeActivity(mActivity);
        int taskId = (Integer) params[0];
        HashMap<?, ?> objMap = (HashMap<?, ?>) params[1];
        if (objMap != null) {
            // A status code of 0 means success; otherwise the server message is shown as a toast.
            int statusCode = (Integer) objMap.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            String mesageInfo = (String) objMap.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            switch (taskId) {
                case Task.TASK_SEND_PRIVILEGE_REQUEST:
                    if ((Integer) objMap.get("action") == 33) {
                        if (statusCode == 0) {
                            if (mActivity == null) {
                                return;
                            }
                            if (objMap.containsKey("money")) {
                                int money = (Integer) objMap.get("money");
                                if (mActivity.baseInfo != null) {
                                    mActivity.baseInfo.setMoney(money);
                                }
                            }
                            LinkedHashMap<?, ?> giftList = (LinkedHashMap<?, ?>) objMap.get("gift_list");
                            if (giftList == null) {
                                return;
                            }
                            // The backpack gifts are listed under the key "背包" in the gift_list
                            // map.
                            ArrayList<GiftBean> list = (ArrayList<GiftBean>) giftList.get("背包");
                            if (list != null && list.size() > 0) {
                                for (GiftBean bean : list) {
                                    // GiftBean ids are strings, so giftId is turned into a string
                                    // before the comparison.
                                    if (bean.getId().equals(giftId + "")) {
                                        containsGift = true;
                                    }
                                }
                            }
                            // Cleared before the send or the dialogs, so the button can be tapped
                            // again while a dialog is open.
                            isGetPacking = false;
                            if (containsGift) {
                                sendGift();
                            } else {
                                showBaoJiGiftDialog(price, giftName, new CustomDialogActionCallBack() {
                                    @Override
                                    public void userAction(boolean isClickSure) {
                                        if (isClickSure) {
                                            // A balance equal to the price is enough: with a
                                            // balance of 100 and a price of 100, the gift is
                                            // sent.
                                            if (mActivity.baseInfo.getMoney() >= price) {
                                                sendGift();
                                            } else {
                                                showBaoJiChargeDialog(new CustomDialogActionCallBack() {
                                                    @Override
                                                    public void userAction(boolean isClickSure) {
                                                        if (isClickSure) {
                                                            RechargeRedirectManager.enterProductActivity(mActivity);
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    }
                                });
                            }
                        } else {
                            isGetPacking = false;
                            Utils.showToast(mesageInfo);
                        }
                    }
                    break;

                case Task.TASK_SHOW_SEND_GIFT:
                    if (statusCode == 0) {
                        isGetPacking = false;
                        int sendgiftid = (Integer) objMap.get("giftid");
                        // The button is hidden only if the reply is for the gift armed now; a
                        // reply for an older gift leaves the button in place.
                        if (sendgiftid == giftId) {
                            if (baoJiHandler != null) {
                                baoJiHandler.removeCallbacksAndMessages(null);
                            }
                            iv_chun_huang_bao_ji.setVisibility(View.GONE);
                        }
                    } else {
                        Utils.showToast(mesageInfo);
                    }
                    break;
            }
        }
    }

    //春黄最后一击的提示
    public void showBaoJiGiftDialog(int needPrice, String giftName, CustomDialogActionCallBack callBack) {
        // Asks whether to spend needPrice diamonds on the named gift.
        showLastGaspDialog("是否花费" + needPrice + "蜜钻送出" + giftName + "礼物？", callBack);
    }

    //春黄最后一击的提示
    public void showBaoJiChargeDialog(CustomDialogActionCallBack callBack) {
        showLastGaspDialog("对不起，您的蜜钻余额不足。立即获取蜜钻？", callBack);
    }

    /**
     * Both prompts use an empty title and the shared negative and positive buttons; callBack gets
     * the user's choice.
     */
    private void showLastGaspDialog(String msg, CustomDialogActionCallBack callBack) {
        Utils.showDialogWithTwoButton(mActivity, "", msg, Utils.getString(R.string.negative),
                Utils.getColor(R.color.custom_dialog_negative), Utils.getString(R.string.positive),
                Utils.getColor(R.color.custom_dialog_positive), callBack, true);
    }

    private static final int BAO_JI_ANIME_START_FLAG = 1;
    private static final int NONE_ANIME_FLAG = 0;
    /**
     * The two cases post each other every BAO_JI_INTERVAL, switching between the large and small
     * drawables. The loop runs until something calls removeCallbacksAndMessages.
     */
    private Handler baoJiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case NONE_ANIME_FLAG:
                    iv_chun_huang_bao_ji.setBackgroundResource(R.drawable.chun_huang_bao_ji);
                    Message message = new Message();
                    message.what = BAO_JI_ANIME_START_FLAG;
                    baoJiHandler.sendMessageDelayed(message, BAO_JI_INTERVAL);
                    break;
                case BAO_JI_ANIME_START_FLAG:
                    iv_chun_huang_bao_ji.setBackgroundResource(R.drawable.chun_huang_bao_ji_littile);
                    Message messageStart = new Message();
                    messageStart.what = NONE_ANIME_FLAG;
                    baoJiHandler.sendMessageDelayed(messageStart, BAO_JI_INTERVAL);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reports the PK as ongoing from pkStarted through the punishment period, not just the PK
     * period that the isPKing field tracks.
     */
    public boolean isPKing() {
        return !isPKend;
    }
}
