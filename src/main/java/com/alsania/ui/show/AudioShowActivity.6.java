/*
 * Runs an audio live room on top of a Cocos2dx activity. enterRoom queues task 20001, and refresh
 * handles its reply: it stores the room info, picks push or pull mode, builds the chat resource id
 * and, after 500 ms on intervalHandler, fetches an openfire token. getOfPassword then calls
 * connectOpenfire, which connects mConnector and, for logged-in users, sends a type 104 IQ whose
 * reply leads to connOFSuccess or connOFFailed. Success starts a one-second timer and, in push
 * mode, reports push status and starts the stream; failure retries through the token fetch before
 * closing the room. mShouldExitActivity stops late callbacks from doing work.
 */
package com.alsania.ui.show;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.elbedex.ui.R;
import com.netease.log.LogUploader;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.StrBean;
import com.alsania.domain.ViewerListInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.show.bean.AnchorBean;
import com.alsania.show.bean.BaseInfoInRoom;
import com.alsania.show.event.JinShanPushEvent;
import com.alsania.show.fragment.InputFragment;
import com.alsania.show.fragment.JinshanPushFragment;
import com.alsania.show.fragment.RoomPlayerView;
import com.alsania.show.fragment.YJLiveShowView;
import com.alsania.show.utils.AnchorGameOfManager;
import com.alsania.show.utils.SwitchRoomManager;
import com.alsania.show.xmpp.Connector;
import com.alsania.show.xmpp.IQCallback;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.CustomDialogActionCallBack;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.DLog;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.Utils;
import com.alsania.view.UserProfileManager;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioShowActivity extends Cocos2dxActivity {

    /**
     * When not empty, replaces the anchor's nickname on currentAnchor after each successful
     * room-entry reply.
     */
    private String anchorRemarkName = "";
    //初始化openfire用到的信息
    public LoginResultInfo resultInfo;
    /**
     * Counts consecutive openfire join failures; connOFFailed increments it and connOFSuccess
     * resets it to zero.
     */
    private int openFireRetryCount = 0;
    /**
     * Room info from the last successful entry reply; connectOpenfire returns without connecting
     * while it is null, and a kick flag of 1 in it closes the room.
     */
    public BaseInfoInRoom baseInfo;
    /**
     * First entry of baseInfo's anchor list, or null when that list is null; its gender is
     * overwritten with anchorGender after each entry.
     */
    public AnchorBean currentAnchor;
    /**
     * Copied onto currentAnchor; a value of 1 is what makes refresh pass true to
     * refreshTopTopicsBankView.
     */
    private int anchorGender = 0;

    /**
     * Server address and port handed to mConnector in connectOpenfire just before connecting.
     */
    private String shall_serv_ip;
    private int shall_serv_port;
    /**
     * Openfire token filled by getOfPassword immediately before it calls connectOpenfire, which
     * passes it to mConnector.
     */
    private String ofPassword;

    /**
     * Sent with the first enterRoom form; in pull mode a non-zero value shows the player panel and
     * starts replay of the anchor's media url, while zero hides the panel.
     */
    private int replay_id;
    /**
     * Once true, refresh, IntervalHandler and the delayed token tasks return without work, so
     * callbacks that land after exit are ignored.
     */
    private boolean mShouldExitActivity = false;

    /**
     * wand, vip and grade are overwritten from the entry reply on every successful room entry.
     */
    public int wand;
    public int vip;
    public int grade;
    /**
     * Replaced by the shall_chests list from the entry reply.
     */
    public ArrayList<Integer> shall_list = new ArrayList<>();
    public String mLevelUrl;

    /**
     * Set from has_subscribed in the entry reply, read only when room info is present.
     */
    public int isStartRemind = 0;

    /**
     * Runs ShowTimerTask every second after a successful openfire join; each success cancels the
     * earlier timer before creating a new one.
     */
    private Timer mTimer;

    //openfire连接管理者
    private Connector mConnector = null;
    /**
     * Registered on mConnector right after each connect call.
     */
    private ShowPacketListener packetListener;
    /**
     * Push fragment; stopRTC, startRTC and setPkSubType reach it only in push mode.
     */
    private JinshanPushFragment mJinshanPushFragment;
    /**
     * Told to enter the room after each successful entry reply, when present.
     */
    private AnchorGameOfManager gameOfManager;

    /**
     * Cleared at the start of refresh; while true, both enterRoom forms return without queueing a
     * request.
     */
    private boolean isloading;
    /**
     * When set, shown as the avatar after task 1014 succeeds.
     */
    private File file_avatar;

    /**
     * Delays the post-entry and retry token fetches by 500 ms; when null, no join starts after
     * entry and connOFFailed gives up at once.
     */
    private IntervalHandler intervalHandler;

    /**
     * Viewer whose role admin actions 7 and 8 set to 1 or 0.
     */
    ViewerListInfo clickBean;
    public InputFragment inputFragment;
    private ImageView iv_promote_manager;
    private LinearLayout mPlayerPanel;
    private RoomPlayerView mRoomPlayerView;
    public YJLiveShowView mShowMainView;
    private SwitchRoomManager mSwitchRoomManager;
    public UserProfileManager mUserProfileManager;
    private TextView manage_admin;
    /**
     * Push address passed to startPush after a successful openfire join in push mode.
     */
    private String media_url;
    /**
     * Custom url parsed after room entry; a halfwebview extra in the parsed intent opens a web
     * view.
     */
    private String protocol;
    /**
     * True selects push mode (mode 1, push fragment, push status reports); false selects pull mode
     * (mode 2, player panel, room switching).
     */
    public boolean pushOrPull;
    private int roomid;
    private TextView tv_anchor_id;
    private int visitor_id;
    /**
     * Sent as greetings in both room-entry requests.
     */
    private String mLiveTitle = "";
    private boolean mLightLove = false;


    /**
     * Handler bound to the looper it is given and used to post delayed runnables; its message
     * handling returns early once the activity is exiting.
     */
    private class IntervalHandler extends Handler {

        public IntervalHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (null == AudioShowActivity.this || mShouldExitActivity) {
                DLog.d("AudioShowActivity", "IntervalHandler->mShouldExitActivity=true");
                return;
            }

            // Returns when the activity's intervalHandler field has been set to null, even though
            // this instance is still handling the message.
            if (intervalHandler == null) {
                return;
            }

            switch (msg.what) {

                case 1:
                    break;
            }
        }
    }


    /**
     * Callback for tasks queued with addTask: param[0] is the task id and param[1] the result map,
     * with status code and message under the NetworkConstant keys, and each task id reads its own
     * keys from that map. Clearing isloading and dismissing progress come first, so both happen
     * even when the activity is exiting or the map is null.
     */
    @Override
    public void refresh(Object... param) {
        isloading = false;
        diessProgerss(null);
        int taskId = (Integer) param[0];
        if (mShouldExitActivity) {
            DLog.e("AudioShowActivity", "refresh->mShouldExitActivity=true taskid is " + taskId);
            return;
        }

        HashMap<String, Object> map = (HashMap<String, Object>) param[1];
        if (map == null)
            return;
        int statusCode = (Integer) map.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
        String statusMessage = (String) map.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
        switch (taskId) {
            // Reply to enterRoom: on success, login type -1 sends the user to login, a kick flag
            // closes the room, and otherwise the room is set up and the openfire join is
            // scheduled.
            case 20001:
                if (NetworkConstant.NETWORK_STATUS_OK_CODE == statusCode) {
                    // Login type -1 after a success broadcasts the session-expired action with
                    // skip_to_page 1 and finishes before any room state is stored.
                    if(PreferenceOfLoginInfo.getInstance().getLoginType() == -1){
                        LogUploader.saveToLog(statusCode, "get login type failed", String.format("serv_enterroom_shall.php", "" + roomid), "ROOM_PAGE");
                        Intent intent = new Intent();
                        intent.setAction("MELMELOR_SESSION_EXPIRED_ACTION");
                        intent.setPackage(Utils.getPackageName());
                        intent.putExtra("message", "请重新登录");
                        intent.putExtra("skip_to_page", 1);
                        sendBroadcast(intent);
                        finish();
                        return;
                    }
                    mLightLove = false;
                    wand = (int) map.get("wand");
                    vip = (int) map.get("vip");
                    grade = (int) map.get("grade");
                    shall_list = (ArrayList<Integer>) map.get("shall_chests");
                    baseInfo = (BaseInfoInRoom) map.get("roominfo");
                    // Null room info falls through to the final else and closes the room with the
                    // base-info failure dialog.
                    if (baseInfo != null) {
                        // Kick flag 1 shows the server message and breaks out, skipping all setup
                        // including the openfire join.
                        if (baseInfo.getKick() == 1) {
                            forceFinishDialog(baseInfo.getMsg());
                            break;
                        }

                        initStageAftreReq();

                        isStartRemind = (int) map.get("has_subscribed");

                        // Only the first anchor in the list becomes currentAnchor.
                        if (baseInfo.getAnchors() == null) {
                            currentAnchor = null;
                        } else {
                            currentAnchor = (AnchorBean) baseInfo.getAnchors().get(0);
                        }
                        if(currentAnchor != null){
                            currentAnchor.setAnchor_gander(anchorGender);
                            if(!TextUtils.isEmpty(anchorRemarkName)){
                                currentAnchor.setAnchor_nickname(anchorRemarkName);
                            }
                        }
                        tv_anchor_id.setText("房间号："+roomid);

                        //主播信息
                        int mode;
                        // Push mode hides the player panel and uses mode 1; pull mode uses mode 2,
                        // plays a replay only for a non-zero replay_id, and updates vertical
                        // scrolling of the room switcher.
                        if(pushOrPull){
                            mPlayerPanel.setVisibility(View.GONE);
                            mode=1;
                        }else {
                            if (replay_id == 0) {
                                mPlayerPanel.setVisibility(View.GONE);
                            } else {
                                DLog.e("getMedia_url","getMedia_url="+currentAnchor.getMedia_url());
                                mPlayerPanel.setVisibility(View.VISIBLE);
                                mRoomPlayerView.startReplay(currentAnchor.getMedia_url());
                            }
                            mode=2;
                            mSwitchRoomManager.updateVerticalScrollState();
                        }

                        // Resource id is prefix, room id and mode joined by underscores, e.g. room
                        // 88 in pull mode gives PREFIX_88_2; visitors get the server's resource_id
                        // appended, and their uid and password are saved as login type 4.
                        String resourceId = Connector.RESOURCE_PREFIX + "_" + roomid + "_" + mode;
                        if (PreferenceOfLoginInfo.isVisitor()) {
                            visitor_id = (int) map.get("visitor_uid");

                            String appFlag = (String) map.get("resource_id");
                            String visitor_pass = (String) map.get("visitor_pass");
                            PreferenceOfLoginInfo.getInstance().saveLoginInfo(4, visitor_id + "", visitor_pass);
                            resourceId = resourceId + "_" + appFlag;
                        }
                        // The resource is set here, before the delayed token fetch, so the later
                        // connect carries it.
                        if (mConnector != null) {
                            mConnector.setResource(resourceId);
                        }

                        initShowFragment();

                        if(currentAnchor != null){
                            refreshTopTopicsBankView(currentAnchor.getAnchor_gander() == 1);
                        }

                        inputFragment.initInputView();

                        mLevelUrl = baseInfo.getLevelUrl();
                        // The token fetch waits 500 ms and is skipped if the activity is exiting
                        // by then; any exception is printed rather than passed on.
                        if (intervalHandler != null) {
                            intervalHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (null == AudioShowActivity.this || mShouldExitActivity) {
                                        DLog.d("AudioShowActivity", "TASK_SHOW_ENTER->sub thread->mShouldExitActivity=true");
                                        return;
                                    }
                                    try {
                                        getOfPassword(resultInfo.getUserId());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 500);
                        }

                        if(gameOfManager != null){
                            gameOfManager.enterRoom();
                        }
                        // The stored protocol url is parsed only when an anchor exists; a parse
                        // failure leaves intent null and nothing opens.
                        if(currentAnchor != null && !TextUtils.isEmpty(protocol)){
                            Intent intent = null;
                            try {
                                intent = CustomUrlUtil.parseUrl(protocol, this);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if(intent != null){
                                String halfwebview = intent.getStringExtra("halfwebview");
                                if(!TextUtils.isEmpty(halfwebview)){
                                    setWebView(halfwebview);
                                }
                            }
                        }

                        refreshRoomConsumptionCoinAmount();
                    } else {
                        forceFinishDialog(R.string.dialog_text_get_baseinfo_failed);
                    }
                } else if (-4004 == statusCode) {
                    ShowSelfApp.setRoomFull(true);
                    roomForbiddenDialog(statusMessage);
                } else if (NetworkConstant.ERROR_SESSION_EXPIRED == statusCode || statusCode == NetworkConstant.SERVER_UPDATE_HINT) {
                    finish();
                } else {
                    // -4007 is also logged before the generic cannot-connect dialog that every
                    // other code gets.
                    if (statusCode == -4007) {
                        LogUploader.saveToLog(statusCode, statusMessage, String.format("serv_enterroom_shall.php", "" + roomid), "ROOM_PAGE");
                    }

                    forceFinishDialog(R.string.dialog_text_can_not_connect_serv);
                }

                break;
            // Task 1014: success shows the held file_avatar if there is one; failure toasts the
            // server message.
            case 1014:
                if (NetworkConstant.NETWORK_STATUS_OK_CODE == statusCode) {
                    if (file_avatar != null) {
                        setAvatar(file_avatar);
                    }
                } else {
                    Utils.showToast(AudioShowActivity.this, statusMessage);
                }
                break;
            // Task 10133: status 0 with a non-empty big_avatar url sets the avatar; an empty url
            // returns from refresh.
            case 10133:
                if (statusCode == 0) {
                    final String headPortraitUrl = (String) map.get("big_avatar");
                    if (TextUtils.isEmpty(headPortraitUrl))
                        return;
                    setAvatar(headPortraitUrl);
                }
                break;
            // Success or -770 updates the follow relation: types 1 and 2 are handled alike,
            // changing room info and main view only when fuid is the current anchor, and the
            // profile manager whenever present; the message is toasted in every case.
            case 10052://关注关系变化
                if (statusCode == NetworkConstant.NETWORK_STATUS_OK_CODE || statusCode == -770) {
                    Integer type = (Integer) map.get("type");
                    int relationFuid = (int) map.get("fuid");
                    int relation = (int) map.get("relation");
                    if(type == 1){
                        if(relationFuid == currentAnchor.getAnchor_uid()){
                            if(baseInfo != null){
                                baseInfo.setRelation(relation);
                            }
                            mShowMainView.setRelation(relation);
                        }
                        if(mUserProfileManager != null){
                            mUserProfileManager.changeRelation(relation);
                        }
                    }else if(type == 2){
                        if(relationFuid == currentAnchor.getAnchor_uid()){
                            if(baseInfo != null){
                                baseInfo.setRelation(relation);
                            }
                            mShowMainView.setRelation(relation);
                        }
                        if(mUserProfileManager != null){
                            mUserProfileManager.changeRelation(relation);
                        }
                    }
                    Utils.showToast(getApplicationContext(), statusMessage);
                }else {
                    Utils.showToast(getApplicationContext(), statusMessage);
                }
                break;
            // Task 20004 dispatches on the action key: 5 and 6 only toast, 7 and 8 update
            // clickBean's role and the admin label and icon on status 0, 22 may reconnect, 32 is
            // silent, and others toast.
            case 20004: {
                int action = (int) map.get("action");
                switch (action) {
                    case 5:
                    case 6:
                        Toast.makeText(getApplicationContext(), statusMessage, Toast.LENGTH_SHORT).show();
                        break;
                    case 7:
                        if (statusCode == 0) {
                            manage_admin.setText("取消管理员");
                            iv_promote_manager.setImageDrawable(getResources().getDrawable(R.drawable.promote_manager));
                            clickBean.role = 1;
                        }
                        Toast.makeText(getApplicationContext(), statusMessage, Toast.LENGTH_SHORT).show();
                        break;
                    case 8:
                        if (statusCode == 0) {
                            manage_admin.setText("升为管理员");
                            iv_promote_manager.setImageDrawable(getResources().getDrawable(R.drawable.cancel_promote_manager));
                            clickBean.role = 0;
                        }
                        Toast.makeText(getApplicationContext(), statusMessage, Toast.LENGTH_SHORT).show();
                        break;
                    case 22:
                        // Status 0 with online 2 does nothing, status 0 with online 1 reconnects,
                        // and any non-zero status reconnects.
                        if (statusCode == 0) {
                            if ((int) map.get("online") != 2) {
                                reconnect();
                            }
                        } else {
                            reconnect();
                        }
                        break;
                    case 32:
                        break;
                    default:
                        Toast.makeText(getApplicationContext(), statusMessage, Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
            }
            // Task 200036: status 0 sends a RoomMember view event and passes the member list and
            // total count to the main view.
            case 200036:
                if (statusCode == 0) {
                    ArrayList<ViewerListInfo> memberList = (ArrayList<ViewerListInfo>) map.get("memberList");
                    int count = (int) map.get("count");
                    if(mShowMainView != null){
                        Tracker.getInstance().send(EventBuilder.create().setCategory("RoomMember")
                                .setPage("RoomHome").setAction("UserList").setType(EventType.View).build());
                        mShowMainView.setRoomMemberInfos(memberList);
                        mShowMainView.setAudiencesNum(count);

                    }
                }
                break;
            default:

                break;
        }
    }

    /**
     * Shows a one-button prompt with the given text whose button finishes the activity, and closes
     * the openfire connection right away instead of waiting for the tap; does nothing while
     * finishing.
     */
    private void forceFinishDialog(String rid) {
        if (isFinishing())
            return;
        Utils.showDialogWithTwoButton(this, getResources().getString(R.string.prompt), rid, null, 0, getResources()
                        .getString(R.string.positive), getResources().getColor(R.color.custom_dialog_positive),
                new CustomDialogActionCallBack() {

                    @Override
                    public void userAction(boolean isPositive) {

                        finish();
                    }
                }, false);
        if (mConnector != null) {
            mConnector.closeConnect();
        }
    }

    /**
     * Offers leave or pay with the server text and closes the openfire connection right after
     * showing it. Leave finishes; pay sends visitors to a login prompt and others to the store,
     * then finishes. Skipped while finishing.
     */
    private void roomForbiddenDialog(String error) {
        if (isFinishing())
            return;
        Utils.showDialogWithTwoButton(this, null, error, getString(R.string.dialog_button_leave), getResources()
                        .getColor(R.color.custom_dialog_negative), getString(R.string.dialog_button_pay),
                getResources().getColor(R.color.custom_dialog_positive), new CustomDialogActionCallBack() {
                    @Override
                    public void userAction(boolean isPositive) {

                        if (isPositive) {//充值
                            if (Utils.isVisitor()) {
                                roomForbiddenDialogVisitor();
                            } else {
                                StartStorActivityIntoVip();
                                finish();
                            }
                        } else {
                            finish();
                        }

                    }
                }, false);
        if (mConnector != null) {
            mConnector.closeConnect();
        }
    }

    /**
     * Login prompt for visitors: confirming broadcasts the session-expired action with
     * skip_to_page 1, and both answers finish the activity.
     */
    private void roomForbiddenDialogVisitor() {
        Utils.showDialogWithTwoButton(this, null, getString(R.string.immediately_login),
                getString(R.string.negative), getResources().getColor(R.color.custom_dialog_negative),
                getString(R.string.positive), getResources().getColor(R.color.custom_dialog_positive), new CustomDialogActionCallBack() {
                    @Override
                    public void userAction(boolean isPositive) {
                        if (isPositive) {
                            Intent intent = new Intent();
                            intent.setAction("MELMELOR_SESSION_EXPIRED_ACTION");
                            intent.setPackage(Utils.getPackageName());
                            intent.putExtra("skip_to_page", 1);
                            sendBroadcast(intent);
                            finish();
                        } else {
                            finish();
                        }

                    }
                }, true);
    }

    /**
     * Shows the main view and posts a START_STREAM event with the url and owner flag on the
     * default EventBus; the push side is reached only through that event.
     */
    private void startPush(String pushUrl,boolean isHomeOwner){
        mShowMainView.setVisibility(View.VISIBLE);
        EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.START_STREAM,isHomeOwner,pushUrl));
    }
    public void stopRTC(){
        //停止连麦
        if (pushOrPull)
            mJinshanPushFragment.stopRTC();
    }
    /**
     * Forwards the url, user id and PK type to the push fragment, in push mode only.
     */
    public void startRTC(String pushUrl, String userId, int pkType){
        if (pushOrPull)
            mJinshanPushFragment.startRTC(pushUrl,userId,pkType);
    }
    /**
     * Forwards only in push mode and only when the push fragment exists.
     */
    public void setPkSubType(int pkSubType) {
        if (pushOrPull && mJinshanPushFragment != null) {
            mJinshanPushFragment.setPkSubType(pkSubType);
        }
    }

    /**
     * Queues task 20001 with room id, title as greetings and replay_id; refresh handles the reply.
     * Returns at once while isloading is true.
     */
    private void enterRoom() {
        if (isloading)
            return;
        HashMap<Object, Object> param = new HashMap<>();
        param.put("roomid", roomid);
        param.put("greetings", mLiveTitle);
        param.put("replay_id", replay_id);
        Task task = new Task(20001, param);
        addTask(task, this);
    }

    /**
     * Same entry task, but sends startshow with the given show id and no replay_id.
     */
    private void enterRoom(int showId) {
        if (isloading)
            return;
        HashMap<Object, Object> param = new HashMap<>();
        param.put("roomid", roomid);
        param.put("startshow", showId);
        param.put("greetings", mLiveTitle);
        Task task = new Task(20001, param);
        addTask(task, this);
    }

    /**
     * Joins openfire with the stored address, port and token, then registers packetListener.
     * Visitors count as joined at once; others send a type 104 IQ with uid, room, avatar and
     * nickname, and its reply chooses success or failure. Returns quietly while finishing or when
     * baseInfo or mConnector is null.
     */
    private void connectOpenfire() {

        if (isFinishing() || baseInfo == null || mConnector == null) {
            return;
        }
        mConnector.setIp(shall_serv_ip);
        mConnector.setPort(shall_serv_port);
        mConnector.setOfPassword(ofPassword);
        try {
            mConnector.connect(resultInfo.getUserId());
            mConnector.addListener(packetListener);
            JSONObject param = null;
            DLog.d("connectOpenfire", "after connect");
            if (Utils.isVisitor()) {
                connOFSuccess();
            } else {
                param = new JSONObject();
                param.put("type", 104);
                // Uses the visitor uid when visitor login is stored, otherwise the logged-in user
                // id.
                param.put("uid", PreferenceOfLoginInfo.isVisitor() ? visitor_id :
                        resultInfo.getUserId());
                param.put("roomid", roomid);
                param.put("avatar", resultInfo.getAvatar());
                param.put("nickname", resultInfo.getUserName());

                IQCallback iqCallback = new IQCallback(param.toString()) {

                    @Override
                    public void sendResult(JSONObject message) {
                        // Only a reply whose status object has statuscode 0 counts as success; a
                        // null reply or missing status object takes the failure path.
                        boolean flag = false;
                        if (message != null) {
                            JSONObject status = message.optJSONObject("status");
                            if (status != null && status.optInt("statuscode") == 0) {
                                flag = true;
                            }
                        }
                        if (flag) {
                            connOFSuccess();
                        } else {
                            connOFFailed();
                        }
                    }
                };
                DLog.d("connectOpenfire", "sendIQ 104");
                mConnector.sendIQ(iqCallback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Retries the join through a new token fetch after 500 ms while the incremented count stays
     * below 3: the first failure makes it 1 and retries, the second makes it 2 and retries, and
     * the third makes it 3 and gives up. Giving up, also taken when intervalHandler is null,
     * reports push stopped in push mode and posts the cannot-connect dialog to the UI thread.
     */
    private void connOFFailed() {
        // retry up to 3 times, otherwise give up and close the room
        if (++openFireRetryCount < 3) {
            if (intervalHandler != null) {
                intervalHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null == AudioShowActivity.this || mShouldExitActivity) {
                            DLog.d("AudioShowActivity", "TASK_SHOW_ENTER->sub thread->mShouldExitActivity=true");
                            return;
                        }
                        try {
                            getOfPassword(resultInfo.getUserId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 500);
                return;
            }
        }
        uploadVideoInfo(false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                forceFinishDialog(R.string.dialog_text_can_not_connect_serv);
            }
        });
    }
    /**
     * Resets the retry count and replaces any earlier timer with one running ShowTimerTask every
     * 1000 ms after a first 1000 ms delay. On the UI thread it loads the poster and help and, in
     * push mode, reports push on, starts the count and starts pushing media_url as owner.
     */
    private void connOFSuccess() {
        openFireRetryCount = 0;
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimer.schedule(new ShowTimerTask(), 1000, 1000);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                getShowPoster();
                showHelp();
                if (pushOrPull) {
                    uploadVideoInfo(true);
                    startCount();
                    startPush(media_url,true);
                }
            }
        });
    }

    /**
     * Requests a rebuilt openfire token with the user id in the path, e.g. id 42 gives
     * /v2/openfire/admin/token/42. Code 0 stores the token and calls connectOpenfire; any other
     * code ends the chain with no retry and no dialog.
     */
    private void getOfPassword(int userId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("rebuild", true);
        RequestManager.sendJavaGetRequest(String.format("/v2/openfire/admin/token/%d", userId), params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String message, BaseResp response) {
                if (code == 0) {
                    StrBean ofPasswordBean = (StrBean) response.data2Model(StrBean.class);
                    ofPassword = ofPasswordBean.getStr();
                    connectOpenfire();
                }
            }
        });
    }

    /**
     * Does nothing in pull mode; in push mode sends v2/rooms/<roomid>/pushStatus with pushStatus
     * true or false and ignores the result.
     */
    private void uploadVideoInfo(boolean isPush){
        if (!this.pushOrPull){
            return;
        }
        EnBaseHttpParams param = new EnBaseHttpParams();
        EnBaseHttpParser parser = new EnBaseHttpParser(2);
        String url = EnBaseHttpRequest.getUrlWithPath("v2/rooms/" + roomid + "/pushStatus?pushStatus=" + isPush, 1);
        EnBaseHttpRequest request = new EnBaseHttpRequest(url, param, parser, this);

        request.startRequest(new HttpCallback() {
            @Override
            public void onRequestFinish(EnBaseHttpRequest request, Object result) {

            }
        });

    }

}
