/*
 * Holds the chat module's shared settings in one lazily created singleton and connects the host
 * app to the chat screens, the IM connection and the host's own services. The usual order is
 * getInstance().init(application), then initConnect and initResourceManager, then setEventCallback
 * and setHttpRequestListener. init stores the Application that getApplicationContext and
 * closeConnect depend on. The static toSJChatActivity overloads only pack intent extras and start
 * SJChatActivity. Events, UI requests and HTTP work are handed to the two registered listeners.
 * While a listener is unset, those calls do nothing, or return false or null.
 */
package chat.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import chat.Emoji.SJEmoji.util.EmojiUtil;
import chat.db.SJChatDao;
import chat.listener.ISJChatCallback;
import chat.model.ISJChatHttpCallback;
import chat.model.ISJChatHttpRequestListener;
import chat.model.SJChatModel;
import chat.of.MessageSender;
import chat.of.SJChatOfManager;
import chat.tracker.SJEvent;
import chat.ui.activity.SJChatActivity;
import chat.utils.SJChatContents;
import chat.utils.SJChatSharePrenceUtils;

import gift.bean.SJChatGiftBean;
import gift.bean.SJChatGiftTplsBean;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.packet.Packet;
import org.json.JSONArray;

/**
 * ChatManger
 */
public class SJChatManager {

    /**
     * Bundle key for the URL in sendBroadcast; receivers read the URL under this key, and a caller
     * map entry with the same key overwrites it.
     */
    public final static String CUSTOM = "customUrl";

    /**
     * Stays the empty string until init runs, so getSaveVideoPayh returns "" before then.
     */
    private String SAVE_VIDEO_PAYH = "";

    /**
     * Null until init; getApplicationContext and the thread started by closeConnect would throw
     * NullPointerException before that.
     */
    private Application application;

    /**
     * This and the next three fields are set only together in initResourceManager; until then they
     * are 0 or null.
     */
    private long videoMaxDuration;

    private String customServiceAvatar;

    private String customServiceNickname;

    private String emojiJsonUrl;

    /**
     * Starts at 0 and changes only through setEmojiTag; this class never reads it.
     */
    private int emojiTag = 0;

    // 平台标志
    public final static int XIUSE_APP = 1;

    public final static int LEHAI_APP = 2;

    public final static int ELBEDEX_APP = 3;

    public final static int HAIXIU_APP = 4;

    public final static int HONGREN_APP = 5;

    /**
     * Defaults to ELBEDEX_APP (3); setAPP_PLAT_FORM stores any int without checking it against the
     * constants above.
     */
    private int APP_PLAT_FORM = ELBEDEX_APP;

    /**
     * Display switches read by the UI through their getters; these defaults apply until the host
     * overrides them.
     */
    private boolean isShowCustomerServiceMsg = true;

    private boolean isShowSetRemark = false;

    private boolean isShowGiftMessageDetail = true;

    /**
     * 是否显示私密消息
     */
    private boolean isShowSMEmoji = true;

    /**
     * 蜜钻不足提示框中的文案
     */
    private String tex_recharge_alert = "获取蜜钻";

    /**
     * While null, every HTTP wrapper below returns without calling anything, so the callback
     * passed to it never fires.
     */
    private ISJChatHttpRequestListener httpRequestListener;

    /**
     * Created on the first updateLocalMessageNickname call and reused afterwards.
     */
    private SJChatDao chatDao;

    /**
     * While null, sendEvent and the other forwarding methods drop the call, and query methods
     * return false or null.
     */
    private ISJChatCallback eventCallback;

    /**
     * Only stores what the host passes to setmGiftList; getmDialogGiftList does not read it and
     * asks the callback each time instead.
     */
    private HashMap<String, ArrayList<SJChatGiftBean>> mGiftList = null;

    /**
     * volatile makes sure a thread that sees a non-null INSTANCE also sees the fully constructed
     * object, which double-checked locking relies on.
     */
    volatile static SJChatManager INSTANCE;

    /** 单例 */
    public static SJChatManager getInstance() {
        // After creation, this unlocked check returns the instance without taking the lock.
        if (INSTANCE == null) {
            // The monitor used is the SJChatOfManager class object, not this class, so any code
            // synchronizing on that class shares this lock.
            synchronized (SJChatOfManager.class) {
                // Rechecked under the lock so two threads that both passed the first check cannot
                // create two instances.
                if (INSTANCE == null) {
                    INSTANCE = new SJChatManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 初始化必要信息
     * @param application
     */
    public void init(Application application){
        this.application = application;
        // For example, a cache directory /data/x/cache yields /data/x/cache/videos; only the path
        // string is built here and no directory is created.
        SAVE_VIDEO_PAYH = application.getCacheDir().getAbsolutePath() + File.separator + "videos";
        // The IM manager receives the application context, not the Application object.
        SJChatOfManager.getInstance().init(application.getApplicationContext());
    }

    public String getSaveVideoPayh() {
        return SAVE_VIDEO_PAYH;
    }

    /**
     * 初始化IM链接信息
     * @param lawid
     * @param pix
     * @param plat_resource
     */
    public void initConnect(int lawid,int pix,String plat_resource){
        // resource is assigned after initConnectOfManager, so anything that method reads from
        // SJChatOfManager.resource still sees the earlier value.
        SJChatOfManager.getInstance().initConnectOfManager(lawid, pix);
        SJChatOfManager.resource = plat_resource;
        // 登录完成：仍在运行的聊天服务连上这次登录的账号
        getApplicationContext().sendBroadcast(new Intent(SJChatContents.ACTION_FINISH_LAUNCH));
    }

    /**
     * 初始化禁用IM连接信息
     * @param isUseDomain
     * @param ip
     * @param port
     * @param timeout
     * @param bannedConnDelayTime
     */
    public void initBannedConnect(boolean isUseDomain,String ip, int port, int timeout, int bannedConnDelayTime) {
        SJChatOfManager.getInstance().initBannedConn(isUseDomain,ip, port, timeout, bannedConnDelayTime);
    }

    /**
     * 初始化资源配置*/
    public void initResourceManager(long videoMaxDuration, String customServiceAvatar, String customServiceNickname, String emojiJsonUrl){
        this.videoMaxDuration = videoMaxDuration;
        this.customServiceAvatar = customServiceAvatar;
        this.customServiceNickname = customServiceNickname;
        this.emojiJsonUrl = emojiJsonUrl;
        // Runs after the four fields are stored, so anything the emoji fetch reads from this
        // manager sees the new values.
        SJChatModel.getInstance().getNewSMEmoji();
        EmojiUtil.getEmoji();
    }

    /**
     * 发送自定义URL广播，附带额外参数
     *
     * @param context context
     * @param customUrl customUrl
     * @param intent  额外参数
     */
    public void sendBroadcast(Context context, String customUrl, Map<String, Object> intent) {
        Intent intentAction = new Intent();
        // Implicit broadcast: any receiver registered for this action string gets it.
        intentAction.setAction("com.alsania.custom_url");
        Bundle bundle = new Bundle();
        bundle.putString(CUSTOM, customUrl);
        // A null or empty map sends only the customUrl extra.
        if (null != intent && intent.size() > 0) {
            for (String key : intent.keySet()) {
                // The instanceof checks run in order and the first match decides the put method;
                // null values and non-Serializable objects of other types match nothing and are
                // silently skipped.
                if (intent.get(key) instanceof String) {
                    bundle.putString(key, (String) intent.get(key));
                } else if (intent.get(key) instanceof Integer) {
                    bundle.putInt(key, (Integer) intent.get(key));
                } else if (intent.get(key) instanceof Serializable) {
                    bundle.putSerializable(key, (Serializable) intent.get(key));
                } else if (intent.get(key) instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) intent.get(key));
                }
            }
        }
        intentAction.putExtras(bundle);
        // Extras are attached just before sending, so every key added in the loop is included.
        context.sendBroadcast(intentAction);
    }

    public Application getApplication() {
        return application;
    }

    public Context getApplicationContext() {
        return application.getApplicationContext();
    }

    public long getVideoMaxDuration() {
        return videoMaxDuration;
    }

    public String getCustomServiceAvatar() {
        return customServiceAvatar;
    }

    public String getCustomServiceNickname() {
        return customServiceNickname;
    }

    public String getEmojiJsonUrl() {
        return emojiJsonUrl;
    }

    public int getEmojiTag() {
        return emojiTag;
    }

    public void setEmojiTag(int emojiTag) {
        this.emojiTag = emojiTag;
    }

    /**
     * 消息页
     *
     * @param context
     * @param uid
     * @param fuid
     * @param favatar
     * @param fnickname
     */
    public static void toSJChatActivity(Activity context, int uid, int fuid, String favatar,
                                      String fnickname, String showId, String reason, String isOfficial) {
        // Only this overload also passes uid, showId and reason; the other overloads send
        // fuid-based extras without them.
        Intent intent = new Intent(context, SJChatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("uid", uid);
        bundle.putInt("fuid", fuid);
        bundle.putString("favatar", favatar);
        bundle.putString("fnickname", fnickname);
        bundle.putString("showId", showId);
        bundle.putString("reason", reason);
        bundle.putString("isOfficial", isOfficial);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 进入聊天界面
     *
     * @param context
     * @param fuid
     * @param favatar
     * @param fnickname
     */
    public static void toSJChatActivity(Activity context, int fuid, String favatar,
                                     String fnickname, String isOfficial) {
        Intent intent = new Intent(context, SJChatActivity.class);
        Bundle bundle = new Bundle();
        // No f_gender extra is added here; the overloads that take an int gender add it under the
        // key f_gender.
        bundle.putInt("fuid", fuid);
        bundle.putString("favatar", favatar);
        bundle.putString("fnickname", fnickname);
        bundle.putString("isOfficial", isOfficial);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 进入聊天界面
     *
     * @param context
     * @param fuid
     * @param favatar
     * @param fnickname
     */
    public static void toSJChatActivity(Activity context, int fuid, String favatar,
                                      String fnickname, int fGender) {
        // Java picks between this overload and the one taking String isOfficial by the type of the
        // fifth argument; this one always sends isOfficial as "0".
        Intent intent = new Intent(context, SJChatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("fuid", fuid);
        bundle.putInt("f_gender", fGender);
        bundle.putString("favatar", favatar);
        bundle.putString("fnickname", fnickname);
        bundle.putString("isOfficial", "0");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 进入聊天界面，并附带自动发送内容
     *
     * @param context
     * @param fuid
     * @param favatar
     * @param fnickname
     * @param fGender
     * @param autosend
     */
    public static void toSJChatActivity(Activity context, int fuid, String favatar,
                                      String fnickname, int fGender, String autosend) {
        // Same as the gender overload, plus the autosend extra holding text for the chat screen to
        // send automatically.
        Intent intent = new Intent(context, SJChatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("fuid", fuid);
        bundle.putInt("f_gender", fGender);
        bundle.putString("favatar", favatar);
        bundle.putString("fnickname", fnickname);
        bundle.putString("isOfficial", "0");
        bundle.putString("autosend", autosend);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 进入聊天界面
     *
     * @param context
     * @param fuid
     * @param favatar
     * @param fnickname
     */
    public static void toSJChatActivity(Activity context, int fuid, String favatar,
                                      String fnickname, String isOfficial, int fGender) {
        // The only six-argument overload whose isOfficial comes from the caller; the int-gender
        // overloads fix it at "0".
        Intent intent = new Intent(context, SJChatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("fuid", fuid);
        bundle.putInt("f_gender", fGender);
        bundle.putString("favatar", favatar);
        bundle.putString("fnickname", fnickname);
        bundle.putString("isOfficial", isOfficial);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 进入聊天界面
     *
     * @param context
     * @param fuid
     * @param favatar
     * @param fnickname
     */
    public static void toSJChatActivity(Activity context, int fuid, String favatar,
                                      String fnickname, int fGender, int skipType) {
        // skip_type is added only by this overload and the next one.
        Intent intent = new Intent(context, SJChatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("fuid", fuid);
        bundle.putInt("f_gender", fGender);
        bundle.putInt("skip_type", skipType);
        bundle.putString("favatar", favatar);
        bundle.putString("fnickname", fnickname);
        bundle.putString("isOfficial", "0");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 进入聊天界面
     *
     * @param context
     * @param fuid
     * @param favatar
     * @param fnickname
     */
    public static void toSJChatActivity(Activity context, int fuid, String favatar,
                                      String fnickname, String isOfficial, int fGender, int skipType) {
        // The most complete fuid-based overload: caller-chosen isOfficial together with gender and
        // skip_type.
        Intent intent = new Intent(context, SJChatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("fuid", fuid);
        bundle.putInt("f_gender", fGender);
        bundle.putInt("skip_type", skipType);
        bundle.putString("favatar", favatar);
        bundle.putString("fnickname", fnickname);
        bundle.putString("isOfficial", isOfficial);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**********
     *监听事件 *
     **********/
    public void setEventCallback(ISJChatCallback eventCallback) {
        this.eventCallback = eventCallback;
    }

    public void sendEvent(SJEvent event) {
        // The log line is written only when a callback exists, so events dropped because no
        // callback is set leave no log.
        if (eventCallback != null) {
            eventCallback.callback(event);
            Log.i("tag","sendEvent ="+event.toString());
        }
    }

    /********
     * 连接 *
     ********/
    // 游客身份时不关闭IM链接
    public void closeConnect(){
        // For visitors this method does nothing, so their IM connection stays open.
        if (!SJChatSharePrenceUtils.isVisitor()) {
            // The close runs on a new thread so the caller does not wait for it; the method
            // returns before the connection is actually closed.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SJChatOfManager.getInstance().closeConnect();
                    // Runs only after closeConnect returns, so queued sends are cleared once the
                    // connection is already down; it needs init to have run.
                    MessageSender.getInstance(getApplicationContext()).removeAll();
                }
            }).start();
        }
    }


    /**************
     * 应用层回调 *
     **************/
    // 通过回调获取服务UID
    public void getServiceUidToChat() {
        if (eventCallback != null) {
            // The host resolves the service UID itself; nothing is returned here.
            eventCallback.getServiceUidToChat();
        }
    }

    // 将收到的消息包回调给调用者
    public void callBackOfMsg(Packet packet) {
        if (eventCallback != null) {
            eventCallback.ofMsgCallback(packet);
        }
    }

    /*
     * 发送消息时回调给调用者
     */
    public boolean onSendMessage(boolean isSend, Object obj, boolean isPhoto) {
        if (eventCallback != null) {
            // The callback's answer is passed through unchanged; with no callback the result is
            // false.
            return eventCallback.onSendMessage(isSend, obj, isPhoto);
        } else {
            return false;
        }
    }

    /*
     * 赠送礼物或发送照片
     */
    public boolean onSendGiftOrPhotoButtonClick(boolean isGift, boolean isServiceUser) {
        if (eventCallback != null) {
            // Returns false when no callback is registered, the same as a callback that answers
            // false.
            return eventCallback.onSendGiftOrPhotoButtonClick(isGift, isServiceUser);
        } else {
            return false;
        }
    }

    /**
     * 私密消息的开关
     *
     * @param isShowSMEmoji
     */
    public void setShowSMEmoji(boolean isShowSMEmoji) {
        this.isShowSMEmoji = isShowSMEmoji;
    }

    public boolean isShowSMEmoji() {
        return this.isShowSMEmoji;
    }

    /**
     * 蜜钻不足提示框中的文案
     *
     * @param tex_recharge_alert
     */
    public void setTex_recharge_alert(String tex_recharge_alert) {
        this.tex_recharge_alert = tex_recharge_alert;
    }

    public String getTex_recharge_alert() {
        return tex_recharge_alert;
    }

    public void toRechargeView(Context context) {
        if (eventCallback != null) {
            // With no callback, nothing happens, so no recharge screen is shown.
            eventCallback.onRechargeCallback(context);
        }
    }

    /**保存礼物列表信息*/
    public void setmGiftList(HashMap<String, ArrayList<SJChatGiftBean>> mGiftList) {
        this.mGiftList = mGiftList;
    }

    public HashMap<String, ArrayList<SJChatGiftBean>> getmGiftList() {
        return mGiftList;
    }

    public HashMap<String, ArrayList<SJChatGiftBean>> getmDialogGiftList() {
        if (eventCallback != null) {
            // Fetched from the callback on every call and not cached in mGiftList.
            return eventCallback.getDialogGiftList();
        } else {
            return null;
        }
    }

    public ArrayList<SJChatGiftTplsBean> getGiftTpList(){
        // Null when no callback is registered, as with getmDialogGiftList.
        if (eventCallback != null) return eventCallback.getGiftTpList();
        return null;
    }

    public void toVipActivity() {
        if (eventCallback != null) {
            eventCallback.toVipActivity();
        }
    }

    public void setHttpRequestListener(ISJChatHttpRequestListener httpRequestListener) {
        this.httpRequestListener = httpRequestListener;
    }

    /**获取IM相关的属性信息*/
    public void getPacketFromHttp(ISJChatHttpCallback callback) {
        if (httpRequestListener != null) {
            // Like the wrappers below, this passes the arguments and callback through to the
            // listener and adds no logic of its own.
            httpRequestListener.getPacketFromHttp(callback);
        }
    }

    /**私信中发送礼物*/
    public void sendChatGift(int svid, int rid, int gid, int count, String nonce, ISJChatHttpCallback callback) {
        if (httpRequestListener != null) {
            httpRequestListener.sendChatGiftFromHttp(svid, rid, gid, count, nonce, callback);
        }
    }

    /**房间内赠送礼物*/
    public void sendRoomGift(int svid, int rid, int gid, int count, int id, int multi, String nonce, ISJChatHttpCallback callback) {
        if (httpRequestListener != null) {
            // Besides the chat-gift arguments, this one also passes id and multi.
            httpRequestListener.sendRoomGiftFromHttp(svid, rid, gid, count, id, multi, nonce, callback);
        }
    }

    /**拉黑用户*/
    public void doBlockUser(int uid, int rid, ISJChatHttpCallback callback){
        if (httpRequestListener != null) {
            httpRequestListener.doBlockUser(uid,rid,callback);
        }
    }

    /**举报用户*/
    public void doReportUser(int uid, ISJChatHttpCallback callback){
        if (httpRequestListener != null) {
            httpRequestListener.doReportUser(uid,callback);
        }
    }

    /**关注用户*/
    public void doFollowUser(int uid, ISJChatHttpCallback callback){
        if (httpRequestListener != null) {
            httpRequestListener.doFollowUser(uid,callback);
        }
    }

    /**设置用户备注*/
    public void doRemarkUser(int uid, String remake, ISJChatHttpCallback callback){
        if (httpRequestListener != null) {
            // The remark string goes to the listener exactly as received.
            httpRequestListener.doRemarkUser(uid, remake, callback);
        }
    }

    /**获取用户基本信息*/
    public void getUserBaseInfo(JSONArray arr, ISJChatHttpCallback callback){
        if (httpRequestListener != null) {
            // The JSONArray goes to the listener exactly as received; this method does not read
            // it.
            httpRequestListener.getUserBaseInfo(arr,callback);
        }
    }

    /**获取xmpp连接的用户密码*/
    public void getXmppPassword(ISJChatHttpCallback callback){
        if (httpRequestListener != null) {
            httpRequestListener.getXmppPassword(callback);
        }
    }

    public int getAPP_PLAT_FORM() {
        return APP_PLAT_FORM;
    }

    public void setAPP_PLAT_FORM(int APP_PLAT_FORM) {
        this.APP_PLAT_FORM = APP_PLAT_FORM;
    }

    public boolean isShowCustomerServiceMsg() {
        return isShowCustomerServiceMsg;
    }

    public void setShowCustomerServiceMsg(boolean showCustomerServiceMsg) {
        isShowCustomerServiceMsg = showCustomerServiceMsg;
    }

    public boolean isShowSetRemark() {
        return isShowSetRemark;
    }

    public void setShowSetRemark(boolean showSetRemark) {
        isShowSetRemark = showSetRemark;
    }

    public boolean isShowGiftMessageDetail() {
        return isShowGiftMessageDetail;
    }

    public void setShowGiftMessageDetail(boolean showGiftMessageDetail) {
        isShowGiftMessageDetail = showGiftMessageDetail;
    }

    public void updateLocalMessageNickname(int svid,int fuid,String fnick) {
        // The DAO is created on the first call; later calls reuse the same instance.
        if (chatDao == null) {
            chatDao = new SJChatDao();
        }
        chatDao.updateLocalMessageNickname(svid,fuid,fnick);
    }
}
