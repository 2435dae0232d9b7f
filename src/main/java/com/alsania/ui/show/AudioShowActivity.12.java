/*
 * Handles the room's real-time messages for a live audio room, which arrive as JSON inside message
 * packets, and applies them to the room's state and views. PacketRunnable takes a packet and
 * unwraps its body. It drops the packet unless the room is ready and the message targets this
 * room. It then passes the message to analysisMessage and dispatches on the numeric type to update
 * shared fields (baseInfo, mRoomInfo, resultInfo, consumptionCoinAmount, halfOrFull, grade), the
 * player, the main view and dialogs. For some types it also sends a type-215 acknowledgement back
 * through mConnector.
 */
package com.alsania.ui.show;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.elbedex.ui.R;
import com.alsania.domain.GetRedPacketEnterBean;
import com.alsania.domain.LoginResultInfo;
import com.alsania.resource.ResourceManager;
import com.alsania.show.bean.AnchorBean;
import com.alsania.show.bean.BaseInfoInRoom;
import com.alsania.show.bean.RoomInfo;
import com.alsania.show.fragment.InputFragment;
import com.alsania.show.fragment.RoomPlayerView;
import com.alsania.show.fragment.YJLiveShowView;
import com.alsania.show.utils.ARFaceUnityManager;
import com.alsania.show.utils.RoomH5DialogManager;
import com.alsania.show.view.PkLockHintDialog;
import com.alsania.show.view.PkUnlockHintDialog;
import com.alsania.show.xmpp.Connector;
import com.alsania.show.xmpp.IQCallback;
import com.alsania.ui.LiveStopActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.DLog;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.view.ChestBoxView;
import com.alsania.view.MyDialog;
import com.alsania.view.UserProfileManager;
import java.net.URLEncoder;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Room screen built on a Cocos2dx activity, so the same screen hosts both the Android views and a
 * Cocos GL scene; type-299 messages are forwarded to that scene.
 */
public class AudioShowActivity extends Cocos2dxActivity {
    /**
     * Anchor of the room; incoming gift (209), one-key gift (335) and close (221) messages are
     * compared against its anchor uid.
     */
    public AnchorBean currentAnchor;
    /**
     * Must be non-null before any message is handled: run returns early while it is null, so
     * messages arriving before the room info loads are dropped.
     */
    public BaseInfoInRoom baseInfo;
    /**
     * When null, type 203/205/206/213 acknowledgements are not sent, and a 204 kick does not close
     * the screen.
     */
    private Connector mConnector = null;
    private RoomH5DialogManager roomH5DialogManager;
    /**
     * True selects the push branches (startPush, forced finish on close, chest red dot, violation
     * and PK lock dialogs); false selects the playback branches (startPlay, H5 pop-ups,
     * end-of-live fragment).
     */
    public boolean pushOrPull;
    /**
     * Set to true when a close message (221) makes the playback side show the end-of-live
     * fragment.
     */
    private boolean isPullDisplayH5 = false;
    /**
     * Holds the raw dataJson string of the last type-337 message; changeHalfOrFull reads it right
     * after it is set.
     */
    public String halfOrFull;
    private ChestBoxView chestBoxView;
    private MyDialog mChestBoxDialog; 
    private MyDialog mRoomGuardDialog;
    public MyDialog mRoomReplayDialog;
    /**
     * Incoming messages whose roomid differs from this value are ignored, except type 222.
     */
    private int roomid;
    /**
     * Zero means live playback; non-zero means a replay, which changes how close and open status
     * messages (221) are handled.
     */
    private int replay_id;
    public UserProfileManager mUserProfileManager;
    public LoginResultInfo resultInfo;
    public RoomInfo mRoomInfo;
    /**
     * Overwritten with newlevel when a type 223 subtype 41/42 message targets the current user.
     */
    public int grade;
    private LinearLayout mPlayerPanel;
    private RoomPlayerView mRoomPlayerView;
    private ARFaceUnityManager mARFaceUnityManager;
    public YJLiveShowView mShowMainView;
    /**
     * Running total of coins the current user spent on gifts to this anchor, summed from type-209
     * messages.
     */
    private int consumptionCoinAmount = 0;
    public InputFragment inputFragment;//输入框和礼物界面

    /**
     * Runnable that processes one incoming packet; the packet must be a smack Message, since run
     * casts it and any other packet type ends in the catch block below.
     */
    private class PacketRunnable implements Runnable {
        private Packet packet;

        @Override
        public void run() {
            try {
                // A ClassCastException here is caught by the outer catch, so non-Message packets
                // are silently skipped.
                Message message = (Message) packet;
                String body = message.getBody();

                if (TextUtils.isEmpty(body))
                    return;

                // Drop everything until the room's base info exists, because most handlers below
                // write into baseInfo or read its role.
                if (baseInfo == null) return;

                // The body may wrap its JSON in CDATA markers; both markers are stripped so
                // JSONObject can parse the remaining text.
                body = body.replaceAll("<!\\[CDATA\\[", "");
                body = body.replaceAll("\\]\\]>", "");

                JSONObject jobj = new JSONObject(body);
                // optInt gives 0 when a key is missing, so a body without "type" matches no case
                // and only reaches analysisMessage.
                int type = jobj.optInt("type");
                int roomid_type = jobj.optInt("roomid");

                // Type 222 messages pass regardless of roomid; every other type must carry this
                // room's id. For example, type 209 with roomid 500 in room 400 is dropped.
                if (type != 222 && roomid_type != roomid)
                    return;

                Log.e(">>>", body);

                //解析消息
                analysisMessage(roomid_type, jobj, body);

                switch (type) {
                    case 201:
                        // Sets the live status to 2 in both the room model and the player before
                        // restarting playback, so the player starts in the new state.
                        mRoomInfo.setLive_status(2);
                        mRoomPlayerView.setLiveStatus(2);
                        mRoomPlayerView.startPlay(null);
                        // Clears uid on the JSON object after analysisMessage has already used it.
                        jobj.put("uid", "");
                        break;
                    case 202:
                        updataMemeberInfos(jobj);
                        //更新座驾信息
                        updataGiftSeat(jobj);
                        break;
                    case 203:
                        // Only the targeted user is silenced and acknowledges; other listeners
                        // ignore the message.
                        if (resultInfo.getUserId() == jobj.optInt("uid")) {

                            if (mConnector != null) {
                                //发送消息确认
                                JSONObject jsonMsgResult = new JSONObject();
                                // Acknowledgement format shared with cases 205, 206 and 213: type
                                // 215, subtype set to the handled type, and the server's
                                // responseid echoed back unchanged.
                                jsonMsgResult.put("type", 215);
                                jsonMsgResult.put("subtype", 203);
                                jsonMsgResult.put("uid", resultInfo.getUserId());
                                jsonMsgResult.put("responseid", jobj.optString("responseid"));
                                jsonMsgResult.put("roomid", roomid);

                                IQCallback iq = new IQCallback(jsonMsgResult.toString());

                                mConnector.sendIQ(iq);
                            }

                            // Silence flag 1 is set whether or not the acknowledgement could be
                            // sent.
                            baseInfo.setSilent(1);
                        }
                        jobj.put("uid", "");
                        break;
                    case 204:
                        if (resultInfo.getUserId() == jobj.optInt("uid")) {

                            // The kick closes the screen only while a connector exists; with a
                            // null connector the message has no effect.
                            if (mConnector != null) {
                                Toast.makeText(getApplicationContext(), R.string.dialog_text_get_kicked, Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }
                        break;
                    case 205:

                        // Unlike 203, the acknowledgement is sent by every listener, not only the
                        // targeted user.
                        if (mConnector != null) {
                            //发送消息确认
                            JSONObject jsonMsgResult = new JSONObject();
                            jsonMsgResult.put("type", 215);
                            jsonMsgResult.put("subtype", 205);
                            jsonMsgResult.put("uid", resultInfo.getUserId());
                            jsonMsgResult.put("responseid", jobj.optString("responseid"));
                            jsonMsgResult.put("roomid", roomid);

                            IQCallback iq = new IQCallback(jsonMsgResult.toString());

                            mConnector.sendIQ(iq);
                        }

                        if (resultInfo.getUserId() == jobj.optInt("uid")) {
                            // Role 1 is granted only to the targeted user; the reverse, role 0, is
                            // set in case 206.
                            baseInfo.setRole(1);
                            Toast.makeText(AudioShowActivity.this, "主播把你设置为场控", Toast.LENGTH_SHORT).show();

                        }
                        break;
                    case 206:
                        if (resultInfo.getUserId() == jobj.optInt("uid")) {
                            baseInfo.setRole(0);
                            Toast.makeText(AudioShowActivity.this, "您已被取消场控身份", Toast.LENGTH_SHORT).show();
                        }

                        // The acknowledgement is sent even when the current user is not the one
                        // demoted.
                        if (mConnector != null) {
                            //发送消息确认
                            JSONObject jsonMsgResult = new JSONObject();
                            jsonMsgResult.put("type", 215);
                            jsonMsgResult.put("subtype", 206);
                            jsonMsgResult.put("uid", resultInfo.getUserId());
                            jsonMsgResult.put("responseid", jobj.optString("responseid"));
                            jsonMsgResult.put("roomid", roomid);

                            IQCallback iq = new IQCallback(jsonMsgResult.toString());

                            mConnector.sendIQ(iq);
                        }
                        break;
                    case 209: {
                        long giftAddHostValue = jobj.optLong("gift_add_hostvalue");
                        // to_uid is read as a string and compared against the anchor uid turned
                        // into text; e.g. anchor 1001 matches "1001" but not "01001".
                        String toUid = jobj.optString("to_uid");
                        int coinAmount = jobj.optInt("coinAmount");
                        int uid = jobj.optInt("uid");
                        if (currentAnchor != null && toUid.equals("" + currentAnchor.getAnchor_uid())) {
                            mShowMainView.addAnchorHostValue(giftAddHostValue);
                            if (uid == resultInfo.getUserId()) {
                                // Example: two gifts from this user of 10 and 5 coins to the
                                // current anchor leave consumptionCoinAmount at 15; gifts from
                                // others only raise the host value.
                                consumptionCoinAmount += coinAmount;
                            }
                        }
                    }
                    break;
                    case 104:
                        mShowMainView.setPaoPaoCount(jobj.optInt("flowerCount"));
                        break;
                    case 105: {
                        mShowMainView.setPaoPaoCount(jobj.optInt("flowerCount"));
                        int count = jobj.optInt("count");
                        // The subtype is turned into a zero-based index; e.g. subtype 1 becomes
                        // animation index 0.
                        int messageType = jobj.optInt("subtype");
                        String avatar = jobj.optString("avatar");
                        boolean showAvatar = jobj.optBoolean("showAvatar");
                        // Other users' messages animate with their full count, showing the avatar
                        // only when showAvatar is set; the user's own message animates once and
                        // only when showAvatar is true.
                        if (resultInfo.getUserId() != jobj.optInt("uid")) {
                            if (showAvatar) {
                                mShowMainView.addLoveAnimation(count, messageType - 1, avatar);
                            } else {
                                mShowMainView.addLoveAnimation(count, messageType - 1, "");
                            }
                        } else if (resultInfo.getUserId() == jobj.optInt("uid") && showAvatar) {
                            mShowMainView.addLoveAnimation(1, messageType - 1, avatar);
                        }
                    }
                    break;
                    case 107:
                    case 208: {
                        // An isAppShow of 2 skips the update. Otherwise the member count is
                        // replaced only when both vnum_plus_guest and guest are non-empty, and
                        // only the vnum value is stored.
                        if (jobj.optInt("isAppShow") != 2) {
                            String vnum = jobj.optString("vnum_plus_guest");
                            String guest = jobj.optString("guest");
                            if (!TextUtils.isEmpty(vnum) && !TextUtils.isEmpty(guest)) {
                                baseInfo.setMember_num(vnum);
                            }
                        }
                    }
                    break;
                    case 220: {
                        String vnum = jobj.optString("vnum_plus_guest");
                        String guest = jobj.optString("guest");
                        if (!TextUtils.isEmpty(vnum) && !TextUtils.isEmpty(guest)) {
                            baseInfo.setMember_num(vnum);
                        }
                    }
                    break;
                    case 221: { //liveStatus: 1-开播，3-关闭
                        int liveStatus = jobj.optInt("liveStatus");
                        // Status 3 means the stream closed: the push side is forced out, while the
                        // playback side shows an end screen or hides the live switch depending on
                        // replay_id.
                        if (liveStatus == 3) {
                            if (pushOrPull) {
                                forceFinishDialog(getString(R.string.dialog_text_get_kicked));
                                // Stop is sent after the forced-finish dialog is requested, and
                                // only on the push side.
                                sendStopOf();
                            }
                            if (!pushOrPull && replay_id == 0) {
                                // If the viewer is the anchor of this room, the stop screen opens
                                // with isMaster set, unless it is already on top.
                                if (currentAnchor != null && currentAnchor.getAnchor_uid() == resultInfo.getUserId()) {
                                    // Returning here leaves the run method entirely, so the status
                                    // updates after this block are skipped too.
                                    if (Utils.isTopActivity(LiveStopActivity.class.getCanonicalName())) return;
                                    //关闭自己直播间
                                    Intent intent = new Intent(AudioShowActivity.this, LiveStopActivity.class);
                                    intent.putExtra("isMaster", true);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    int visitCount = jobj.optInt("visitCount");
                                    int money = jobj.optInt("money");
                                    JSONArray roomList = jobj.optJSONArray("roomlist");
                                    // The end-of-live fragment is shown only when roomlist has
                                    // exactly two entries: index 0 is read as the live room and
                                    // index 1 as the video room. Any other length skips the
                                    // fragment but still closes the dialogs.
                                    if (roomList != null && roomList.length() == 2) {
                                        JSONObject liveRoomObj = roomList.optJSONObject(0);
                                        JSONObject videoRoomObj = roomList.optJSONObject(1);
                                        int liveRoomId = liveRoomObj.optInt("roomid");
                                        int videoRoomId = videoRoomObj.optInt("roomid");
                                        int liveUid = liveRoomObj.optInt("visitor");
                                        int replayUid = videoRoomObj.optInt("visitor");
                                        String liveNickName = liveRoomObj.optString("nickname");
                                        String replay_nickname = videoRoomObj.optString("nickname");
                                        String liveHeadPic = liveRoomObj.optString("big_avatar");
                                        String replay_headPic = videoRoomObj.optString("big_avatar");
                                        String liveLevel = liveRoomObj.optString("levelUrl");
                                        String replayLevel = videoRoomObj.optString("levelUrl");
                                        // Landscape playback is switched to portrait before the
                                        // fragment is shown.
                                        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                        }
                                        isPullDisplayH5 = true;
                                        showFragment(visitCount, liveRoomId, videoRoomId, liveHeadPic, replay_headPic, liveUid, replayUid, liveNickName, replay_nickname, money, liveLevel, replayLevel);
                                    }
                                    //关闭弹窗
                                    if (inputFragment != null) {
                                        inputFragment.hideSoft();
                                        inputFragment.dismissDialog();
                                        inputFragment.dismissGiftDialog();
                                    }
                                    if (mRoomGuardDialog != null && mRoomGuardDialog.isShowing())
                                        mRoomGuardDialog.dismiss();
                                    if (mRoomReplayDialog != null && mRoomReplayDialog.isShowing())
                                        mRoomReplayDialog.dismiss();
                                    if (mUserProfileManager != null) {
                                        mUserProfileManager.dismiss();
                                    }
                                }
                            }

                            // In a replay the switch back to live is hidden once the live stream
                            // closes.
                            if (!pushOrPull && replay_id != 0) {
                                mShowMainView.hideLiveSwtich();
                            }
                        }
                        // Applied for every status value, so the room model, audience header and
                        // player always follow the latest liveStatus.
                        mRoomInfo.setLive_status(liveStatus);
                        mShowMainView.refreshAudienceHeader();
                        mRoomPlayerView.setLiveStatus(liveStatus);
                        mRoomPlayerView.startPlay(null);
                        // When the anchor goes live (status 1) during a replay, the switch to the
                        // live stream is offered.
                        if (liveStatus == 1 && replay_id != 0) {
                            mShowMainView.showLiveSwtich();
                        }
                    }
                    break;
                    case 232:
                        if (pushOrPull) {
                            //开启直播推流
                            startPush(null, false);
                        } else {
                            //开启直播拉流
                            mRoomPlayerView.startPlay(null);
                            // The player panel is hidden once playback restarts on the pull side.
                            mPlayerPanel.setVisibility(View.GONE);
                        }
                        break;
                    case 222: {
                        //全地图通告信息
                        String richtext = jobj.optString("richtext");
                        // A non-empty base64RichText is preferred: it is decoded to a JSON object
                        // whose text and redirecturl fill the banner. Otherwise the plain richtext
                        // is shown without a link.
                        if (!TextUtils.isEmpty(jobj.optString("base64RichText"))) {
                            // The decoded bytes become a String in the platform default charset
                            // before parsing; a malformed payload throws and is caught below.
                            String decodedString = new String(Base64.decode(jobj.optString("base64RichText"), Base64.DEFAULT));
                            JSONObject jsonObject = new JSONObject(decodedString);
                            mShowMainView.showGlobalMsg(jsonObject.optString("text"), jsonObject.optString("redirecturl"));
                        } else {
                            mShowMainView.showGlobalMsg(richtext, null);
                        }
                    }
                    break;
                    case 223: {
                        String base64RichText = jobj.optString("base64RichText");
                        int subtype = jobj.optInt("subtype");
                        // The subtype checks are independent ifs, not else-if, but each tests a
                        // different value, so at most one branch group runs per message.
                        if (subtype == 6) {
                            StartChestBoxGame(56);
                        }

                        if (subtype == 3) {
                            String str = jobj.toString();
                            Utils.showToast(AudioShowActivity.this, str);
                        }
                        if (subtype == 41 || subtype == 42) {
                            int newlevel = jobj.optInt("newlevel");
                            // Only the user's own level change is persisted, both to the saved
                            // account entry with its wealth icon URL and to the saved login info.
                            if (resultInfo.getUserId() == jobj.optInt("uid")) {
                                grade = newlevel;
                                SharePrenceUtil.updateLoginAccount(AudioShowActivity.this, resultInfo.getUserId(), resultInfo.getAvatar(), resultInfo.getUserName(), ResourceManager.getWealthUrl(grade));
                                resultInfo.setCredit_level(grade);
                                SharePrenceUtil.SaveLoginUserInfo(AudioShowActivity.this, resultInfo);
                            }
                            // Subtype 41 also refreshes the anchor level icon shown in the room.
                            if (subtype == 41) {
                                if (mShowMainView != null) {
                                    String normalLevelUrl = jobj.optString("normal_level_url");
                                    mShowMainView.upDateAnchorLevel(normalLevelUrl);
                                }
                            }
                        }
                        // Subtypes 4 and 5 use the same base64-or-plain choice as case 222, but
                        // show the smaller banner.
                        if (subtype == 4 || subtype == 5) {
                            if (!TextUtils.isEmpty(base64RichText)) {
                                String decodedString = new String(Base64.decode(base64RichText, Base64.DEFAULT));
                                JSONObject jsonObject = new JSONObject(decodedString);
                                mShowMainView.showSmallGlobalMsg(jsonObject.optString("text"), jsonObject.optString("redirecturl"));
                            } else {
                                mShowMainView.showSmallGlobalMsg(jobj.optString("richtext"), null);
                            }
                        }
                    }
                    break;

                    case 350:
                        //主播已在其他手机推流，需要结束此手机的推流
                        if (mConnector != null) {
                            // The connection is closed before finishing, so no further messages
                            // reach this screen.
                            mConnector.closeConnect();
                        }
                        // Execution falls through into cases 400 and 3009 on the same JSON. Those
                        // blocks act only when its uid matches the user or its ar_id is above 0; a
                        // missing ar_id reads as 0, so no animation plays.
                        finish();
                        Utils.showToast(R.string.text_already_push);
                        // 继续执行绑定手机和脸萌消息的处理
                    case 400: {
                        DLog.d("BindPhoneMsg", jobj.toString());
                        // The phone number is stored and the mobile status set to 1 only for the
                        // targeted user and only when a number is present.
                        if (resultInfo.getUserId() == jobj.optInt("uid")) {
                            String phoneNumber = jobj.optString("phone_number");
                            if (!TextUtils.isEmpty(phoneNumber)) {
                                resultInfo.setMobile(phoneNumber);
                                resultInfo.setMobilestatus(1);
                                SharePrenceUtil.SaveLoginUserInfo(AudioShowActivity.this, resultInfo);
                            }
                        }
                    }
                    // 继续执行脸萌消息的处理
                    case 3009: {
                        DLog.d("ArAnimation-佩戴脸萌消息", body);
                        int ar_id = jobj.optInt("ar_id");
                        if (ar_id > 0 && mARFaceUnityManager != null) {
                            //绘制效果
                            mARFaceUnityManager.playArAnim(jobj.optInt("duration", 1), ar_id, 1);
                        }
                    }
                    break;
                    case 3010: {
                        DLog.d("ArAnimation-取消脸萌消息", body);
                        // getJSONArray throws when ar_ids is missing, which ends handling in the
                        // outer catch rather than reaching the null check.
                        JSONArray ar_ids = jobj.getJSONArray("ar_ids");
                        if (ar_ids != null && ar_ids.length() != 0 && mARFaceUnityManager != null) {
                            mARFaceUnityManager.clearPriorityAnim(ar_ids);
                        }
                    }
                    break;
                    case 121: {
                        String poster_url = jobj.optString("subposterurl");
                        // The banner is refreshed only when a poster URL is present; the raw data
                        // string is passed along with it.
                        if (!TextUtils.isEmpty(poster_url)) {
                            mShowMainView.refreshBannerPoster(poster_url, jobj.optString("data"));
                        }
                    }
                    break;
                    case 255:
                        // Only the push side handles this message. The red dot and game code are
                        // persisted, with a gameCode of -1 when absent, so they survive until read
                        // elsewhere, and an open chest dialog is refreshed at once.
                        if (pushOrPull) {
                            mShowMainView.displayChestRedDot();
                            int gameCode = jobj.optInt("gameCode", -1);
                            PreferenceOfLoginInfo.getInstance().saveChestGameCode(gameCode);
                            PreferenceOfLoginInfo.getInstance().saveChestRedDot(true);
                            if (mChestBoxDialog != null && mChestBoxDialog.isShowing() && chestBoxView != null) {
                                chestBoxView.notifyDataSetChanged();
                            }
                        }
                        break;
                    case 260: {
                        int subtype1 = jobj.optInt("subtype");
                        if (pushOrPull && subtype1 == 11) {
                            String dataJson = jobj.optString("dataJson");
                            // Single quotes are turned into double quotes only in the copy that is
                            // parsed. The dialog receives the URL-encoded original text, made with
                            // the single-argument URLEncoder.encode, which uses the platform
                            // default charset.
                            String replacedJson = dataJson.replace("\'", "\"");
                            String encode = dataJson;
                            if (!TextUtils.isEmpty(dataJson)) {
                                encode = URLEncoder.encode(dataJson);
                            }
                            int width = jobj.optInt("width");
                            int height = jobj.optInt("height");
                            // An empty dataJson makes this constructor throw, so the violation
                            // dialog is shown only for a parseable payload with a non-empty
                            // dialogueUrl.
                            JSONObject dataJsonObj = new JSONObject(replacedJson);
                            String dialogueUrl = dataJsonObj.optString("dialogueUrl");
                            if (!TextUtils.isEmpty(dialogueUrl)) {
                                roomH5DialogManager.showH5ViolationDialog(AudioShowActivity.this, dialogueUrl,
                                        encode, width, height, roomid);
                            }
                        }
                        if (pushOrPull && subtype1 == 13) {
                            int roomId = jobj.optInt("roomid");
                            if (roomid == roomId) {
                                // optJSONObject returns null when dataJson is a string rather than
                                // an embedded object, so the lock hint appears only for an object
                                // payload.
                                JSONObject object = jobj.optJSONObject("dataJson");
                                if (object != null) {
                                    new PkLockHintDialog(AudioShowActivity.this, object).show();
                                }
                            }
                        }
                    }
                    break;
                    case 116:
                        if (!pushOrPull) {
                            String popUrl = jobj.optString("popUrl");
                            String dataJson = jobj.optString("data");
                            // An empty data string is left as is and appended empty.
                            if (!TextUtils.isEmpty(dataJson)) {
                                dataJson = URLEncoder.encode(dataJson);
                            }
                            int width = jobj.optInt("width");
                            int height = jobj.optInt("height");
                            // The data is appended as a query parameter with the right separator;
                            // e.g. "page?a=1" becomes "page?a=1&alertData=ENC" and "page" becomes
                            // "page?alertData=ENC".
                            if (popUrl.contains("?")) {
                                popUrl += "&alertData=" + dataJson;
                            } else {
                                popUrl += "?alertData=" + dataJson;
                            }
                            roomH5DialogManager.showH5Dialog(AudioShowActivity.this, popUrl, dataJson, width,
                                    height, roomid);
                        }
                        break;
                    case 299:
                        // The message is forwarded to the Cocos scene on its GL thread only once
                        // the scene is ready; before that it is dropped.
                        if (ShowSelfApp.getInstance().mIsCocosReady) {
                            runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The lambda-style runnable captures jobj, which is never
                                    // reassigned, so the full message text reaches the scene after
                                    // this method has returned.
                                    appToCocoXmppMessage(jobj.toString());
                                }
                            });
                        } else {
                            return;
                        }
                        break;
                    case 270:
                        mShowMainView.handleLipKingMessage(jobj);
                        break;
                    case 278:
                            if (mShowMainView != null) {
                                mShowMainView.handleXingJiMessage(jobj);
                            }
                        break;
                    case 276:
                        if (jobj.optInt("subtype") == 1) {
                            // Subtypes other than 1 are ignored; subtype 1 only asks the input
                            // panel to reload its danmu count.
                            inputFragment.requestDanmuNum();
                        }
                        break;
                    case 273:
                        if (mShowMainView != null) {
                            mShowMainView.handleFightKingJson(jobj);
                        }
                        break;
                    case 234:
                        // The unlock hint is shown only on the push side, for subtype 43, to the
                        // targeted user, and only with non-empty text.
                        if (pushOrPull) {
                            if (jobj.optInt("subtype") == 43) {
                                if (jobj.optInt("uid") == resultInfo.getUserId()) {
                                    String text = jobj.optString("text");
                                    if (!TextUtils.isEmpty(text)) {
                                        new PkUnlockHintDialog(AudioShowActivity.this, text).show();
                                    }
                                }
                            }
                        }
                        refreshPKWebView();
                        // After PK handling, execution falls through into case 235 on the same
                        // JSON. If that message has no dataJson, the parse below throws and is
                        // caught, but only after the PK view has already been updated.
                        mShowMainView.handlePKMessage(jobj);
                        // PK消息之后同样处理红包列表
                    case 235: {
                        // basetime comes from the nested dataJson, and each packet's dateline is
                        // compared against it to choose between waiting and opening.
                        JSONObject giftObject = new JSONObject(jobj.optString("dataJson"));
                        long baseTime = giftObject.optLong("basetime");
                        // Red packet lists are handled only for product 7612 and only for
                        // signed-in users, not visitors.
                        if (jobj.optInt("productId") == 7612) {
                            if (!PreferenceOfLoginInfo.isVisitor()) {
                                int gameRoomId = jobj.optInt("roomid");
                                JSONArray jsonArray = jobj.optJSONArray("packetList");
                                if (jsonArray != null) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.optJSONObject(i);
                                        if (object != null) {
                                            String avatar = object.optString("avatar");
                                            String nickname = object.optString("nickname");
                                            int uid1 = object.optInt("uid");
                                            int gameId = object.optInt("gameId");
                                            long dateline = object.optLong("dateline");
                                            GetRedPacketEnterBean bean = new GetRedPacketEnterBean();
                                            bean.setSendAvatar(avatar);
                                            bean.setSendNickName(nickname);
                                            bean.setGameId(gameId);
                                            bean.setRoomId(gameRoomId);
                                            bean.setSendUid(uid1);
                                            bean.setDateline(dateline);
                                            bean.setBasetime(baseTime);
                                            // Example: dateline 1005 with basetime 1000 gives 5 >
                                            // 0, so a countdown starts; a dateline of 1000 or less
                                            // opens the grab dialog right away.
                                            if (dateline - baseTime > 0) {
                                                startRedPacketTime(bean);
                                            } else {
                                                showOpenRedPacketDialog(bean);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                    case 274:
                        if (mShowMainView != null) {
                            mShowMainView.handleWuXiaMessage(jobj);
                        }
                        break;
                    case 335:
                        if (mShowMainView != null) {
                            mShowMainView.handleOneKeySendGift(jobj, currentAnchor.getAnchor_uid());
                        }
                        break;
                    case 334:
                        if (mShowMainView != null) {
                            mShowMainView.updatePosters(jobj);
                        }
                        break;
                    case 114: {
                        // optString returns an empty string for a missing key, so the null test
                        // always passes and setWebView runs even without a taskUrl.
                        JSONObject dataJson = new JSONObject(jobj.optString("dataJson"));
                        if (dataJson.optString("taskUrl") != null) {
                            String url = dataJson.optString("taskUrl");
                            setWebView(url);
                        }
                    }
                    break;
                    case 213:
                        // Acknowledged by every listener like case 205, but only the targeted user
                        // has the silence flag cleared back to 0.
                        if (mConnector != null) {
                            //发送消息确认
                            JSONObject jsonMsgResult = new JSONObject();
                            jsonMsgResult.put("type", 215);
                            jsonMsgResult.put("subtype", 213);
                            jsonMsgResult.put("uid", resultInfo.getUserId());
                            jsonMsgResult.put("responseid", jobj.optString("responseid"));
                            jsonMsgResult.put("roomid", roomid);

                            IQCallback iq = new IQCallback(jsonMsgResult.toString());

                            mConnector.sendIQ(iq);
                        }
                        if (resultInfo.getUserId() == jobj.optInt("uid")) {
                            baseInfo.setSilent(0);
                        }
                        break;
                    case 241:
                        if (jobj.optInt("subtype") == 1) {
                            inputFragment.requestDanmuNum();
                            // The host value is added here without the anchor match that case 209
                            // applies.
                            long hostValue = jobj.optLong("gift_add_hostvalue");
                            mShowMainView.addAnchorHostValue(hostValue);
                        }
                        break;
                    case 252:
                        if (mShowMainView != null) {
                            // getInt throws when roomid or uid is missing. A roomid of 0 or
                            // another room's id leaves the member list untouched.
                            int memberRoomId = jobj.getInt("roomid");
                            if (memberRoomId != 0 && memberRoomId == roomid) {
                                mShowMainView.reMoveRoomMember(jobj.getInt("uid"));
                            }
                        }
                        break;
                    case 337:
                        // Stored raw and applied straight away; the list height is recalculated
                        // afterwards so it fits the new layout.
                        halfOrFull = jobj.optString("dataJson");
                        changeHalfOrFull();
                        if (mShowMainView != null) {
                            mShowMainView.initListHeight();
                        }
                        break;

                }
            } catch (Exception e) {
                // Any parse, cast or null failure stops handling of this message at that point,
                // while steps already taken, such as acknowledgements and analysisMessage, stay
                // applied.
                e.printStackTrace();
            }
        }
    }

}
