/*
 * Routes PK signalling messages, each keyed by an integer "subtype", to the sub-managers built in
 * the constructor: normal PK, lip-queen, fight-king and one-key gift. When the activity is on the
 * push side (pushOrPull true), normal PK and link messages also update the activity's
 * pkDialogManager and start or stop RTC; on the viewer side they show or hide the live button
 * instead. Two further PK modes are tracked here only as boolean flags, and isPking combines them
 * with the sub-managers' states. One Handler holds the delayed post-result refresh, and onDestroy
 * clears it along with all PK views and flags.
 */
package com.alsania.show.utils.pk;

import android.graphics.RectF;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.alsania.domain.PKArrangeMicItem;
import com.alsania.domain.PKInfo;
import com.alsania.domain.pk.PKFKStatusInfo;
import com.alsania.domain.pk.PKFKUserInfo;
import com.alsania.show.event.MessageEvent;
import com.alsania.show.view.MvpEvaluationDialog;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.Utils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * PK管理类
 */
public class PKManager {

    /**
     * Supplies the room id, pushOrPull, pkDialogManager, resultInfo, crossPlatform,
     * landscapeEnabled and the RTC start and stop calls that the handlers below depend on.
     */
    private AudioShowActivity mActivity;
    private PKNormalManager mPkNormalManager;
    private PKLipQueenManager mPkLipQueenManager;
    private PKFightKingManager mPKFightKingManager;
    private PkOneKeyManager pkOneKeyManager;
    /**
     * Only the delayed refresh posted by subtype 5 goes through this handler, so subtypes 4, 8 and
     * 10 and onDestroy can cancel it before it overwrites a newer PK display.
     */
    private Handler mHandler = new Handler();
    private Handler mLinkHandler = new Handler();
    /**
     * These two flags are changed only by handleWuXiaMessage and handleXingJiMessage and by
     * onDestroy, and they are read only by isPking.
     */
    private boolean isWuXiaPking = false;
    private boolean isXingJiPking = false;
    /**
     * Becomes true when a viewer learns of a link (subtype 6 with refCmId above 0, or subtype 33
     * or 36 with isCm 1) and false on subtype 35 for viewers; onDestroy leaves it unchanged.
     */
    private boolean isLink = false;

    public PKManager(AudioShowActivity activity, RelativeLayout pkNomalLayout, RelativeLayout pkLipQueenLayout, RelativeLayout pkOneKey) {
        this.mActivity = activity;
        mPkNormalManager = new PKNormalManager(activity, pkNomalLayout);
        mPkLipQueenManager = new PKLipQueenManager(activity, pkLipQueenLayout);
        // The fight-king manager gets the same layout as the normal manager, which is why
        // updatePKLayout(int) forwards to both of them.
        mPKFightKingManager = new PKFightKingManager(activity, pkNomalLayout);
        pkOneKeyManager = new PkOneKeyManager(mActivity);
        // The one-key gift view is set up here once, so handleOneKeySendGift and onNewIntent can
        // rely on it existing.
        pkOneKeyManager.initOneKeySendGiftView(pkOneKey);
    }

    public void onNewIntent() {
        if (pkOneKeyManager != null) {
            pkOneKeyManager.dismissSendGiftView();
        }
        if (mPkNormalManager != null)
            mPkNormalManager.onNewIntent();
        // onDestroy runs after the gift view and the normal manager are cleared, so a new intent
        // resets every PK view, both mode flags and any pending delayed refresh.
        onDestroy();
    }

    public void onDestroy() {
        mPkLipQueenManager.onDestroy();
        mPKFightKingManager.endPK();
        // The true argument is the same one used in subtype 6 when no refCmId arrives; false is
        // passed only when the PK ended inside a link.
        mPkNormalManager.hidePk(true);
        isWuXiaPking = false;
        isXingJiPking = false;
        // Passing null removes every pending callback on mHandler, including the delayed result
        // refresh posted by subtype 5.
        mHandler.removeCallbacksAndMessages(null);
        mLinkHandler.removeCallbacksAndMessages(null);
    }

    public void updatePKLayout(int showType) {
        mPKFightKingManager.updatePKLayout(showType);
        mPkNormalManager.updatePKLayout(showType);
    }

    public void updatePKLayout(boolean ifLandscape) {
        mPkNormalManager.updatePKLayout(ifLandscape);
    }

    public void updateLipLayout(boolean ifLandscape) {
        mPkLipQueenManager.updateLayout(ifLandscape);
    }

    /**
     * 处理战神PK的相关信息
     */
    public void handleFightKingJson(JSONObject jsonData) throws Exception {
        // A missing subtype reads as 0 and matches no case. The dataJson string is still parsed
        // first, so an empty or malformed one makes new JSONObject throw, and the method passes
        // that exception on to its caller.
        int subtype = jsonData.optInt("subtype");
        String dataJson = jsonData.optString("dataJson");
        JSONObject json = new JSONObject(dataJson);
        PKFKStatusInfo statusInfo = PKFKStatusInfo.jsonToData(json);
        // A null status object ends processing before any subtype is handled, so no fight-king
        // call is made at all.
        if (statusInfo == null)
            return;
        switch (subtype) {
            case 8:
                ArrayList<PKFKUserInfo> roomUserArray = PKFKUserInfo.jsonToData(json, mActivity.getRoomId());
                mPKFightKingManager.userEnterRoom(statusInfo, roomUserArray);
                break;
            case 1:
                ArrayList<PKFKUserInfo> callKingArray = PKFKUserInfo.jsonToData(json, mActivity.getRoomId());
                mPKFightKingManager.startCallKing(statusInfo, callKingArray);
                break;
            case 12:
                mPKFightKingManager.startPKFKWarning(statusInfo);
                break;
            case 5:
                PKFKUserInfo.jsonToData(json, mActivity.getRoomId());
                mPKFightKingManager.startShowTime(statusInfo);
                break;
            case 4:
                ArrayList<PKFKUserInfo> exchangeKingArray = PKFKUserInfo.jsonToData(json, mActivity.getRoomId());
                mPKFightKingManager.startFightKing(statusInfo, exchangeKingArray);
                break;
            case 7:
                ArrayList<PKFKUserInfo> giftArray = PKFKUserInfo.jsonToData(json, mActivity.getRoomId());
                // The trailing true is passed only from this gift-progress message.
                mPKFightKingManager.changeFightKingProgress(statusInfo, giftArray, true);
                break;
            case 6:
                mPKFightKingManager.endPK();
                break;
            case 13:
                mPKFightKingManager.endPKFKWarning();
                break;
        }
    }

    /**
     * 处理普通的PK相关信息
     */
    public void handlePKMessage(JSONObject obj) {
        // Every exception in the switch is caught and printed, so a malformed payload stops
        // processing at the failing step and leaves later UI updates for that message undone.
        try {
            int subtype = obj.optInt("subtype");
            switch (subtype) {
                case 1: {//用户邀请PK消息
                    // Invite status is applied only on the push side when a dialog manager exists,
                    // and only when the payload's roomId matches the current room.
                    if (mActivity.pushOrPull && mActivity.pkDialogManager != null) {
                        // Single quotes are turned into double quotes before parsing, so payloads
                        // written with single-quoted JSON still parse.
                        String dataJson = obj.optString("dataJson").replace("'", "\"");
                        JSONObject dataJSONObj = new JSONObject(dataJson);
                        if (mActivity.getRoomId() == dataJSONObj.optInt("roomId")) {
                            mActivity.pkDialogManager.setPkStatus(1);
                            mActivity.pkDialogManager.refreshStatus();
                        }
                    }
                    break;
                }
                case 3: {//PK拒绝信息
                    if (mActivity.pushOrPull) {
                        String dataJsonRejectStr = obj.optString("dataJson").replace("'", "\"");
                        JSONObject dataJSONObj = new JSONObject(dataJsonRejectStr);
                        if (dataJSONObj.optInt("roomId") == mActivity.getRoomId()) {
                            Utils.showToast("对方正忙，婉拒了您的邀请！");
                        }

                    }
                    break;
                }
                case 6: {//结束PK
                    String dataJson = obj.optString("dataJson").replace("'", "\"");
                    // mvpUid and cmId come from the top-level message, while pkId, roomId and
                    // toRoomIds come from the nested dataJson.
                    int mvpUid = obj.optInt("mvpUid");
                    int refCmId = obj.optInt("cmId");
                    JSONObject dataJsonObject = new JSONObject(dataJson);
                    int pkId = dataJsonObject.optInt("pkId");
                    // The evaluation dialog opens only for the current user named as MVP, and only
                    // with a positive pkId.
                    if (mvpUid == mActivity.resultInfo.getUserId() && pkId > 0) {
                        MvpEvaluationDialog mvpEvaluationDialog = new MvpEvaluationDialog(mActivity, pkId);
                        mvpEvaluationDialog.show();
                    }
                    // A positive cmId means the PK ran inside a link. Viewers then get a live
                    // button for the other room: with own room 100, roomId 100 and toRoomIds 200
                    // the button targets 200, and with roomId 300 it targets 300.
                    if (refCmId > 0) {
                        mPkNormalManager.hidePk(false);
                        if (!mActivity.pushOrPull) {
                            int roomId = dataJsonObject.optInt("roomId");
                            int toRoomId = dataJsonObject.optInt("toRoomIds");
                            mPkLipQueenManager.showLiveBtnView(roomId == mActivity.getRoomId() ? toRoomId : roomId);
                            isLink = true;
                        }
                    } else {
                        mPkNormalManager.hidePk(true);
                    }
                    // crossPlatform is cleared at every PK end and set again from the next subtype
                    // 4, 8 or 10 message.
                    mActivity.crossPlatform = null;
                    if (mActivity.pushOrPull && mActivity.pkDialogManager != null) {
                        mActivity.pkDialogManager.setPkStatus(6);
                        mActivity.pkDialogManager.refreshStatus();
                    }
                    break;
                }
                case 4:
                case 8://开始PK,不断的时间信息
                case 10: {//PK时间展示
                    // A new PK or timing message cancels any result refresh still pending from
                    // subtype 5.
                    mHandler.removeCallbacksAndMessages(null);
                    PKInfo pkJsonInfo = new PKInfo(obj);
                    int cmId = pkJsonInfo.getRefCmId();
                    mActivity.crossPlatform = pkJsonInfo.getCrossPlatform();
                    // Rest times arrive in seconds and are converted to milliseconds, so 30
                    // becomes 30000. Subtype 8 uses status 1 and status 2 with different flags,
                    // and a subtype 8 with any other status skips the time update but still
                    // updates progress.
                    if (subtype == 8) {
                        if (pkJsonInfo.getStatus() == 1) {
                            mPkNormalManager.updatePkTime(pkJsonInfo, pkJsonInfo.getPkRestTime() * 1000);
                        } else if (pkJsonInfo.getStatus() == 2) {
                            mPkNormalManager.updatePkTime(pkJsonInfo, pkJsonInfo.getPkRestTime() * 1000, true, true);
                        }
                    } else if (subtype == 10) {
                        // Subtype 10 counts down the rest show time instead of the rest PK time.
                        mPkNormalManager.updatePkTime(pkJsonInfo, pkJsonInfo.getPkRestShowTime() * 1000, true, true);
                    } else {
                        mPkNormalManager.updatePkTime(pkJsonInfo, pkJsonInfo.getPkRestTime() * 1000);
                    }
                    mPkNormalManager.updatePkProgress(pkJsonInfo.getPkAnchorInfoList());

                    // Viewers lose the live button once a PK is running; on the push side only
                    // subtypes 4 and 8 move the dialog to status 4 and record the pkId.
                    if (!mActivity.pushOrPull) {
                        mPkLipQueenManager.hideLiveBtn();
                    } else {
                        if (mActivity.pkDialogManager != null) {
                            if (subtype == 4) {
                                mActivity.pkDialogManager.setPkStatus(4);
                                mActivity.pkDialogManager.setPkId(pkJsonInfo.getPkId());
                                mActivity.pkDialogManager.refreshStatus();
                            } else if (subtype == 8) {
                                mActivity.pkDialogManager.setPkStatus(4);
                                mActivity.pkDialogManager.setPkId(pkJsonInfo.getPkId());
                                mActivity.pkDialogManager.refreshStatus();
                            }
                        }
                    }
                    // The stream id uses cmId when it is positive and otherwise the pkId; cmId 57
                    // gives the prefix followed by 57.
                    String streamId;
                    if (cmId > 0)
                        streamId = "elbedex_pk_" + cmId;
                    else
                        streamId = "elbedex_pk_" + pkJsonInfo.getPkId();
                    String cmMixStreamId;
                    // The mix id always starts with this room and ends with the other one. With
                    // own room 100, roomId 100 and toRoomIds 200 it is "100_200", and roomId 200
                    // also gives "100_200".
                    if (mActivity.getRoomId() == pkJsonInfo.getRoomId()) {
                        cmMixStreamId = mActivity.getRoomId() + "_" + pkJsonInfo.getToRoomIds();
                    } else {
                        cmMixStreamId = mActivity.getRoomId() + "_" + pkJsonInfo.getRoomId();
                    }
                    mPkNormalManager.showPk(streamId, cmMixStreamId, pkJsonInfo.getPkId(), subtype);
                    break;
                }
                case 5: {//PK结果展示
                    // Declared final so the delayed runnable can read it.
                    final PKInfo overJsonInfo = new PKInfo(obj);
                    mPkNormalManager.showPkResult(overJsonInfo);
                    // The refresh runs 5 seconds after the result is shown, so 5 is taken off
                    // showTime: showTime 20 gives a 15000 ms countdown. It is posted on mHandler
                    // so that a new PK message can cancel it.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPkNormalManager.updatePkTime(overJsonInfo, (overJsonInfo.getShowTime() - 5) * 1000, true, false);
                            mPkNormalManager.updatePkProgress(overJsonInfo.getPkAnchorInfoList());
                        }
                    }, 5000);
                    if (mActivity.pushOrPull && mActivity.pkDialogManager != null) {
                        mActivity.pkDialogManager.setPkStatus(5);
                        mActivity.pkDialogManager.setPkId(overJsonInfo.getPkId());
                        mActivity.pkDialogManager.refreshStatus();
                    }
                    break;
                }
                case 7: {
                    PKInfo pkInfo = new PKInfo(obj);
                    // Subtype 7 only refreshes the progress bars, with no time, dialog or stream
                    // changes.
                    mPkNormalManager.updatePkProgress(pkInfo.getPkAnchorInfoList());
                    break;
                }
                case 11:
                    // The dialog is set back to status 1 as on an invite, but without the room id
                    // check used in subtype 1.
                    if (mActivity.pushOrPull && mActivity.pkDialogManager != null) {
                        mActivity.pkDialogManager.setPkStatus(1);
                        mActivity.pkDialogManager.refreshStatus();
                    }
                    break;
                case 31: {
                    if (mActivity.pushOrPull) {
                        String dataJsonString = obj.optString("dataJson").replace("'", "\"");
                        // Link details sit under "basedata"; if that is missing, the following
                        // call throws and the outer catch ends handling.
                        JSONObject dataJSONObject = new JSONObject(dataJsonString).optJSONObject("basedata");
                        int toRoomId = dataJSONObject.optInt("toRoomIds");
                        // Only the room named in toRoomIds shows the link dot and refreshes its PK
                        // dialog.
                        if (mActivity.getRoomId() == toRoomId) {
                            mActivity.showLinkMessageDote();
                            mActivity.updatePKDialog();
                        }
                    }
                    break;
                }
                case 9:
                    // Subtype 9 changes no local state and only posts a cancel-invite event for
                    // subscribers.
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.Type.CANCEL_PK_INVITE));
                    break;
                case 21: {
                    JSONObject data = obj.optJSONObject("data");
                    // A missing videoMod reads as 0, which gives every item the avatar display
                    // with layout type 1.
                    int videoMod = data != null ? data.optInt("videoMod") : 0;
                    if (data != null) {
                        JSONArray linkItems = data.optJSONArray("linkItems");
                        if (linkItems != null) {
                            int len = linkItems.length();
                            ArrayList<PKArrangeMicItem> arrayLinkItems = new ArrayList<>();
                            // The first pass converts every entry, possibly storing null from
                            // getInstance, so indexes stay aligned with linkItems; the second pass
                            // configures only non-null items.
                            for (int i = 0; i < len; i++) {
                                PKArrangeMicItem item = PKArrangeMicItem.getInstance(linkItems.optJSONObject(i));
                                arrayLinkItems.add(item);
                            }
                            for (int i = 0; i < len; i++) {
                                PKArrangeMicItem arrangeMicItem = arrayLinkItems.get(i);
                                if (arrangeMicItem != null) {
                                    if (videoMod == 0) {
                                        arrangeMicItem.setShowAvatar(true);
                                        arrangeMicItem.setLayoutType(1);
                                    }
                                    RectF rectF = arrangeMicItem.getRectF();
                                    // A rect exactly 1 wide gives layout type 2, and because this
                                    // check runs after the videoMod check it overrides type 1.
                                    if (rectF != null && rectF.width() == 1) {
                                        arrangeMicItem.setShowAvatar(true);
                                        arrangeMicItem.setLayoutType(2);
                                    }
                                    // The current room's own entry is hidden, so the switch view
                                    // lists only other rooms.
                                    if (arrangeMicItem.getRoomId() == mActivity.getRoomId()) {
                                        arrangeMicItem.setShowItem(false);
                                    } else {
                                        arrangeMicItem.setShowItem(true);
                                    }
                                }
                            }
                            mPkLipQueenManager.showArrangeMicSwitchRoomView(mActivity.landscapeEnabled, arrayLinkItems);
                        }
                    }
                    break;
                }
                case 34:
                case 35: {
                    String dataJsonRoom = null;
                    // The live button or the arrange-mic view is hidden before dataJson is
                    // checked, so this happens even when the payload is empty.
                    if (obj.optInt("isCm") == 1) {
                        mPkLipQueenManager.hideLiveBtn();
                    } else {
                        mPkLipQueenManager.hideArrangeMicSwitchRoomView();
                    }
                    dataJsonRoom = obj.optString("dataJson");
                    if (!TextUtils.isEmpty(dataJsonRoom)) {
                        dataJsonRoom = dataJsonRoom.replace("'", "\"");
                        JSONObject dataJSONObjQuit = new JSONObject(dataJsonRoom).optJSONObject("basedata");
                        // A missing refPkId defaults to 0, which is the only value that lets
                        // subtype 35 stop RTC on the push side.
                        int refPkId = dataJSONObjQuit.optInt("refPkId", 0);
                        //说明是连跳，收到退出房间的信令之后对于主播侧不用关闭连麦流
                        if (subtype == 35 && mActivity.pushOrPull && refPkId == 0) {
                            mActivity.stopRTC();
                        }
                        // On the push side, subtype 35 moves the dialog to status 3, while subtype
                        // 34 shows the busy toast when roomId is the current room and always
                        // refreshes the dialog.
                        if (mActivity.pushOrPull) {
                            if (mActivity.pkDialogManager != null && subtype == 35) {
                                mActivity.pkDialogManager.setPkStatus(3);
                                mActivity.pkDialogManager.refreshStatus();
                            }
                            if (mActivity.pkDialogManager != null && subtype == 34) {
                                if (dataJSONObjQuit.optInt("roomId") == mActivity.getRoomId()) {
                                    Utils.showToast("对方正忙，已婉拒您的邀请");
                                }
                                mActivity.updatePKDialog();
                            }
                        } else {
                            // Viewers clear the link flag only on subtype 35; subtype 34 leaves it
                            // unchanged.
                            if (subtype == 35) {
                                isLink = false;
                            }
                        }
                    }
                    break;
                }
                case 33:
                case 36: {
                    String dataJsonStart = obj.optString("dataJson").replace("'", "\"");
                    JSONObject dataJSONObjStart = new JSONObject(dataJsonStart).optJSONObject("basedata");
                    if (mActivity.pushOrPull) {
                        int cmId = dataJSONObjStart.optInt("cmId");
                        int roomId = dataJSONObjStart.optInt("roomId");
                        int toRoomId = dataJSONObjStart.optInt("toRoomIds");
                        final int time = dataJSONObjStart.optInt("time");
                        // Uses the same rule as subtype 4, 8 and 10: this room's id first, then
                        // the other room's.
                        final String cmMixStreamId = mActivity.getRoomId() == roomId ? mActivity.getRoomId() + "_" + toRoomId : mActivity.getRoomId() + "_" + roomId;
                        // Subtype 33 starts RTC at once and applies ifCancel. Subtype 36 starts it
                        // after 500 ms and sets dialog status 2. That delay runs on mLinkHandler
                        // rather than mHandler, so a new PK message does not remove it.
                        if (subtype == 33) {
                            // A non-zero time selects the PK stream prefix, and zero selects the
                            // link-mic prefix; both add cmId at the end.
                            if (time != 0) {
                                mActivity.startRTC("elbedex_pk_" + cmId, cmMixStreamId, subtype);
                            } else {
                                mActivity.startRTC("elbedex_linkmic_" + cmId, cmMixStreamId, subtype);
                            }
                            if (null != mActivity.pkDialogManager) {
                                boolean ifCancel = obj.optBoolean("ifCancel");
                                mActivity.pkDialogManager.setCancel(ifCancel);
                            }
                        } else {
                            mLinkHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (time != 0) {
                                        mActivity.startRTC("elbedex_pk_" + cmId, cmMixStreamId, subtype);
                                    } else {
                                        mActivity.startRTC("elbedex_linkmic_" + cmId, cmMixStreamId, subtype);
                                    }
                                }
                            }, 500);
                            if (mActivity.pkDialogManager != null) {
                                mActivity.pkDialogManager.setPkStatus(2);
                                mActivity.pkDialogManager.refreshStatus();
                            }
                        }
                    } else {
                        // Viewers react only when isCm is 1, showing the live button for the other
                        // room with the same choice as subtype 6.
                        if (obj.optInt("isCm") == 1) {
                            int roomId = dataJSONObjStart.optInt("roomId");
                            int toRoomId = dataJSONObjStart.optInt("toRoomIds");
                            mPkLipQueenManager.showLiveBtnView(roomId == mActivity.getRoomId() ? toRoomId : roomId);
                            isLink = true;
                        }
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleLipKingMessage(JSONObject obj) {
        try {
            int subtype = obj.optInt("subtype");
            switch (subtype) {
                case 1:
                case 6:
                    String dataJson = obj.optString("dataJson").replace("'", "\"");
                    JSONObject dataJSONObject = new JSONObject(dataJson);
                    JSONArray linklipkingArray = dataJSONObject.optJSONArray("pkItems");
                    String calledNickname = "";
                    int calledRoomId = 0;
                    // Only viewers react. If several entries belong to other rooms, the last one
                    // wins, and pkStarted runs only when a positive room id was found.
                    if (!mActivity.pushOrPull && linklipkingArray != null) {
                        for (int i = 0; i < linklipkingArray.length(); i++) {
                            JSONObject object = linklipkingArray.optJSONObject(i);
                            int roomId = object.optInt("roomId");
                            if (roomId != mActivity.getRoomId()) {//对方
                                calledNickname = object.optString("nickName");
                                calledRoomId = roomId;
                            }
                        }
                        if (calledRoomId > 0) {
                            mPkLipQueenManager.pkStarted(calledRoomId, calledNickname);
                        }
                    }
                    break;
                case 2://每场PK结束
                    mPkLipQueenManager.pkPeriodFinished();
                    break;
                case 3://惩罚阶段
                    mPkLipQueenManager.punishmentPeriodFinished();
                    break;
                case 4://最后间隔阶段
                    String gapInfoJson = obj.optString("dataJson");
                    if (!TextUtils.isEmpty(gapInfoJson)) {
                        gapInfoJson = gapInfoJson.replace("'", "\"");
                        JSONObject gapInfoJsonObject = new JSONObject(gapInfoJson);
                        // The show field is turned into a boolean, so only the value 1 makes the
                        // gap gift view visible.
                        mPkLipQueenManager.showLastGapGiftView(gapInfoJsonObject.optInt("giftId"), gapInfoJsonObject.optInt("show") == 1, gapInfoJsonObject.optInt("price"),
                                gapInfoJsonObject.optString("giftName"));
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理悟侠PK的信息
     */
    public void handleWuXiaMessage(JSONObject obj) {
        int messageType = obj.optInt("subtype");
        // Subtypes 1 and 8 mark this mode as running and 6 clears it; any other subtype leaves the
        // flag unchanged.
        switch (messageType) {
            case 1:
                isWuXiaPking = true;
                break;
            case 6:
                isWuXiaPking = false;
                break;
            case 8:
                isWuXiaPking = true;
                break;
        }
    }

    /**
     * 处理星际PK的信息
     */
    public void handleXingJiMessage(JSONObject obj) {
        int messageType = obj.optInt("subtype");
        // Follows the same subtype rule as handleWuXiaMessage, but for the separate XingJi flag.
        switch (messageType) {
            case 1:
                isXingJiPking = true;
                break;
            case 6:
                isXingJiPking = false;
                break;
            case 8:
                isXingJiPking = true;
                break;
        }
    }

    /**
     * 一键打赏
     */
    public void handleOneKeySendGift(JSONObject object, int otherWheat) {
        if (pkOneKeyManager != null) {
            // Passes the message and otherWheat straight to the one-key manager, which owns the
            // gift view set up in the constructor.
            pkOneKeyManager.handleOneKeySendGift(object, otherWheat);
        }
    }

    /**
     * 是否在战神PK中
     */
    public boolean isPkFightKingPking() {
        if (mPKFightKingManager != null)
            return mPKFightKingManager.isPkFightKingPking();
        return false;
    }

    /**
     * 是否是在pk唇枪舌剑过程中
     */
    public boolean isPkLipQueenPking() {
        if (mPkLipQueenManager != null)
            return mPkLipQueenManager.isPKing();
        return false;
    }

    /**
     * 只要是在PK中都返回true
     */
    public boolean isPking() {
        // Returns false unless all three managers exist; otherwise any one of them reporting a PK,
        // or either mode flag, gives true.
        if (mPkNormalManager != null && mPKFightKingManager != null && mPkLipQueenManager != null)
            return (mPkNormalManager.isNormalPking() || mPKFightKingManager.isPkFightKingPking() || mPkLipQueenManager.isPKing() || isWuXiaPking || isXingJiPking);
        return false;
    }

    public boolean isLink() {
        // Reports the link state kept by the subtype 6, 33, 35 and 36 handling; setLink lets other
        // callers overwrite it directly.
        return isLink;
    }

    public void setLink(boolean link) {
        isLink = link;
    }
}
