/*
 * Saves and restores the chat client's logged-in user state in Android SharedPreferences files.
 * SaveLoginUserInfo writes every field of a login result into the "login_info" file and passes the
 * session id to TaltaTecEngine. getLonginInfo reads those keys back into one static
 * SjChatLoginResultInfo that is kept and reused across calls. Per-login-type credentials and the
 * login type are read from the file named by SharedPreferenceName, while the smaller helpers keep
 * per-user values (notification times, ice-break flags, banned ids) and the last gift choice in
 * files of their own. Most methods get their Context from SJChatManager, so it must be ready
 * before they are called.
 */
package chat.utils;

import android.content.Context;
import android.content.SharedPreferences;

import chat.base.SJChatManager;
import chat.entity.SjChatLoginResultInfo;

import com.taltatec.TaltaTecEngine;

import java.util.HashMap;

public class SJChatSharePrenceUtils {

    /**
     * Declared volatile so that the double-checked locking in getInstance never hands another
     * thread a reference to a half-built object.
     */
    static volatile SJChatSharePrenceUtils INSTANCE;

    /**
     * A public, non-final instance field. getLoginInfoWithLoginType, getLoginType and
     * getResource_notifinterval all open the file it names, so changing it on the singleton
     * redirects every one of those reads.
     */
    public String SharedPreferenceName = "myLoginInfo";

    private SJChatSharePrenceUtils() {
    }

    /**
     * Uses double-checked locking. The outer check skips the lock once the instance exists. The
     * inner check, inside the lock, stops two threads that both saw null from each building an
     * instance.
     */
    public static SJChatSharePrenceUtils getInstance() {
        if (INSTANCE == null) {
            synchronized (SJChatSharePrenceUtils.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SJChatSharePrenceUtils();
                }
            }
        }
        return INSTANCE;
    }

    // 普通登陆

    public static final int COMMON_LOGIN_TYPE = 0;
    // 新浪登陆
    public static final int SINA_LOGIN_TYPE = 1;
    // QQ登陆
    public static final int QQ_LOGIN_TYPE = 2;
    // 微信账号登陆
    public static final int WX_LOGIN_TYPE = 5;
    // 人人登陆
    public static final int RENREN_LOGIN_TYPE = 3;
    // 游客登陆
    public static final int VISITOR_LOGIN_TYPE = 4;
    // 手机登陆
    public static final int PHONE_LOGIN_TYPE = 6;
    // 快速登陆
    public static final int ONE_KEY_LOGIN_TYPE = 7;

    /**
     * Of the one-key types, only this value has a branch in getLoginInfoWithLoginType.
     * PHONE_LOGIN_TYPE (6) and ONE_KEY_LOGIN_TYPE (7) fall to the default branch and yield an
     * empty map.
     */
    public static final int ONE_KEY_LOGIN_TYPE_ALI = 8;

    /**
     * This one object is shared by the whole process: SaveLoginUserInfo replaces it and
     * getLonginInfo refills it in place, so a caller holding an earlier result sees the values of
     * the latest reload.
     */
    private static SjChatLoginResultInfo loginInfo;

    /**
     * 保存登录用户的信息
     *
     * @param ctx
     */
    public synchronized static void SaveLoginUserInfo(Context ctx, SjChatLoginResultInfo info) {
        // info must not be null, because the very next line dereferences it. The cached object is
        // replaced before anything is written to disk.
        loginInfo = info;
        TaltaTecEngine.getInstance().saveTaltaTecLoginInfo(loginInfo.getSessionId());
        // The same "login_info" file also holds the value written by setBannedLoginInfoPassword,
        // which this method never touches.
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(
                "login_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("sessionId", loginInfo.getSessionId());
        editor.putString("userName", loginInfo.getUserName());
        editor.putInt("gender", loginInfo.getGender());
        editor.putInt("userId", loginInfo.getUserId());
        editor.putInt("showid", loginInfo.getShowid());
        editor.putString("email", loginInfo.getEmail());
        editor.putString("avatar", loginInfo.getAvatar());
        editor.putInt("photoNum", loginInfo.getPhotoNum());
        editor.putString("mobile", loginInfo.getMobile());
        editor.putString("accountString", loginInfo.getAccountString());
        editor.putInt("emailstatus", loginInfo.getEmailstatus());
        editor.putInt("mobilestatus", loginInfo.getMobilestatus());
        editor.putInt("notificationInterval", loginInfo.getNotificationInterval());
        editor.putInt("skyVersion", loginInfo.getSkyVersion());
        editor.putString("skey", loginInfo.getSkey());
        editor.putString("appVersion", loginInfo.getAppVersion());
        editor.putInt("alterpwd", loginInfo.getAlterpwd());
        editor.putString("appUrl", loginInfo.getAppUrl());
        editor.putInt("xmppPort", loginInfo.getXmppPort());
        editor.putString("xmppServer", loginInfo.getXmppServer());
        editor.putInt("client_timeout", loginInfo.getClient_timeout());
        editor.putInt("client_retry_times", loginInfo.getClient_retry_times());
        editor.putString("sinaWeiboId", loginInfo.getSinaWeiboId());
        editor.putString("wxOpenId", loginInfo.getWxOpenId());
        editor.putString("qqOpenId", loginInfo.getQqOpenId());
        editor.putString("renrenId", loginInfo.getRenrenId());
        editor.putInt("loginType", loginInfo.getLoginType());
        editor.putString("accessToken", loginInfo.getAccessToken());
        editor.putInt("partner", loginInfo.getPartner());
        // These four index values, and pop_senconds, pop_times and annoucement below, are public
        // fields read directly rather than through getters.
        editor.putInt("discover_index", loginInfo.discover_index);
        editor.putInt("homepage_index", loginInfo.homepage_index);
        editor.putInt("liveshow_index", loginInfo.liveshow_index);
        editor.putInt("messagebox_index", loginInfo.messagebox_index);
        editor.putString("intro", loginInfo.getIntro());
        editor.putInt("taskDef", loginInfo.getTaskDef());
        editor.putInt("pop_senconds", loginInfo.pop_senconds);
        editor.putInt("pop_times", loginInfo.pop_times);
        editor.putString("annoucement", loginInfo.annoucement);
        editor.putInt("priv_letter_upload_switch", loginInfo.getPriv_letter_upload_switch());
        editor.putInt("shall_public_talk_node", loginInfo.getShall_public_talk_node());
        // Stored as a long, so it must be read back with getLong, as getLonginInfo does.
        // SharedPreferences throws ClassCastException when a key is read as a different type than
        // it was stored.
        editor.putLong("cr_hours", loginInfo.getCr_hours());
        editor.putInt("customer_level", loginInfo.getCustomerLevel());
        editor.putString("audience_pay_qq", loginInfo.getAudience_pay_qq());
        editor.putString("discover_pay_qq", loginInfo.getDiscover_pay_qq());
        editor.putInt("spvswitch", loginInfo.getSpvswitch());
        editor.putInt("credit_level", loginInfo.getCredit_level());
        // commit() writes synchronously on the calling thread. Its boolean success result is not
        // checked here.
        editor.commit();
    }

    /**
     * 获取登录用户信息
     *
     * @return
     */
    public synchronized static SjChatLoginResultInfo getLonginInfo() {
        // The method is synchronized on the class, so concurrent callers refill the shared object
        // one at a time instead of interleaving their setter calls.
        Context ctx = SJChatManager.getInstance().getApplicationContext();
        // The object is created only when nothing has been cached in this process. After that,
        // every listed field is overwritten from disk, so unsaved changes made to the cached
        // object are lost on each call.
        if (loginInfo == null)
            loginInfo = new SjChatLoginResultInfo();
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(
                "login_info", Context.MODE_PRIVATE);
        // Missing keys fall back to null for strings and 0 for ints. Before any save, the result
        // therefore has a null session id and a userId of 0.
        loginInfo.setSessionId(sharedPreferences.getString("sessionId", null));
        loginInfo.setUserName(sharedPreferences.getString("userName", null));
        loginInfo.setGender(sharedPreferences.getInt("gender", 0));
        loginInfo.setUserId(sharedPreferences.getInt("userId", 0));
        loginInfo.setShowid(sharedPreferences.getInt("showid", 0));
        loginInfo.setAlterpwd(sharedPreferences.getInt("alterpwd", 0));
        loginInfo.setEmail(sharedPreferences.getString("email", null));
        loginInfo.setAvatar(sharedPreferences.getString("avatar", null));
        loginInfo.setPhotoNum(sharedPreferences.getInt("photoNum", 0));
        loginInfo.setMobile(sharedPreferences.getString("mobile", null));
        loginInfo.setAccountString(sharedPreferences.getString(
                "accountString", null));
        loginInfo.setEmailstatus(sharedPreferences.getInt("emailstatus", 0));
        loginInfo.setMobilestatus(sharedPreferences.getInt("mobilestatus", 0));
        loginInfo.setNotificationInterval(sharedPreferences.getInt(
                "notificationInterval", 0));
        loginInfo.setSkyVersion(sharedPreferences.getInt("skyVersion", 0));
        loginInfo.setSkey(sharedPreferences.getString("skey", null));
        loginInfo.setAppVersion(sharedPreferences.getString("appVersion", null));
        loginInfo.setAppUrl(sharedPreferences.getString("appUrl", null));
        loginInfo.setXmppPort(sharedPreferences.getInt("xmppPort", 0));
        loginInfo.setXmppServer(sharedPreferences.getString("xmppServer", null));
        loginInfo.setClient_timeout(sharedPreferences.getInt("client_timeout", 0));
        loginInfo.setClient_retry_times(sharedPreferences.getInt("client_retry_times", 0));
        loginInfo.setSinaWeiboId(sharedPreferences.getString("sinaWeiboId", null));
        loginInfo.setWxOpenId(sharedPreferences.getString("wxOpenId", null));
        loginInfo.setQqOpenId(sharedPreferences.getString("qqOpenId", null));
        loginInfo.setRenrenId(sharedPreferences.getString("renrenId", null));
        loginInfo.setLoginType(sharedPreferences.getInt("loginType", 0));
        loginInfo.setAccessToken(sharedPreferences.getString("accessToken", null));
        loginInfo.setPartner(sharedPreferences.getInt("partner", 0));
        loginInfo.discover_index = sharedPreferences.getInt("discover_index", 0);
        loginInfo.homepage_index = sharedPreferences.getInt("homepage_index", 0);
        loginInfo.liveshow_index = sharedPreferences.getInt("liveshow_index", 0);
        loginInfo.messagebox_index = sharedPreferences.getInt("messagebox_index", 0);
        // intro, audience_pay_qq and discover_pay_qq fall back to an empty string rather than
        // null, so these three are never null unless null was saved.
        loginInfo.setIntro(sharedPreferences.getString("intro", ""));
        loginInfo.setTaskDef(sharedPreferences.getInt("taskDef", 0));
        // Read with getLong to match the putLong in SaveLoginUserInfo.
        loginInfo.setCr_hours(sharedPreferences.getLong("cr_hours", 0));
        loginInfo.setCustomerLevel(sharedPreferences.getInt("customer_level", 0));
        loginInfo.pop_senconds = sharedPreferences.getInt("pop_senconds", 0);
        loginInfo.pop_times = sharedPreferences.getInt("pop_times", 0);
        loginInfo.annoucement = sharedPreferences.getString("annoucement", null);
        loginInfo.setPriv_letter_upload_switch(sharedPreferences.getInt("priv_letter_upload_switch", 0));
        loginInfo.setShall_public_talk_node(sharedPreferences.getInt("shall_public_talk_node", 0));
        loginInfo.setAudience_pay_qq(sharedPreferences.getString("audience_pay_qq", ""));
        loginInfo.setDiscover_pay_qq(sharedPreferences.getString("discover_pay_qq", ""));
        loginInfo.setSpvswitch(sharedPreferences.getInt("spvswitch", 0));
        loginInfo.setCredit_level(sharedPreferences.getInt("credit_level", 0));
        // Returns the shared cached instance itself, not a copy.
        return loginInfo;
    }

    /*
     * 保存某个账号的对应密码
     */
    public static void setBannedLoginInfoPassword(Context ctx, String string) {
        // The value goes under "password" in the same file as the login fields. SaveLoginUserInfo
        // never writes this key, so it survives later logins.
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(
                "login_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("password", string);
        editor.commit();
    }

    /*
     * 获取保存的那个账号的密码
     */
    public static String getBannedLoginInfoPassword(Context ctx) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(
                "login_info", Context.MODE_PRIVATE);
        // Returns null when no password has been saved.
        return sharedPreferences.getString("password", null);
    }

    /**
     * Builds a map whose keys depend on the type. Common and visitor logins get "account" and
     * "password". Sina, QQ and Renren get "account", "accesstoken" and "expiretime". WX and the
     * Ali one-key type get "account" and "accesstoken". For example, type 2 reads qq_account,
     * qq_access_token and qq_expiretime into three entries. Absent preferences still produce keys
     * with null values. Any type without a case returns an empty map.
     */
    public HashMap<Object, Object> getLoginInfoWithLoginType(int loginType) {
        // This method gets the Context through getApplication(), whereas the other methods use
        // getApplicationContext().
        SharedPreferences prefer = SJChatManager.getInstance().getApplication()
                .getSharedPreferences(SharedPreferenceName, Context.MODE_PRIVATE);
        HashMap<Object, Object> loginInfoMap = new HashMap<>();
        switch (loginType) {
            case COMMON_LOGIN_TYPE:
                loginInfoMap.put("account", prefer.getString("common_account", null));
                loginInfoMap.put("password", prefer.getString("common_pass", null));
                break;
            case SINA_LOGIN_TYPE:
                String weiboAccount = prefer.getString("weibo_account", null);
                String weibotoken = prefer.getString("weibo_access_token", null);
                String weiboexpiretime = prefer.getString("weibo_expiretime", null);
                loginInfoMap.put("account", weiboAccount);
                loginInfoMap.put("accesstoken", weibotoken);
                loginInfoMap.put("expiretime", weiboexpiretime);
                break;
            case QQ_LOGIN_TYPE:
                String qqAccount = prefer.getString("qq_account", null);
                String qqtoken = prefer.getString("qq_access_token", null);
                String qqexpiretime = prefer.getString("qq_expiretime", null);
                loginInfoMap.put("account", qqAccount);
                loginInfoMap.put("accesstoken", qqtoken);
                loginInfoMap.put("expiretime", qqexpiretime);
                break;
            case WX_LOGIN_TYPE:
                //微信登录
                String unionID = prefer.getString("union_id", null);
                // For WX, the value stored under "refresh_token" is returned under the
                // "accesstoken" key, the account comes from "union_id", and no expiretime entry is
                // added.
                String aceessToken = prefer.getString("refresh_token", null);
                loginInfoMap.put("account", unionID);
                loginInfoMap.put("accesstoken", aceessToken);
                break;
            case RENREN_LOGIN_TYPE:
                String renrenAccount = prefer.getString("renren_account", null);
                String renrentoken = prefer.getString("renren_access_token", null);
                String renrenexpiretime = prefer.getString("renren_expiretime", null);
                loginInfoMap.put("account", renrenAccount);
                loginInfoMap.put("accesstoken", renrentoken);
                loginInfoMap.put("expiretime", renrenexpiretime);
                break;
            case VISITOR_LOGIN_TYPE:
                loginInfoMap.put("account", prefer.getString("visitor_account", null));
                loginInfoMap.put("password", prefer.getString("visitor_pass", null));
                break;
            case ONE_KEY_LOGIN_TYPE_ALI:
                // Reads the Ali one-key open id and token from their own keys and returns them as
                // "account" and "accesstoken".
                String oneKeyOpenId = prefer.getString("one_key_ali_openId", null);
                String oneKeyToken1 = prefer.getString("one_key_ali_token", null);
                loginInfoMap.put("account", oneKeyOpenId);
                loginInfoMap.put("accesstoken", oneKeyToken1);
                break;
            default:
                break;
        }
        return loginInfoMap;
    }

    public int getLoginType() {
        Context ctx = SJChatManager.getInstance().getApplicationContext();
        SharedPreferences prefer = ctx.getSharedPreferences(SharedPreferenceName, Context.MODE_PRIVATE);
        // Defaults to -1 when the key is absent. No type constant has that value, so isVisitor is
        // false and getLoginInfoWithLoginType returns an empty map for it.
        return prefer.getInt("loginType", -1);
    }

    // the notification time is saved per user id
    public static void saveNotifiTime(int id) {
        Context ctx = SJChatManager.getInstance().getApplicationContext();
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(
                "luckuser_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The key embeds the id; for example, id 42 gives "42#notifi_time". The value is the
        // current wall-clock time in milliseconds.
        editor.putLong(id + "#notifi_time", System.currentTimeMillis());
        editor.commit();
    }

    public static long getNotifiTime(int id) {
        Context ctx = SJChatManager.getInstance().getApplicationContext();
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(
                "luckuser_info", Context.MODE_PRIVATE);
        // Returns 0 when nothing was saved for this id, so the time elapsed since it equals the
        // full current time in milliseconds.
        return sharedPreferences.getLong(id + "#notifi_time", 0l);
    }

    public int getResource_notifinterval() {
        Context ctx = SJChatManager.getInstance().getApplicationContext();
        SharedPreferences prefer = ctx.getSharedPreferences(SharedPreferenceName, Context.MODE_PRIVATE);
        String key = "resource_notifinterval";
        // Defaults to 1810 when the key is absent. A stored 0 is turned into 1800 below, and any
        // other stored value, including a negative one, is returned unchanged. For example: absent
        // gives 1810, 0 gives 1800, and 600 gives 600.
        int value = prefer.getInt(key, 1810);
        if (value == 0) {
            return 1800;
        }
        return value;
    }

    /**
     * 保存开始私信的状态
     *
     * @param my_user_id
     * @param dstId
     * @param flag
     */
    public static void setIceBreakState(int my_user_id, int dstId, boolean flag) {
        Context ctx = SJChatManager.getInstance().getApplicationContext();
        // Uses one file per logged-in user; for example, user 7 uses "icebreak_state7" with one
        // boolean per target, keyed "icebreak_state" plus dstId. This keeps the flags of different
        // accounts on one device apart.
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(
                "icebreak_state" + my_user_id, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("icebreak_state" + dstId, flag);
        editor.commit();
    }

    /**
     * 获取开始私信的状态值
     *
     * @param my_user_id
     * @param dstId
     * @return flag
     */
    public static boolean getIceBreakState(int my_user_id, int dstId) {
        Context ctx = SJChatManager.getInstance().getApplicationContext();
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(
                "icebreak_state" + my_user_id, Context.MODE_PRIVATE);
        // Defaults to false when no flag has been saved for this pair of ids.
        boolean flag = sharedPreferences.getBoolean("icebreak_state" + dstId,
                false);// 是否开始私聊 标示<true:已开始>
        return flag;
    }

    /**
     * 保存被踢时候对应的账号id
     *
     * @param my_user_id
     * @param erroruserid
     */
    public static void setBannedUserId(int my_user_id, int erroruserid) {
        Context ctx = SJChatManager.getInstance().getApplicationContext();
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(
                "banned_userid", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // All entries share the single "banned_userid" file, with one key per my_user_id, so a
        // later call for the same id overwrites the earlier value.
        editor.putInt("banned_userid" + my_user_id, erroruserid);
        editor.commit();
    }

    /**
     * 获取被踢账号对应的id
     *
     * @param my_user_id
     * @return errorUserId
     */
    public static int getBannedUserId(int my_user_id) {
        int errorUserId = 0;
        Context ctx = SJChatManager.getInstance().getApplicationContext();
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(
                "banned_userid", Context.MODE_PRIVATE);
        // Returns 0 when nothing has been recorded; the initial 0 assigned above is always
        // overwritten here.
        errorUserId = sharedPreferences.getInt("banned_userid" + my_user_id, 0);
        return errorUserId;
    }

    /**
     * @return if the user is visitor, return true.
     */
    public static boolean isVisitor() {
        // Goes through the instance getLoginType, so the answer comes from the file named by
        // SharedPreferenceName, not from the loginType that SaveLoginUserInfo writes into
        // "login_info".
        return getInstance().getLoginType() == VISITOR_LOGIN_TYPE;
    }

    /**
     * 用户最新一次发送的礼物类别
     *
     * @param type
     */
    public static void saveLastTimeSendGiftTab(String type) {
        Context ctx = SJChatManager.getInstance().getApplicationContext();
        SharedPreferences prefer = ctx.getSharedPreferences(
                "sp_gift_tab", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
        // The file and the key are both named "sp_gift_tab". The same file also holds the
        // is_send_packet_gift flag.
        editor.putString("sp_gift_tab", type);
        editor.commit();
    }


    /**
     * 返回用户最后一次发送的礼物类别
     *
     * @return
     */
    public static String getLastTimeSendGiftTab() {
        Context ctx = SJChatManager.getInstance().getApplicationContext();
        SharedPreferences prefer = ctx.getSharedPreferences(
                "sp_gift_tab", Context.MODE_PRIVATE);
        // Returns null when no gift tab has been saved.
        return prefer.getString("sp_gift_tab", null);
    }

    /**
     * 标记用户最后一次发送的礼物是私聊还是红包
     *
     * @param isPacket
     */
    public static void saveLastTimeSendGiftIsPacket(boolean isPacket) {
        Context ctx = SJChatManager.getInstance().getApplicationContext();
        SharedPreferences prefer = ctx.getSharedPreferences(
                "sp_gift_tab", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
        // Written separately from the gift tab, so either value can exist without the other.
        editor.putBoolean("is_send_packet_gift", isPacket);
        editor.commit();
    }

    /**
     * 返回用户最后一次发送的礼物是私聊还是红包
     *
     * @return
     */
    public static boolean getLastTimeSendGiftIsPacket() {
        Context ctx = SJChatManager.getInstance().getApplicationContext();
        SharedPreferences prefer = ctx.getSharedPreferences(
                "sp_gift_tab", Context.MODE_PRIVATE);
        // Returns false when the flag was never saved.
        return prefer.getBoolean("is_send_packet_gift", false);
    }
}
