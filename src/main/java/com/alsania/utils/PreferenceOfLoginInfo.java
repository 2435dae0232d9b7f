/*
 * Persists the app's login state, third-party tokens, payment parameters, chat limits and display
 * switches as key/value pairs in one private SharedPreferences file. The file is named by
 * mySharedPreferenceName and is opened through the ShowSelfApp instance on every access. Callers
 * reach the instance methods through getInstance. Apart from a few static fallback values and the
 * version name, nothing is kept in memory, so the file is the state shared between calls. Writes
 * go through commit, so each save blocks until it is stored. The gift, vehicle and flying-screen
 * getters compare a stored version name with the running one and reset their flags to 1 when it
 * changes, while deleteLoginInfo and logout clear credentials and session values.
 */
package com.alsania.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.alsania.domain.LoginResultInfo;
import com.alsania.show.bean.AffinityRulesBean;
import com.alsania.ui.ShowSelfApp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.UUID;

import org.jivesoftware.smack.util.Base64;

/**
 * Holds no per-instance data other than mySharedPreferenceName, so every method reads and writes
 * the same file whichever reference the caller holds.
 */
public class PreferenceOfLoginInfo {

    /**
     * Constant true. It is the default returned by getRapidTip and the starting value of
     * chest_dot, live_guide and affinity_guide.
     */
    public static final Boolean isRapidTip = true;

    /**
     * Appended after each entry in the "history_user" string and later passed to String.split. '#'
     * is not a regex metacharacter, so the split matches five literal hashes.
     */
    private static final String sepetorString = "#####";

    /**
     * Public and assigned lazily by getInstance; it stays null until the first getInstance call.
     */
    public static PreferenceOfLoginInfo instance;

    /**
     * Private, so instances come only from getInstance.
     */
    private PreferenceOfLoginInfo() {
    }


    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static PreferenceOfLoginInfo getInstance() {
        if (instance == null) {
            instance = new PreferenceOfLoginInfo();
        }
        return instance;
    }

    // 以下是对xml文件的操作
    public static boolean isVisitor() {
        // True only when the stored loginType is 4. With no stored type, or after deleteLoginType,
        // the value is -1, so this returns false.
        return getInstance().getLoginType() == PreferenceOfLoginInfo.VISITOR_LOGIN_TYPE;
    }


    /**
     * These public, non-final fields are the fallbacks the matching getters use when the key was
     * never written. Reassigning one changes what getChestDot, getLiveGuide or getAffinityGuide
     * return on a fresh install.
     */
    public static Boolean chest_dot = isRapidTip;
    public static Boolean live_guide = isRapidTip;
    public static Boolean affinity_guide = isRapidTip;

    /**
     * Writes "chest_dot", the key getChestDot reads back.
     */
    public void saveChestDot(Boolean chest) {

        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor mySharedEditor = mySharedPreferences.edit();

        mySharedEditor.putBoolean("chest_dot", chest);
        // commit writes synchronously and returns whether it succeeded; the result is ignored
        // here, as in the other setters.
        mySharedEditor.commit();
    }

    public Boolean getChestDot() {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        // Falls back to the static chest_dot, which is true unless reassigned.
        return mySharedPreferences.getBoolean("chest_dot", chest_dot);
    }

    /**
     * 是否显示可以开宝箱的红点闪烁
     */
    public void saveChestRedDot(Boolean isShow) {

        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor mySharedEditor = mySharedPreferences.edit();

        // Uses the key "chest_red_dot", separate from "chest_dot" above, so the two switches never
        // overwrite each other.
        mySharedEditor.putBoolean("chest_red_dot", isShow);
        mySharedEditor.commit();
    }

    public Boolean getChestRedDot() {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        // Defaults to false, so the red dot stays hidden until something saves true.
        return mySharedPreferences.getBoolean("chest_red_dot", false);
    }

    public void saveChestGameCode(int gamecode) {

        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor mySharedEditor = mySharedPreferences.edit();

        mySharedEditor.putInt("chest_dot_game_code", gamecode);
        mySharedEditor.commit();
    }

    public int getChestGameCode() {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        // -1 means no game code has been saved yet.
        return mySharedPreferences.getInt("chest_dot_game_code", -1);
    }

    /**
     * Fallback for getUserGrade when "user_grade" is absent.
     */
    public static int user_grade = 0;

    public void saveUserGrade(int grade) {

        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor mySharedEditor = mySharedPreferences.edit();

        mySharedEditor.putInt("user_grade", grade);
        mySharedEditor.commit();
    }

    public int getUserGrade() {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        // Returns the static user_grade, 0 by default, when no grade was saved.
        return mySharedPreferences.getInt("user_grade", user_grade);
    }

    /**
     * 公屏最大显示长度
     */
    public static int maxMsgLengthForLimitation = 0;

    /**
     * Stores the limit under "maxMsgLengthForLimitation". The static field of the same name is
     * only the read fallback and is not updated here.
     */
    public void saveMaxMsgLengthForLimitation(int maxLength) {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor mySharedEditor = mySharedPreferences.edit();

        mySharedEditor.putInt("maxMsgLengthForLimitation", maxLength);
        mySharedEditor.commit();
    }

    public int getMaxMsgLengthForLimitation() {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        // Falls back to the static field, 0 unless reassigned.
        return mySharedPreferences.getInt("maxMsgLengthForLimitation", maxMsgLengthForLimitation);
    }

    /**
     * 允许发送显示的最小富豪积分
     */
    public static int minWealthCredit = 0;

    public void saveMinWealthCredit(int credit) {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor mySharedEditor = mySharedPreferences.edit();

        mySharedEditor.putInt("minWealthCredit", credit);
        mySharedEditor.commit();
    }

    public int getMinWealthCredit() {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        // Falls back to the static minWealthCredit, 0 unless reassigned.
        return mySharedPreferences.getInt("minWealthCredit", minWealthCredit);
    }

    /**
     * 允许同类消息发送间隔时间
     */
    public static int minSendMsgInterval = 0;

    public void saveMinSendMsgInterval(int interval) {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor mySharedEditor = mySharedPreferences.edit();

        mySharedEditor.putInt("minSendMsgInterval", interval);
        mySharedEditor.commit();
    }

    public int getMinSendMsgInterval() {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        // Falls back to the static minSendMsgInterval, 0 unless reassigned.
        return mySharedPreferences.getInt("minSendMsgInterval", minSendMsgInterval);
    }

    /**
     * 消息太长提示消息内容
     */
    public static String msgToLongAlertMessage;

    /**
     * message may be null. Per SharedPreferences.Editor, putString with null removes the key, so
     * the getter then returns the static fallback.
     */
    public void saveMsgToLongAlertMessage(String message) {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor mySharedEditor = mySharedPreferences.edit();

        mySharedEditor.putString("msgToLongAlertMessage", message);
        mySharedEditor.commit();
    }

    public String getMsgToLongAlertMessage() {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        // The static fallback has no initialiser, so this returns null when nothing was saved and
        // the field was never assigned.
        return mySharedPreferences.getString("msgToLongAlertMessage", msgToLongAlertMessage);
    }

    /**
     * 发送消息过快提示消息内容
     */
    public static String minSendMsgAlertMessage;

    public void saveMinSendMsgAlertMessage(String message) {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor mySharedEditor = mySharedPreferences.edit();

        mySharedEditor.putString("minSendMsgAlertMessage", message);
        mySharedEditor.commit();
    }

    public String getMinSendMsgAlertMessage() {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        // Same fallback rule: null unless the static field or the key has been set.
        return mySharedPreferences.getString("minSendMsgAlertMessage", minSendMsgAlertMessage);
    }

    /**
     * 重复发送消息提示消息内容
     */
    public static String repeatSendMsgAlertMessage;

    public void saveRepeatSendMsgAlertMessage(String message) {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor mySharedEditor = mySharedPreferences.edit();

        mySharedEditor.putString("repeatSendMsgAlertMessage", message);
        mySharedEditor.commit();
    }

    public String getRepeatSendMsgAlertMessage() {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        // Same fallback rule: null unless the static field or the key has been set.
        return mySharedPreferences.getString("repeatSendMsgAlertMessage", repeatSendMsgAlertMessage);
    }


    public void saveLiveGuide(Boolean flag) {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor mySharedEditor = mySharedPreferences.edit();

        mySharedEditor.putBoolean("live_guide", flag);
        mySharedEditor.commit();
    }

    public Boolean getLiveGuide() {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        // Defaults to live_guide, which starts as true.
        return mySharedPreferences.getBoolean("live_guide", live_guide);
    }


    public void saveAffinityGuide(Boolean flag) {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor mySharedEditor = mySharedPreferences.edit();

        mySharedEditor.putBoolean("affinity_guide", flag);
        mySharedEditor.commit();
    }

    public Boolean getAffinityGuide() {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        // Defaults to affinity_guide, which starts as true.
        return mySharedPreferences.getBoolean("affinity_guide", affinity_guide);
    }

    /**
     * Serializes the whole map with Java object serialization and stores it as Base64 text under
     * "affinity_rules", replacing any earlier map. The map's keys and its AffinityRulesBean values
     * must all be Serializable.
     */
    public void saveAffinityRules(HashMap<String, AffinityRulesBean> affinityRulesMap){
        ByteArrayOutputStream bos = null;
        ObjectOutputStream oos = null;
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor mySharedEditor = mySharedPreferences.edit();
        try {
            bos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);
            // A non-serializable element throws NotSerializableException, which is an IOException.
            // It is caught below before anything is put or committed, so the previously stored map
            // survives.
            oos.writeObject(affinityRulesMap);
            // SharedPreferences holds strings, not byte arrays, so the serialized bytes are
            // Base64-encoded first. getAffinityRules reverses both steps.
            mySharedEditor.putString("affinity_rules", new String(Base64.encodeBytes(bos.toByteArray())));
            mySharedEditor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Close failures are swallowed. Closing a ByteArrayOutputStream has no effect on bytes
            // already taken from it.
            try {
                bos.close();
            } catch (Exception ignored) {
            }
            try {
                oos.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Reverses saveAffinityRules: it reads the Base64 string, decodes it and deserializes the map.
     * Exceptions inside the try block are printed and leave the result null, so callers must
     * handle a null return.
     */
    public HashMap<String, AffinityRulesBean> getAffinityRules() {
        ByteArrayInputStream bis = null;
        ObjectInputStream ois = null;
        HashMap<String, AffinityRulesBean> affinityRulesMap = null;
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        String streamStr = mySharedPreferences.getString("affinity_rules", "");
        byte[] bytes = Base64.decode(streamStr);
        try {
            bis = new ByteArrayInputStream(bytes);
            ois = new ObjectInputStream(bis);
            // The generic part of the cast is unchecked at runtime. A stored object that is not a
            // HashMap fails here with a ClassCastException, which is caught. Wrong element types
            // would only surface later, when entries are used.
            affinityRulesMap = (HashMap<String, AffinityRulesBean>) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Streams are closed in finally with any close error ignored, so cleanup never throws
            // out of the method.
            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception ignored) {
                }
            }
            if (ois != null) {
                try {
                    bis.close();
                } catch (Exception ignored) {
                }
            }
        }
        // Null when deserialization did not complete.
        return affinityRulesMap;
    }

    /**
     * Name of the preferences file every accessor opens. It is an instance field, but it is
     * assigned during construction, before any method can run. Changing it points all later reads
     * at a different, initially empty file.
     */
    public String mySharedPreferenceName = "myLoginInfo";
    public void saveRapidTip(Boolean isTip) {

        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor mySharedEditor = mySharedPreferences.edit();

        mySharedEditor.putBoolean("rapidtip", isTip);
        mySharedEditor.commit();
    }

    public Boolean getRapidTip() {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        // Defaults to isRapidTip, which is true.
        return mySharedPreferences.getBoolean("rapidtip", isRapidTip);
    }

    public void saveAlterPwd(int alterPwd) {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor mySharedEditor = mySharedPreferences.edit();

        mySharedEditor.putInt("alterpwd", alterPwd);
        mySharedEditor.commit();
    }

    public int getAlterPwd() {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        // 0 when never saved.
        return mySharedPreferences.getInt("alterpwd", 0);
    }

    /**
     * Codes stored under "loginType" that select key sets in saveLoginInfo,
     * getLoginInfoWithLoginType and deleteLoginInfo; -1 stands for no login. PHONE_LOGIN_TYPE and
     * ONE_KEY_LOGIN_TYPE have no case in those switches, so getLoginInfoWithLoginType returns an
     * empty map for them.
     */
    public static final int COMMON_LOGIN_TYPE = 0;
    public static final int SINA_LOGIN_TYPE = 1;
    public static final int QQ_LOGIN_TYPE = 2;
    public static final int RENREN_LOGIN_TYPE = 3;
    public static final int VISITOR_LOGIN_TYPE = 4;
    public static final int WX_LOGIN_TYPE = 5;
    public static final int PHONE_LOGIN_TYPE = 6;
    public static final int ONE_KEY_LOGIN_TYPE = 7;
    public static final int ONE_KEY_LOGIN_TYPE_ALI = 8;


    /**
     * Records which login type is active; isVisitor and other callers read it back through
     * getLoginType.
     */
    public void saveLoginType(int loginType) {

        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor mySharedEditor = mySharedPreferences.edit();

        mySharedEditor.putInt("loginType", loginType);
        mySharedEditor.commit();            // 返回值为true时表示写入成功

    }

    /**
     * Writes -1 rather than removing the key. getLoginType reads the same either way, because its
     * default is also -1.
     */
    private void deleteLoginType() {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor mySharedEditor = mySharedPreferences.edit();

        mySharedEditor.putInt("loginType", -1);
        mySharedEditor.commit();
    }

    public int getLoginType() {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        // -1 when no login type has been saved.
        return mySharedPreferences.getInt("loginType", -1);
    }

    /**
     * Password-style save. Only COMMON_LOGIN_TYPE and VISITOR_LOGIN_TYPE write anything, each into
     * its own account and password keys; any other type leaves the file unchanged.
     */
    public void saveLoginInfo(int loginType, String username, String passWord) {

        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor mySharedEditor = mySharedPreferences.edit();

        if (loginType == COMMON_LOGIN_TYPE) {
            mySharedEditor.putString("common_account", username);
            mySharedEditor.putString("common_pass", passWord);// 先将String对象存储到XML文件中
        }else if (loginType == VISITOR_LOGIN_TYPE){
            mySharedEditor.putString("visitor_account", username);
            mySharedEditor.putString("visitor_pass", passWord);// 先将String对象存储到XML文件中
        }
        // Runs even when no branch matched, committing an empty edit.
        mySharedEditor.commit();
    }

    /**
     * Token-style save for third-party logins, with a separate key set per type. Types without a
     * case, including COMMON and VISITOR, write and commit nothing.
     */
    public void saveLoginInfo(int loginType, String account, String accesstoken,
                              String expiretime) {

        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor mySharedEditor = mySharedPreferences.edit();

        switch (loginType) {
            case SINA_LOGIN_TYPE:
                mySharedEditor.putString("weibo_account", account);
                mySharedEditor.putString("weibo_access_token", accesstoken);
                mySharedEditor.putString("weibo_expiretime", expiretime);
                mySharedEditor.commit();
                break;

            case QQ_LOGIN_TYPE:
                mySharedEditor.putString("qq_account", account);
                mySharedEditor.putString("qq_access_token", accesstoken);
                mySharedEditor.putString("qq_expiretime", expiretime);
                mySharedEditor.commit();
                break;

            case RENREN_LOGIN_TYPE:
                mySharedEditor.putString("renren_account", account);
                mySharedEditor.putString("renren_access_token", accesstoken);
                mySharedEditor.putString("renren_expiretime", expiretime);
                mySharedEditor.commit();
                break;

            // Stores the account under "union_id" and the token under "refresh_token". saveWXpay
            // writes the same keys, so whichever runs later wins. expiretime is not stored for
            // this type.
            case WX_LOGIN_TYPE:
                mySharedEditor.putString("union_id", account);
                mySharedEditor.putString("refresh_token", accesstoken);
                mySharedEditor.commit();
                break;

            // Logs the account at verbose level after committing.
            case ONE_KEY_LOGIN_TYPE_ALI:
                mySharedEditor.putString("one_key_ali_openId", account);
                mySharedEditor.putString("one_key_ali_token", accesstoken);
                mySharedEditor.commit();
                Log.v("one_key_login","account:" + account);
                break;
        }

    }

    /**
     * Writes union_id and refresh_token over the values saved by a WX_LOGIN_TYPE login. The open
     * id goes under "wxOpenid", separate from the "openid" key used by saveQQpay.
     */
    public void saveWXpay(String openid, String accesstoken, String refreshtoken, String unionid) {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor mySharedEditor = mySharedPreferences.edit();
        mySharedEditor.putString("access_token", accesstoken);
        mySharedEditor.putString("refresh_token", refreshtoken);
        mySharedEditor.putString("wxOpenid", openid);
        mySharedEditor.putString("union_id", unionid);
        mySharedEditor.commit();
    }

    /**
     * Returns all four values, with null for any that are absent. The value stored under
     * "wxOpenid" comes back under the map key "openid".
     */
    public HashMap<Object, Object> getWXpay() {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        HashMap<Object, Object> responseParams = new HashMap<Object, Object>();
        String unionid = mySharedPreferences.getString("union_id", null);
        String refresh_token = mySharedPreferences.getString("refresh_token", null);
        String access_token = mySharedPreferences.getString("access_token", null);
        String openid = mySharedPreferences.getString("wxOpenid", null);
        responseParams.put("union_id", unionid);
        responseParams.put("refresh_token", refresh_token);
        responseParams.put("access_token", access_token);
        responseParams.put("openid", openid);
        return responseParams;
    }

    /**
     * Writes five separate string keys. "openid" here is distinct from the "wxOpenid" key of
     * saveWXpay.
     */
    public void saveQQpay(String pf, String pfkey, String pay_token, String openid, String openkey) {

        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor mySharedEditor = mySharedPreferences.edit();
        mySharedEditor.putString("pf", pf);
        mySharedEditor.putString("pfkey", pfkey);
        mySharedEditor.putString("pay_token", pay_token);
        mySharedEditor.putString("openid", openid);
        mySharedEditor.putString("openkey", openkey);
        mySharedEditor.commit();
    }

    /**
     * The returned map always holds all five keys, with null for any value never saved.
     */
    public HashMap<Object, Object> getQQpay() {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        HashMap<Object, Object> responseParams = new HashMap<Object, Object>();
        String pf = mySharedPreferences.getString("pf", null);
        String pfkey = mySharedPreferences.getString("pfkey", null);
        String pay_token = mySharedPreferences.getString("pay_token", null);
        String openid = mySharedPreferences.getString("openid", null);
        String openkey = mySharedPreferences.getString("openkey", null);
        responseParams.put("pf", pf);
        responseParams.put("pfkey", pfkey);
        responseParams.put("pay_token", pay_token);
        responseParams.put("openid", openid);
        responseParams.put("openkey", openkey);
        return responseParams;
    }

    /**
     * Rebuilds the values saved by either saveLoginInfo overload under common map keys. COMMON and
     * VISITOR get "account" plus "password"; the token types get "account" plus "accesstoken",
     * with "expiretime" added for SINA, RENREN and QQ. For example, after
     * saveLoginInfo(QQ_LOGIN_TYPE, "a", "t", "e") this returns account=a, accesstoken=t,
     * expiretime=e. Missing keys map to null.
     */
    public HashMap<Object, Object> getLoginInfoWithLoginType(int loginType) {

        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        HashMap<Object, Object> responseParams = new HashMap<Object, Object>();

        switch (loginType) {
            case COMMON_LOGIN_TYPE: {
                String userName = mySharedPreferences.getString("common_account", null);
                String passWord = mySharedPreferences.getString("common_pass", null);
                responseParams.put("account", userName);
                responseParams.put("password", passWord);
                return responseParams;
            }

            case SINA_LOGIN_TYPE: {
                String account_weibo = mySharedPreferences.getString("weibo_account", null);
                String accesstoken_weibo = mySharedPreferences.getString("weibo_access_token", null);
                String expiretime = mySharedPreferences.getString("weibo_expiretime", null);
                responseParams.put("account", account_weibo);
                responseParams.put("accesstoken", accesstoken_weibo);
                responseParams.put("expiretime", expiretime);
                return responseParams;
            }
            case RENREN_LOGIN_TYPE: {

                String account_renren = mySharedPreferences.getString("renren_account", null);
                String accesstoken_renren = mySharedPreferences.getString("renren_access_token", null);
                String expiretime = mySharedPreferences.getString("renren_expiretime", null);
                responseParams.put("account", account_renren);
                responseParams.put("accesstoken", accesstoken_renren);
                responseParams.put("expiretime", expiretime);
                return responseParams;
            }

            case QQ_LOGIN_TYPE: {

                String account_qq = mySharedPreferences.getString("qq_account", null);
                String accesstoken_qq = mySharedPreferences.getString("qq_access_token", null);
                String expiretime = mySharedPreferences.getString("qq_expiretime", null);
                responseParams.put("account", account_qq);
                responseParams.put("accesstoken", accesstoken_qq);
                responseParams.put("expiretime", expiretime);
                return responseParams;
            }
            // Reads the shared "union_id" and "refresh_token" keys, so a later saveWXpay changes
            // what this returns.
            case WX_LOGIN_TYPE: {
                String account_wx = mySharedPreferences.getString("union_id", null);
                String accesstoken_wx = mySharedPreferences.getString("refresh_token", null);
                responseParams.put("account", account_wx);
                responseParams.put("accesstoken", accesstoken_wx);
                return responseParams;
            }
            case VISITOR_LOGIN_TYPE:{
                String userName = mySharedPreferences.getString("visitor_account", null);
                String passWord = mySharedPreferences.getString("visitor_pass", null);
                responseParams.put("account", userName);
                responseParams.put("password", passWord);
                return responseParams;
            }
            case ONE_KEY_LOGIN_TYPE_ALI: {
                String account_ali = mySharedPreferences.getString("one_key_ali_openId", null);
                String accesstoken_ali = mySharedPreferences.getString("one_key_ali_token", null);
                responseParams.put("account", account_ali);
                responseParams.put("accesstoken", accesstoken_ali);
                return responseParams;
            }
            // Unmapped types, including -1, get an empty map.
            default:
                return responseParams;
        }
    }

    /**
     * Clears the active login type, then removes the passwords and every third-party token key;
     * per SharedPreferences.Editor, putString with null removes the key. The common and visitor
     * account names and "union_id" are kept. getLoginInfoWithLoginType can therefore still return
     * an account with a null password after this.
     */
    public void deleteLoginInfo() {

        // Commits the -1 login type in its own write, before the key removals below.
        deleteLoginType();

        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor mySharedEditor = mySharedPreferences.edit();
        mySharedEditor.putString("common_pass", null);

        mySharedEditor.putString("weibo_account", null);
        mySharedEditor.putString("weibo_access_token", null);
        mySharedEditor.putString("weibo_expiretime", null);

        mySharedEditor.putString("qq_account", null);
        mySharedEditor.putString("qq_access_token", null);
        mySharedEditor.putString("qq_expiretime", null);

        mySharedEditor.putString("one_key_ali_openId", null);
        mySharedEditor.putString("one_key_ali_token", null);

        mySharedEditor.putString("renren_account", null);
        mySharedEditor.putString("renren_access_token", null);
        mySharedEditor.putString("renren_expiretime", null);

        mySharedEditor.putString("refresh_token", null);

        mySharedEditor.putString("visitor_pass", null);

        mySharedEditor.commit();
    }

    /**
     * Clears a single third-party key set. The stored login type and the ONE_KEY_LOGIN_TYPE_ALI
     * keys are left untouched, and any other type does nothing.
     */
    public void deleteLoginInfo(int loginType) {

        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor mySharedEditor = mySharedPreferences.edit();

        switch (loginType) {
            case SINA_LOGIN_TYPE:
                mySharedEditor.putString("weibo_account", null);
                mySharedEditor.putString("weibo_access_token", null);
                mySharedEditor.putString("weibo_expiretime", null);
                mySharedEditor.commit();
                break;

            case QQ_LOGIN_TYPE:
                mySharedEditor.putString("qq_account", null);
                mySharedEditor.putString("qq_access_token", null);
                mySharedEditor.putString("qq_expiretime", null);
                mySharedEditor.commit();
                break;

            case RENREN_LOGIN_TYPE:
                mySharedEditor.putString("renren_account", null);
                mySharedEditor.putString("renren_access_token", null);
                mySharedEditor.putString("renren_expiretime", null);
                mySharedEditor.commit();
                break;

            case WX_LOGIN_TYPE:
                // Also removes the union_id and refresh_token written by saveWXpay, since those
                // keys are shared.
                mySharedEditor.putString("union_id", null);
                mySharedEditor.putString("refresh_token", null);
                mySharedEditor.commit();
                break;
        }
    }


    /**
     * Appends the username and password, joined with no separator and followed by "#####", to the
     * "history_user" string. For example, saving ("ann", "pw") then ("bob", "x") leaves
     * "annpw#####bobx#####". Saving the same pair twice appends a second copy.
     */
    public void saveUserToHistory(String uName, String pass) {

        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor mySharedEditor = mySharedPreferences.edit();

        StringBuffer sbuf = new StringBuffer();
        sbuf.append(uName).append(pass).append(sepetorString);
        String oldStorage = "";

        // The empty default means the first save starts a fresh history.
        oldStorage = mySharedPreferences.getString("history_user", "");

        mySharedEditor.putString("history_user", new StringBuffer(oldStorage).append(sbuf).toString());
        mySharedEditor.commit();
    }

    /**
     * Rebuilds the same username+password concatenation that saveUserToHistory writes and looks
     * for it as a whole entry in "history_user". With the history "annpw#####bobx#####",
     * checkUserHasLogin("bob", "x") matches "bobx" and returns true.
     */
    public boolean checkUserHasLogin(String username, String password) {

        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        // Returns false when no preferences object is available.
        if (mySharedPreferences == null) {
            return false;
        }

        String oldstringBuffer = mySharedPreferences.getString("history_user", "");

        // An empty history returns false without splitting.
        if (oldstringBuffer != null && !"".equals(oldstringBuffer)) {

            StringBuffer inputStringBuffer = new StringBuffer();
            inputStringBuffer.append(username);
            inputStringBuffer.append(password);

            // split drops the trailing empty string left by the final separator, so only real
            // entries are compared.
            String[] users = oldstringBuffer.split(sepetorString);
            for (String uStr : users) {
                if (uStr.equals(inputStringBuffer.toString())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 存储礼物效果是否显示
     *
     * @param giftId
     * @param SHOWFLAG
     */
    public void saveGiftEffectFlag(int giftId, int SHOWFLAG) {
        // Stores the flag as an int under "gift_effect_" plus the gift id, the key
        // getGiftEffectFlag reads.
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor mySharedEditor = mySharedPreferences.edit();
        try {
            // The catch writes the flag as a boolean instead, false for 0 and true for anything
            // else. getGiftEffectFlag has a matching boolean fallback.
            mySharedEditor.putInt("gift_effect_" + giftId, SHOWFLAG);
        } catch (Exception ex) {
            ex.printStackTrace();
            if (SHOWFLAG == 0) {
                mySharedEditor.putBoolean("gift_effect_" + giftId, false);
            } else {
                mySharedEditor.putBoolean("gift_effect_" + giftId, true);
            }
        }
        mySharedEditor.commit();
    }

    /**
     * Read once, from the package info of ShowSelfApp.getInstance(), when the class is
     * initialised. It is compared with the version names stored by the gift and vehicle effect
     * getters.
     */
    private static String VERSION_NAME = Utils.getPackageInfo(ShowSelfApp.getInstance()).versionName;

    /**
     * 是否显示礼物效果
     *
     * @param giftId
     * @return
     */
    public int getGiftEffectFlag(int giftId) {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(
                mySharedPreferenceName,
                Activity.MODE_PRIVATE);
        // A stored version name that is absent or differs from VERSION_NAME means a first run or
        // an app update. In that case every stored gift flag is reset to 1 and the version is
        // recorded. Example: gift 12 hidden (0) in one version; after an update, the first call
        // for any gift rewrites "gift_effect_12" to 1.
        if (!VERSION_NAME.equals(mySharedPreferences.getString(
                "giftEffect_versionName", null))) {
            SharedPreferences.Editor mySharedEditor = mySharedPreferences.edit();
            mySharedEditor.putString("giftEffect_versionName", VERSION_NAME);
            // Iterates the map returned by getAll while queuing edits. Those edits take effect
            // only at commit, after the loop.
            for (String key : mySharedPreferences.getAll().keySet()) {
                if (key.startsWith("gift_effect_")) {
                    mySharedEditor.putInt(key, 1);
                }
            }
            // Also turns keys that held booleans into int 1.
            mySharedEditor.commit();

            // 只有版本版本更新才实现礼物全显示
            saveGiftEffectFlag(giftId, 1);
            // Returns 1 for the requested gift. The preceding saveGiftEffectFlag call stored that
            // flag in a second commit, so the key exists even if it was never saved before.
            return 1;
        } else {
            int flag = 0;
            try {
                // The default of 1 shows a gift that was never configured.
                flag = mySharedPreferences.getInt("gift_effect_" + giftId, 1);
            } catch (Exception ex) {
                ex.printStackTrace();
                boolean flag1 = mySharedPreferences.getBoolean("gift_effect_" + giftId, true);
                if (flag1) {
                    flag = 1;
                }
            }
            return flag;
        }
    }

    /**
     * 存储座驾动画是否显示标识符： 0 不显示全屏 1 显示
     *
     * @param carId
     * @param showFlag
     */
    public void saveVehicleEffectFlag(int carId, int showFlag) {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor mySharedEditor = mySharedPreferences.edit();
        // Writes the car's flag and marks its switch as set by the user. That lifts the forced 0
        // for new accounts in getVehicleEffectFlag for this car.
        mySharedEditor.putInt("vehicle_effect_" + carId, showFlag);
        mySharedEditor.putBoolean("vehicle_effect_switch_" + carId,true);
        mySharedEditor.commit();
    }

    /**
     * 是否播放座驾动画
     *
     * @param carId
     * @return
     */
    public int getVehicleEffectFlag(int carId) {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        // accounts younger than 24 hours stay off until the user sets the switch
        boolean sw = SharePrenceUtil.getLonginInfo().getCr_hours() < 24 && !mySharedPreferences.getBoolean("vehicle_effect_switch_" + carId, false);
        // Forced off: stores 0 and stamps the current version. Once the account passes 24 hours,
        // the version check below matches and the stored 0 is returned until the user saves a flag
        // or the app version changes. Example: cr_hours 5 with no switch returns 0; later, with
        // cr_hours 30 on the same version, it still returns 0.
        if (sw) {
            SharedPreferences.Editor mySharedEditor = mySharedPreferences.edit();
            mySharedEditor.putInt("vehicle_effect_" + carId, 0);
            mySharedEditor.putString("vehicleEffect_versionName",VERSION_NAME);
            mySharedEditor.commit();
            return 0;
        }
        // On a new or missing version, every stored vehicle flag is reset to 1 in a single commit,
        // together with the requested car.
        if (!VERSION_NAME.equals(mySharedPreferences.getString("vehicleEffect_versionName", null))) {
            SharedPreferences.Editor mySharedEditor = mySharedPreferences.edit();
            mySharedEditor.putString("vehicleEffect_versionName", VERSION_NAME);
            for (String key : mySharedPreferences.getAll().keySet()) {
                // The switch keys share the "vehicle_effect_" prefix but hold booleans, so they
                // are excluded to keep them from being overwritten with ints.
                if (key.startsWith("vehicle_effect_") && !key.startsWith("vehicle_effect_switch_")) {
                    mySharedEditor.putInt(key, 1);
                }
            }
            // Sets the requested car as well, even if it had no key yet.
            mySharedEditor.putInt("vehicle_effect_" + carId, 1);
            mySharedEditor.commit();
            return 1;
        } else {
            // 1 when this car has no stored flag.
            return mySharedPreferences.getInt("vehicle_effect_" + carId, 1);
        }
    }

    /**
     * 是否播放飞屏
     *
     * @return
     */
    public int getFlyingFlag() {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        // Flags are keyed by the logged-in user's id rather than by item, so each account has its
        // own flying-screen setting.
        LoginResultInfo loginResultInfo = SharePrenceUtil.getLonginInfo();
        int userid = loginResultInfo.getUserId();
        // The empty default makes the first call look like a version change.
        String versionName = mySharedPreferences.getString("flying_versionName", "");
        // The version comes from AppUtils here, not from VERSION_NAME, and is stored under its own
        // "flying_versionName" key.
        String newVersionName = AppUtils.getAppVersionName();
        // Same new-account rule as getVehicleEffectFlag: an account under 24 hours old with no
        // saved switch gets 0, and the version is stamped.
        boolean sw = loginResultInfo.getCr_hours() < 24 && !mySharedPreferences.getBoolean("flying_switch_" + userid, false);
        if (sw) {
            SharedPreferences.Editor mySharedEditor = mySharedPreferences.edit();
            mySharedEditor.putInt("isShowFly_" + userid, 0);
            mySharedEditor.putString("flying_versionName", newVersionName);
            mySharedEditor.commit();
            return 0;
        }
        // Unlike the vehicle path, a version change resets only the current user's flag to 1.
        if (!newVersionName.equals(versionName)) {
            SharedPreferences.Editor mySharedEditor = mySharedPreferences.edit();
            mySharedEditor.putInt("isShowFly_" + userid, 1);
            mySharedEditor.putString("flying_versionName", newVersionName);
            mySharedEditor.commit();
            return 1;
        } else {
            // 1 when this user has no stored flag.
            return mySharedPreferences.getInt("isShowFly_" + loginResultInfo.getUserId(), 1);
        }
    }

    /**
     * 保存是否飞屏标识符
     *
     * @param showFlag 0 不显示飞屏 1 显示飞屏
     */
    public void saveFlyingFlag(int showFlag) {
        // Reads the user id at call time, so the flag is saved for whichever account is logged in
        // now.
        int userid = SharePrenceUtil.getLonginInfo().getUserId();
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor mySharedEditor = mySharedPreferences.edit();
        mySharedEditor.putInt("isShowFly_" + userid, showFlag);
        // Marks the user's switch as set, so getFlyingFlag stops forcing 0 for a new account.
        mySharedEditor.putBoolean("flying_switch_" + userid,true);
        mySharedEditor.commit();
    }

    /**
     * 存储播放视频是否消耗流量
     *
     * @param isHuman
     */
    public void saveWifiMedia(boolean isHuman) {

        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor mySharedEditor = mySharedPreferences.edit();

        // Stored under "wifi"; logout puts true back.
        mySharedEditor.putBoolean("wifi", isHuman);
        mySharedEditor.commit();
    }

    /**
     * 是否消耗用户流量，默认消耗（true）
     *
     * @return
     */
    public boolean getWifiMedia() {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        // true when never saved.
        return mySharedPreferences.getBoolean("wifi", true);
    }

    public void saveSoundTele(boolean isSound) {

        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor mySharedEditor = mySharedPreferences.edit();

        // Stored under "tele", which logout also resets to true.
        mySharedEditor.putBoolean("tele", isSound);
        mySharedEditor.commit();
    }

    public boolean getSoundTele() {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        return mySharedPreferences.getBoolean("tele", true);
    }

    /**
     * 控制声音
     *
     * @param flag
     */

    public void saveSoundFlag(boolean flag, int uid) {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor mySharedEditor = mySharedPreferences.edit();
        // Each uid gets its own key, "sound_" plus the uid.
        mySharedEditor.putBoolean("sound_" + uid, flag);
        mySharedEditor.commit();
    }

    public boolean getSoundFlag(int uid) {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        // false when never saved for that uid.
        return mySharedPreferences.getBoolean("sound_" + uid, false);
    }

    public void saveDateline(long dateline) {

        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor mySharedEditor = mySharedPreferences.edit();

        mySharedEditor.putLong("dateline", dateline);
        mySharedEditor.commit();
    }

    public long getDateLine() {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        // The fallback is the current time in epoch seconds, evaluated on each call, so an unsaved
        // value keeps moving. logout stores 0, after which this returns 0 instead.
        return mySharedPreferences.getLong("dateline", System.currentTimeMillis() / 1000);
    }

    public void saveSync_time(long sync_time) {

        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor mySharedEditor = mySharedPreferences.edit();
        mySharedEditor.putLong("sync_time", sync_time);
        mySharedEditor.commit();
    }


    public long getSync_time() {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        // 0 when never saved; logout also writes 0.
        return mySharedPreferences.getLong("sync_time", 0);
    }

    public void saveVipLevel(int vipLevel) {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor mySharedEditor = mySharedPreferences.edit();
        mySharedEditor.putInt("vip", vipLevel);
        mySharedEditor.commit();
    }

    public int getVipLevel() {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        // 0 when never saved; logout resets it to 0.
        return mySharedPreferences.getInt("vip", 0);
    }

    public void saveSysreply_version(int version) {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor mySharedEditor = mySharedPreferences.edit();
        mySharedEditor.putInt("sysreply_version", version);
        mySharedEditor.commit();
    }

    public int getSysreply_version() {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        // 0 when never saved.
        return mySharedPreferences.getInt("sysreply_version", 0);
    }

    public void savePPStatus(int value) {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor mySharedEditor = mySharedPreferences.edit();
        mySharedEditor.putInt("global_pp_status", value);
        mySharedEditor.commit();
    }

    public void saveCameraMode(int value) {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor mySharedEditor = mySharedPreferences.edit();
        mySharedEditor.putInt("camera_mode", value);
        mySharedEditor.commit();
    }

    public int getCameraMode() {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        // 2 when never saved.
        return mySharedPreferences.getInt("camera_mode", 2);
    }

    public void saveUsingProp(String guardianInfo) {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor mySharedEditor = mySharedPreferences.edit();
        mySharedEditor.putString("using_prop", guardianInfo);
        mySharedEditor.commit();
    }

    public String getUsingProp() {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        // Returns "" both when never saved and after logout, whose null put removes the key.
        return mySharedPreferences.getString("using_prop", "");
    }

    public int getPPStatus() {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        // 3 when never saved.
        return mySharedPreferences.getInt("global_pp_status", 3);
    }

    /**
     * Optionally wipes credentials through deleteLoginInfo in its own commit. It then resets
     * session values in a second commit: numbers to 0, wifi and tele to true, and string keys
     * removed by null puts.
     */
    public void logout(boolean deleteinfo) {

        if (deleteinfo) {
            deleteLoginInfo();
        }

        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor mySharedEditor = mySharedPreferences.edit();
        mySharedEditor.putString("unsynctype", null);
        mySharedEditor.putInt("vip", 0);
        mySharedEditor.putLong("sync_time", 0);
        mySharedEditor.putLong("dateline", 0);
        // Removing this key makes getFoxPosition return null after logout.
        mySharedEditor.putString("fox_position", null);
        mySharedEditor.putBoolean("wifi", true);
        mySharedEditor.putBoolean("tele", true);
        mySharedEditor.putString("using_prop", null);
        mySharedEditor.commit();
    }

    public void saveFoxPosition(int showx, int showy) {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor mySharedEditor = mySharedPreferences.edit();
        // Stored as "x#y"; for example, (120, 45) gives "120#45".
        mySharedEditor.putString("fox_position", showx + "#" + showy);
        mySharedEditor.commit();
    }

    public String getFoxPosition() {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        // null when no position was saved.
        return mySharedPreferences.getString("fox_position", null);
    }

    public void saveActivateFlag(boolean flag) {

        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor mySharedEditor = mySharedPreferences.edit();

        mySharedEditor.putBoolean("activated", flag);
        mySharedEditor.commit();
    }

    public boolean getActivateFlag() {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        // false when never saved.
        return mySharedPreferences.getBoolean("activated", false);
    }

    public void setMax_video(int max_video) {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor mySharedEditor = mySharedPreferences.edit();
        mySharedEditor.putInt("max_video", max_video);
        mySharedEditor.commit();
    }

    public int getMax_video() {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        // 0 when never saved.
        return mySharedPreferences.getInt("max_video", 0);
    }

    public void setShowHot(int hot) {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor mySharedEditor = mySharedPreferences.edit();
        mySharedEditor.putInt("isShowHot", hot);
        mySharedEditor.commit();
    }

    public int getShowHot() {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        // 0 when never saved.
        return mySharedPreferences.getInt("isShowHot", 0);
    }

    public void saveResource_notifinterval(int resource_notifinterval) {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor mySharedEditor = mySharedPreferences.edit();
        mySharedEditor.putInt("resource_notifinterval", resource_notifinterval);
        mySharedEditor.commit();
    }

    public int getResource_notifinterval() {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        // 1810 when never saved. A stored 0 is replaced by 1800; other values, including
        // negatives, are returned as saved.
        int resource_notifinterval = mySharedPreferences.getInt("resource_notifinterval", 1810);
        if (resource_notifinterval == 0) {
            resource_notifinterval = 1800;
        }
        return resource_notifinterval;
    }

    public void saveAndroid_notifinterval(int Android_notifinterval) {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor mySharedEditor = mySharedPreferences.edit();
        mySharedEditor.putInt("android_notifinterval", Android_notifinterval);
        mySharedEditor.commit();
    }

    public int getAndroid_notifinterval() {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        // Same scheme: 7210 when never saved, and a stored 0 becomes 7200.
        int Android_notifinterval = mySharedPreferences.getInt("android_notifinterval", 7210);
        if (Android_notifinterval == 0) {
            Android_notifinterval = 7200;
        }
        return Android_notifinterval;
    }

    /**
     * 保存推送pushId
     *
     * @param pushId
     */
    public void savePushId(String pushId) {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor mySharedEditor = mySharedPreferences.edit();
        // Saved under the key "bpi", which getPushId reads.
        mySharedEditor.putString("bpi", pushId);
        mySharedEditor.commit();
    }

    public String getPushId() {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        // null when no push id was saved.
        return mySharedPreferences.getString("bpi", null);
    }

    /**
     * Writes the "isAlias" flag that getAlias reads; it returns nothing.
     */
    public void isAlias(Boolean isAlias) {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor mySharedEditor = mySharedPreferences.edit();
        mySharedEditor.putBoolean("isAlias", isAlias);
        mySharedEditor.commit();
    }

    public Boolean getAlias() {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        // false when never saved.
        return mySharedPreferences.getBoolean("isAlias", false);
    }

    /**
     * Visitors get the uid, '_' and a fresh random UUID, so each call returns a different id: "42"
     * becomes "42_" followed by the 36 UUID characters. Everyone else gets the uid unchanged. The
     * check goes through isVisitor, so it depends on the login type stored at call time.
     */
    public static String getZegoUid(String uid) {
        if (isVisitor()){
            return uid + '_' + UUID.randomUUID().toString();
        }else {
            return uid;
        }
    }

    /** 游客登录功能
     * @param flag
     */
    public void saveVisitorLoginState(boolean flag) {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor mySharedEditor = mySharedPreferences.edit();
        // Stored under "login.visitor.enable".
        mySharedEditor.putBoolean("login.visitor.enable", flag);
        mySharedEditor.commit();
    }

    public Boolean isVisitorLoginEnable() {
        SharedPreferences mySharedPreferences = ShowSelfApp.getInstance().getSharedPreferences(mySharedPreferenceName, Activity.MODE_PRIVATE);
        // true when never saved, so visitor login is enabled until something saves false.
        return mySharedPreferences.getBoolean("login.visitor.enable", true);
    }
}
