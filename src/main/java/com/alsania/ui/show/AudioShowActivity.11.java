/*
 * Runs an audio live room on top of a Cocos2d-x activity and bridges the native game layer with
 * the Android UI. Native methods carry calls into Cocos, and callbacks coming back from it start
 * or stop anchor game publishing, start chest-box games and trigger platform animations. The
 * methods share the fields roomGameType, mMinimizedGameCode, isAnchorGamePlayIng and boxList:
 * startPublishGame sets the game state, stopPublishGame clears it, and checkGame reads it to
 * decide whether a new game may start. The activity also queues red packet countdowns, drives the
 * PK dialog, manages the public message font size dialog and picks pending H5 notices to show.
 */
package com.alsania.ui.show;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.elbedex.ui.R;
import com.alsania.domain.GetRedPacketEnterBean;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.RoomGameType;
import com.alsania.event.NewsNoticeInfo;
import com.alsania.h5notice.H5NoticeManager;
import com.alsania.h5notice.H5NotificationDialog;
import com.alsania.manager.PKDialogManager;
import com.alsania.resource.ResourceManager;
import com.alsania.show.bean.AnchorBean;
import com.alsania.show.bean.RoomInfo;
import com.alsania.show.bean.box.BoxItemBean;
import com.alsania.show.event.MessageEvent;
import com.alsania.show.event.RoomSvgaEvent;
import com.alsania.show.event.RoomVapEvent;
import com.alsania.show.fragment.InputFragment;
import com.alsania.show.fragment.JinshanPushFragment;
import com.alsania.show.fragment.RoomPlayerView;
import com.alsania.show.fragment.YJLiveShowView;
import com.alsania.show.utils.AnchorGameOfManager;
import com.alsania.show.utils.HalfScreenWebViewManager;
import com.alsania.show.utils.download.DownloadChestBoxGameManager;
import com.alsania.show.view.ChatMenuViewDialog;
import com.alsania.show.xmpp.Connector;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.CustomDialogActionCallBack;
import com.alsania.utils.DLog;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.utils.recharge.H5RechargeEvent;
import com.alsania.view.AnchorSpeechRateDialog;
import com.alsania.view.DragChooseView;
import com.alsania.view.MyDialog;
import com.alsania.view.RedPacketCountdownView;
import com.alsania.view.UpdateNotificationDialog;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioShowActivity extends Cocos2dxActivity {

    private HalfScreenWebViewManager mHalfScreenWebViewManager;

    private JinshanPushFragment mJinshanPushFragment;

    private AnchorGameOfManager gameOfManager;
    private MyDialog mChestBoxDialog;
    private MyDialog mFunctionDialog;
    private MyDialog mPublicMsgSizeDialog;
    private RoomPlayerView mRoomPlayerView;
    private ChatMenuViewDialog mSJChatMenuViewDialog;
    private int publicMsgSize;
    private boolean isStopVap = false;

    public int mMinimizedGameCode = -1;//当前最小化的游戏编号，-1 表示无最小化游戏
    /**
     * Stays NONE while no game runs; checkGame refuses to start another chest-box game while it is
     * anything else, startPublishGame sets ANCHOR_GAME unless told not to, and stopPublishGame
     * always resets it.
     */
    public RoomGameType roomGameType = RoomGameType.NONE;

    /**
     * Returns false when the menu dialog has never been created, so callers need no null check.
     */
    public boolean isChatListMenuShow() {
        if (mSJChatMenuViewDialog != null) {
            return mSJChatMenuViewDialog.isShowing();
        } else {
            return false;
        }
    }

    public boolean isFunctionDialogShow() {
        return mFunctionDialog != null && mFunctionDialog.isShowing();
    }

    /**
     * Delegates to the input fragment and returns false until that fragment is assigned.
     */
    public boolean isGiftDialogShow() {
        if (inputFragment != null) {
            return inputFragment.isGiftDialogShow();
        } else {
            return false;
        }
    }

    public boolean isGameDialogShow() {
        return mChestBoxDialog != null && mChestBoxDialog.isShowing();
    }


    /**
     * Compares the decimal text of each gameCode with the argument, so the argument must be just
     * the code's digits: "12" matches gameCode 12, but "012" or a JSON object never matches.
     * Returns the first match, or null for an empty list or no match.
     */
    public BoxItemBean getGameInfo(String json) {
        BoxItemBean boxItem;
        if (boxList != null && boxList.size() > 0) {
            for (int i = 0; i < boxList.size(); i++) {
                boxItem = boxList.get(i);
                if (("" + boxItem.gameCode).equals(json)) {
                    return boxItem;
                }
            }
        }
        return null;
    }

    /**
     * Expects JSON with channel and duration; missing keys give "" and 0 through optString and
     * optInt, and isChangeGameType defaults to true. Does nothing at all, state included, when the
     * push fragment is null. A parse failure is printed and leaves every field unchanged.
     */
    @Override
    public void startPublishGame(final String json) {//开启游戏直播
        if (mJinshanPushFragment != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                final String channel = jsonObject.optString("channel");
                final int duration = jsonObject.optInt("duration");
                boolean isChangeGameType = jsonObject.optBoolean("isChangeGameType", true);
                if (isChangeGameType) {
                    roomGameType = RoomGameType.ANCHOR_GAME;
                }
                // Set on the calling thread before the UI work is posted, so a stopPublishGame
                // arriving right after still sees the game as running.
                isAnchorGamePlayIng = true;
                runOnUiThread(() -> {
                    hidePKWebView();//隐藏游戏时的弹窗
                    gameOfManager.startPKTimer(duration);
                    mJinshanPushFragment.startGameRTC(channel);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void stopPublishGame() {//关闭游戏直播
        // The timer and roomGameType are reset on every call, even when no game was publishing.
        gameOfManager.stopPKTimer();
        roomGameType = RoomGameType.NONE;
        // The flag makes the fragment stop happen once: a second call finds it false and skips the
        // UI work.
        if (isAnchorGamePlayIng) {
            isAnchorGamePlayIng = false;
            if (mJinshanPushFragment != null) {
                runOnUiThread(() -> {
                    mJinshanPushFragment.stopPublishGame();
                });
            }
        }
    }

    public void showGameBubble() {
        if (mShowMainView != null) {
            mShowMainView.showGameBubble();
        }
    }

    public void stopMediaVoice() {
        finish();
    }

    private boolean isAnchorGamePlayIng = false;


    /**
     * Drops the message silently until Cocos reports ready. The JSON is turned into a string on
     * the caller's thread, so later changes to the object don't alter what is sent, and the native
     * call then runs on the GL thread.
     */
    public void sendMsgToCocos(JSONObject json) {
        if (ShowSelfApp.getInstance().mIsCocosReady) {
            final String msg = json.toString();
            runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    appToCocoXmppMessage(msg);
                }
            });
        }
    }

    @Override
    public void sendCocosXmppMsg(String json) {//发送xmpp消息
        if (gameOfManager != null) {
            gameOfManager.sendXmppMsg(json);
        }
    }

    /**
     * Reads the theme's spine map as JSON and acts on it only when its roomid equals the current
     * room. A missing roomid reads as 0, so such a map is ignored unless the room id is also 0.
     * Both the parsed object and the raw string go to analysisMessage.
     */
    public void handleRoomImage() {
        if (mRoomInfo == null) {
            return;
        }
        RoomInfo.RoomThemeBean roomTheme = mRoomInfo.getRoomTheme();
        if (roomTheme == null) {
            return;
        }

        String webP = roomTheme.getSpineMap();
        if (!TextUtils.isEmpty(webP)) {
            try {
                JSONObject json = new JSONObject(webP);
                int roomId = json.optInt("roomid");
                if (roomId != getRoomId()) {
                    return;
                }
                analysisMessage(roomId, json, webP);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onToAppPlayPlatFormAnimation(JSONObject json) {
        // While isStopVap is set, every platform animation request is dropped.
        if (isStopVap) {
            return;
        }
        // svga takes priority: when both keys are present only the SVGA event is posted, and when
        // neither is present nothing is posted.
        if (!TextUtils.isEmpty(json.optString("svga"))) {
            EventBus.getDefault().post(new RoomSvgaEvent(0, json));
        } else if (!TextUtils.isEmpty(json.optString("vap"))) {
            EventBus.getDefault().post(new RoomVapEvent(0, json));
        }
    }

    /**
     * 根据游戏编号查找并启动宝箱游戏
     *
     * @param gameCode
     * @return 是否找到该游戏
     */
    public boolean preStartGame(int gameCode) {
        // Stops at the first entry with a matching code, so duplicate codes never start twice; an
        // empty list returns false without calling checkGame.
        boolean isSuccess = false;
        for (int i = 0; i < boxList.size(); i++) {
            if (boxList.get(i).gameCode == gameCode) {
                checkGame(boxList.get(i));
                isSuccess = true;
                break;
            }
        }
        return isSuccess;
    }

    @Override
    protected void onCocosInitDone() {

    }

    /**
     * Acts on the game's downloadState: 0 queues a download, 1 does nothing, 2 tries to start the
     * game, and any other value is ignored.
     */
    private void checkGame(BoxItemBean boxItem) {
        switch (boxItem.downloadState) {
            case 0:
                // The state is set to 1 before enqueueing, so a repeated tap while the download is
                // pending hits case 1 and cannot queue the task twice.
                boxItem.downloadState = 1;
                DownloadChestBoxGameManager.getInstance().enqueueTask(boxItem, getRoomId());
                break;
            case 1:
                break;
            case 2:
                // With a game already running, the same code as the minimized game is resumed
                // through an event; any other code only gets a prompt, and nothing new starts.
                if (roomGameType != RoomGameType.NONE) {
                    if (mMinimizedGameCode == boxItem.gameCode) {
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.Type.RESUME_MINIMIZED_GAME));
                    } else {
                        Utils.showDialogWithSingleButton(AudioShowActivity.this, Utils.getString(R.string.prompt)
                                , "您还有游戏未结束！"
                                , ""
                                , Utils.getString(R.string.positive),
                                getResources().getColor(R.color.custom_dialog_positive_btn), null, true);
                    }
                } else {
                    StartChestBoxGame(boxItem.gameCode);
                }
                break;
        }
    }

    /**
     * Does nothing once the activity is finishing. The connector is closed straight after the
     * dialog is shown, not from the button callback.
     */
    public void finishDialog(String message) {
        if (isFinishing()) {
            return;
        }

        Utils.showDialogWithTwoButton(AudioShowActivity.this, getResources().getString(R.string.prompt),
                message,
                null,
                0,
                getResources().getString(R.string.positive),
                getResources().getColor(R.color.custom_dialog_positive),
                new CustomDialogActionCallBack() {

                    @Override
                    public void userAction(boolean isPositiveAction) {
                    }
                }, false);

        if (mConnector != null)
            mConnector.closeConnect();
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyBoard() {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard can only be hidden through a focused view's window token, so nothing
        // happens when no view has focus.
        View focusView = getCurrentFocus();
        if (focusView != null) {
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }

    /**
     * Returns false when there is no player view.
     */
    public boolean getIsChangeTo43() {
        if (mRoomPlayerView != null) {
            return mRoomPlayerView.isChangeTo43();
        } else {
            return false;
        }

    }

    public PKDialogManager pkDialogManager;

    /**
     * Creates the manager once and reuses it. The early return stops a second detail request while
     * the dialog is up, and the room id is set on every call before fetching, so the manager
     * follows the current room.
     */
    public void showPkDialog() {
        if (pkDialogManager == null) {
            pkDialogManager = new PKDialogManager(this);
        }
        if (pkDialogManager.isDialogShow()) {
            return;
        }
        pkDialogManager.setRoomId(getRoomId());
        pkDialogManager.getPkDetail();
    }

    /**
     * 显示主播语速设置
     */
    private void showAnchorSpeechRateDialog() {
        // The key joins today's date as yyyy_MM_dd with the user id, e.g.
        // IS_SHOW_ANCHOR_SPEECH_DIALOG_<day>_1234, so the dialog shows at most once per user per
        // day on this device. It needs resultInfo to be non-null.
        String today = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy_MM_dd"));
        String key = "IS_SHOW_ANCHOR_SPEECH_DIALOG_" + today + "_" + resultInfo.getUserId();
        boolean isShowToday = SPUtils.getInstance().getBoolean(key);
        if (!isShowToday) {
            // The flag is written before the dialog is shown, so a second call on the same day
            // reads true and skips.
            SPUtils.getInstance().put(key, true, true);
            new AnchorSpeechRateDialog(this).show();
        }
    }

    /**
     * After refreshing, the PK dot and bubble are cleared only if the dialog is visible;
     * showLinkMessageDote sets them again.
     */
    public void updatePKDialog() {
        if (pkDialogManager != null) {
            pkDialogManager.updatePkDialog();
            if (pkDialogManager.isDialogShow()) {
                if (mShowMainView != null) {
                    mShowMainView.hidePKMessageDote();
                    mShowMainView.showPkQipao(false);
                }
            }
        }
    }

    public void showLinkMessageDote() {
        if (mShowMainView != null) {
            mShowMainView.showPKMessageDote();
            mShowMainView.showPkQipao(true);
        }
    }

    /**
     * Queue of pending red packet countdown views. Only the first is attached to
     * rl_home_red_packet, and each TimeCount's onFinish removes its own view and attaches the
     * next.
     */
    private List<RedPacketCountdownView> timeCountViewList = new ArrayList<>();

    //弹出抢红包动画兼容多个红包
    class TimeCount extends CountDownTimer {
        /**
         * One CountDownTimer per red packet, holding the packet data it opens and the view whose
         * text it updates each tick.
         */
        GetRedPacketEnterBean mGetRedPacketEnterBean;
        RedPacketCountdownView mRedPacketCountdownView;

        public TimeCount(long millisInFuture, long countDownInterval, final GetRedPacketEnterBean pGetRedPacketEnterBean, RedPacketCountdownView pRedPacketCountdownView) {
            super(millisInFuture, countDownInterval);
            mGetRedPacketEnterBean = pGetRedPacketEnterBean;
            mRedPacketCountdownView = pRedPacketCountdownView;
        }

        /**
         * Always opens this packet's dialog and drops its view from the queue. The container is
         * only changed when this view is the one on display; then the next queued view replaces
         * it, or the container is hidden when the queue is empty.
         */
        @Override
        public void onFinish() {// 计时完毕时触发
            showOpenRedPacketDialog(mGetRedPacketEnterBean);
            timeCountViewList.remove(mRedPacketCountdownView);
            if (rl_home_red_packet.getChildAt(0) != null && rl_home_red_packet.getChildAt(0) == mRedPacketCountdownView) {
                rl_home_red_packet.removeView(mRedPacketCountdownView);
                if (timeCountViewList.size() > 0) {
                    rl_home_red_packet.addView(timeCountViewList.get(0));
                } else {
                    rl_home_red_packet.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Truncates to whole seconds and formats mm:ss. For example, 125999 ms gives 125 s, 2
         * minutes as "02:" and 5 seconds as "05", so the text is "02:05". Minutes of 10 or more
         * are printed as they are, e.g. "12:".
         */
        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            int Second = Integer.parseInt(String.valueOf(millisUntilFinished));
            int longtime = Second / 1000;
            // Under one second left, the tick returns without updating, so the last text shown
            // stays "00:01".
            if (longtime == 0) {
                return;
            }
            StringBuffer buffer = new StringBuffer();
            int f = longtime / 60;
            if (f >= 10) {
                buffer.append(f + ":");
            } else if (f < 10 && f > 0) {
                buffer.append("0" + f + ":");
            } else {
                buffer.append("00:");
            }
            longtime = longtime % 60;
            if (longtime >= 10) {
                buffer.append(longtime);
            } else if (longtime < 10 && longtime > 0) {
                buffer.append("0" + longtime);
            } else {
                buffer.append("00");
            }
            mRedPacketCountdownView.setTimeData(buffer.toString());
            // Re-shows the container on each tick, since an earlier onFinish may have hidden it
            // when the queue was empty.
            if (rl_home_red_packet.getVisibility() != View.VISIBLE) {
                rl_home_red_packet.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Smack delivers packets off the main thread, so each packet is wrapped and posted to the UI
     * thread.
     */
    private class ShowPacketListener implements PacketListener {
        @Override
        public void processPacket(Packet packet) {
            AudioShowActivity.this.runOnUiThread(new PacketRunnable(packet));
        }
    }

    private class PacketRunnable implements Runnable {
        private Packet packet;

        public PacketRunnable(Packet packet) {
            this.packet = packet;
        }

        @Override
        public void run() {
        }

    }

    public RoomInfo mRoomInfo;
    public AnchorBean currentAnchor;

    /**
     * Chest-box games searched by gameCode in getGameInfo and preStartGame; it starts empty and
     * non-null, so both loops are safe to run before it is filled.
     */
    public List<BoxItemBean> boxList = new ArrayList<>();

    /**
     * refreshRoomConsumptionCoinAmount only sends its request while this is false.
     */
    public boolean pushOrPull;
    public InputFragment inputFragment;


    private Connector mConnector = null;
    /**
     * Holds the last fetched amount and stays 0 until a request succeeds.
     */
    private int consumptionCoinAmount = 0;

    public YJLiveShowView mShowMainView;
    public LoginResultInfo resultInfo;

    /**
     * Bridge into the native Cocos layer; appToCocoXmppMessage is called on the GL thread by
     * sendMsgToCocos.
     */
    public native void appToCocoXMPPState(final int Msg, int roomId);

    public native void playPlatFormAnimationFinish(String fileName);

    public native void removeAnimation(int msgId);

    public native void toSendRequestCallback(String msg);

    public native void appToCocoMaximize();

    public native void releaseRootLayer();

    public native void hideRootWebView();

    public native void removeGmLayer();

    public native void showPlaneGmMaximize();

    public native void nativeSetGiftGameAppType();

    public native void initSmallHostGm(String msg);

    public native void appToCocoXmppMessage(String msg);

    private static native void nativeStartAnimation(String plistName);


    /**
     * EventBus delivers this on the main thread. Other event types are ignored, and the keyboard
     * is hidden before the bind phone page opens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showHalfBindPhonePage(MessageEvent messageEvent) {
        if (messageEvent.getType() == MessageEvent.Type.SHOW_BIND_PHONE_H5_HALF_PAGE) {
            hideKeyBoard();
            jumpBindPhoneH5Page();//显示绑定手机h5页面
        }
    }

    /**
     * 跳转到绑定手机页面
     */
    public void jumpBindPhoneH5Page() {
        String bindPhoneUrl = ResourceManager.getBindPhoneUrl();
        setWebView(bindPhoneUrl);
    }

    /**
     * SHOW_DIALOG opens the event's URL. Every other type only refreshes the half-screen web view,
     * and only if it exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(H5RechargeEvent event) {
        if (event.getType() == H5RechargeEvent.Type.SHOW_DIALOG) {
            setWebView(event.getUrl());
        } else {
            if (mHalfScreenWebViewManager != null) {
                mHalfScreenWebViewManager.refresh();
            }
        }
    }

    /**
     * Needs a logged-in user. The dialog object is reused, but its content is rebuilt on each call
     * while it is not showing. Size index 0 maps to 14, 1 to 16, and any other value to 18.
     */
    public void showPublicMsgSize() {
        if (resultInfo == null) {
            return;
        }
        if (mPublicMsgSizeDialog == null) {
            mPublicMsgSizeDialog = new MyDialog();
        }
        if (!mPublicMsgSizeDialog.isShowing()) {
            publicMsgSize = SharePrenceUtil.getPublicMsgSize(resultInfo.getUserId());
            View view = View.inflate(this, R.layout.layout_public_msg_size_item, null);
            TextView tv_show_how_text = (TextView) view.findViewById(R.id.tv_show_how_text);
            TextView view2 = (TextView) view.findViewById(R.id.tv_public_msg_correct);
            //设置默认字体大小
            if (publicMsgSize == 0) {
                tv_show_how_text.setTextSize(14);
            } else if (publicMsgSize == 1) {
                tv_show_how_text.setTextSize(16);
            } else {
                tv_show_how_text.setTextSize(18);
            }

            DragChooseView view3 = (DragChooseView) view.findViewById(R.id.dragChooseView);
            view3.setTextData("标准", "大", "超大");
            view3.setdefaultSelectedItem(publicMsgSize);
            view3.addOnChooseItemListener(new DragChooseView.OnChooseItemListener() {
                @Override
                public void chooseItem(int position, String name) {
                    // Dragging only previews the choice: it updates the field and the sample text,
                    // and nothing is stored until the confirm view is clicked.
                    publicMsgSize = position;
                    if (position == 0) {
                        tv_show_how_text.setTextSize(14);
                    } else if (position == 1) {
                        tv_show_how_text.setTextSize(16);
                    } else {
                        tv_show_how_text.setTextSize(18);
                    }
                }
            });

            view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.getInstance().send(EventBuilder.create()
                            .setCategory("TreasureBox")  //模块
                            .setPage("TreasureBoxPage")  //页面
                            .setAction("FontChange")    //事件
                            .setType(EventType.Click)   //事件类型
                            .addParam("uid", resultInfo.getUserId())
                            .addParam("roomid", getRoomId())
                            .addParam("status", publicMsgSize + 1)
                            .build());
                    Utils.showToast("设置成功");
                    // Persisting per user means getPublicMsgSize returns this choice on later
                    // reads.
                    SharePrenceUtil.savePublicMsgSize(resultInfo.getUserId(), publicMsgSize);
                    dismissPublicMsgDialog();
                }
            });

            mPublicMsgSizeDialog.showCustomDialog(this, view, 1F, Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT,
                    DensityUtil.dip2px(295), 0, R.style.dialog_transparent);
            // showLiveBottom runs on every dismissal, whether or not the choice was confirmed.
            mPublicMsgSizeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showLiveBottom();
                }
            });
        }
    }

    /**
     * 隐藏设置字体大小dialog
     */
    public void dismissPublicMsgDialog() {
        if (mPublicMsgSizeDialog != null && mPublicMsgSizeDialog.isShowing()) {
            mPublicMsgSizeDialog.dismiss();
        }
    }

    /**
     * 读取本地保存的公屏字体大小
     */
    public int getPublicMsgSize() {
        // Returns 0, the standard size, when no user is logged in.
        return resultInfo != null ? SharePrenceUtil.getPublicMsgSize(resultInfo.getUserId()) : 0;
    }

    /**
     * 刷新房间消费钻石数
     */
    private void refreshRoomConsumptionCoinAmount() {
        if (!pushOrPull && currentAnchor != null) {
            int anchorId = currentAnchor.getAnchor_uid();
            HashMap<String, Object> params = new HashMap<>();
            params.put("type", 0);
            // The anchor id fills the path, so anchor 1234 requests "/v2/yrooms/1234/rvg/money".
            RequestManager.sendJavaGetRequest(String.format("/v2/yrooms/%d/rvg/money", anchorId), new HashMap<>(), AudioShowActivity.this).subscribe(new ResponseObserver() {
                @Override
                public void onResponseFinish(int requestCode, String msg, BaseResp resp) {
                    // Only requestCode 0 updates the amount, and the "str" field is parsed as an
                    // integer.
                    if (requestCode == 0) {
                        String str = resp.getJsonString("str");
                        consumptionCoinAmount = Integer.valueOf(str);
                    }
                }
            });
        }
    }

    public int getConsumptionCoinAmount() {
        return consumptionCoinAmount;
    }


    /**
     * Synchronized so overlapping calls cannot pick the same notice. Nothing happens while the
     * update dialog is up. The first non-null notice whose location is "room" or "all" is chosen.
     */
    private synchronized void showH5() {
        if (UpdateNotificationDialog.getInstance().dialogIsShowing()) {
            return;
        }

        NewsNoticeInfo mNewsNoticeInfoTemp = null;
        List<NewsNoticeInfo> list = H5NoticeManager.getNotification();
        if (list != null) {
            DLog.e("H5NoticeManager---AudioShow", "" + list.size());
            for (NewsNoticeInfo mNewsNoticeInfo : list) {
                if (mNewsNoticeInfo == null) {
                    continue;
                }
                String location = mNewsNoticeInfo.getLocation();
                if (!TextUtils.isEmpty(location) && (location.equals("room") || location.equals("all"))) {
                    mNewsNoticeInfoTemp = mNewsNoticeInfo;
                    DLog.e("H5NoticeManager-AudioShow", mNewsNoticeInfo.toString());
                    break;
                }
            }
            boolean dialogIsShowing = H5NotificationDialog.getInstance().dialogIsShowing();

            if (mNewsNoticeInfoTemp != null) {
                String location = mNewsNoticeInfoTemp.getLocation();

                if (!TextUtils.isEmpty(location)) {
                    if (location.equals("all")) {
                        // Both locations follow the same rule: wait while an H5 dialog is showing,
                        // and show the notice only when this activity is on top.
                        if (dialogIsShowing) {
                            return;
                        }
                        if (Utils.isTopActivity("com.alsania.ui.show.AudioShowActivity")) {

                            // The notice is removed from the list before it is shown, so a later
                            // call cannot show it again.
                            H5NoticeManager.removeNotice(list, mNewsNoticeInfoTemp);
                            H5NoticeManager.showH5Notice(AudioShowActivity.this, mNewsNoticeInfoTemp);
                            H5NoticeManager.showTracker();
                        }
                    } else if (location.equals("room")) {
                        if (dialogIsShowing) {
                            return;
                        }
                        if (Utils.isTopActivity("com.alsania.ui.show.AudioShowActivity")) {
                            H5NoticeManager.removeNotice(list, mNewsNoticeInfoTemp);
                            H5NoticeManager.showH5Notice(AudioShowActivity.this, mNewsNoticeInfoTemp);
                            H5NoticeManager.showTracker();
                        }
                    }
                } else {
                    H5NoticeManager.removeNotice(list, mNewsNoticeInfoTemp);
                }
            }
        }
    }

    private void hideSystemUI() {
    }

    private void showSystemUI() {
    }

    public void resetBarProgress() {
    }

    public void setComBackFromShare() {
    }

    public void toStopMusic() {
    }

    //红包倒计时视图的容器
    private RelativeLayout rl_home_red_packet;


}
