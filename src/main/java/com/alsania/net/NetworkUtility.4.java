/*
 * Builds request URLs for two server hosts, posts JSON requests for the block list, message
 * reminders, glory list, attention lists, comments, medals, rank and private calls, and turns each
 * reply into a status map through ShowselfJsonParser. Every request method follows the same path:
 * it fills a data object through addLocationAndSession and its own fields, wraps it under "data",
 * posts it with PostParam.Testparam to a URL from getServerUrl, parses the reply, and then passes
 * the map through handleStatus. handleStatus broadcasts to SessionExpiredReceiver on a
 * session-expired or server-upgrade code. The visitor-login handler keeps the returned
 * LoginResultInfo in loginInfo and saves it, together with SystemInfo, through SharePrenceUtil.
 * The URL builders later read the session id and key version back from those saved preferences, so
 * what they append reflects the last saved login.
 */
package com.alsania.net;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.netease.log.LogUploader;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.SystemInfo;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.DLog;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求的接口工具类 业务逻辑传入参数，及解析服务器返回的数据，并将得到的结果传递给各个业务逻辑层
 *
 */
public class NetworkUtility {
    /**
     * Set by handLoginVisitorResult when the login status code is 0, and set to null by
     * handleStatus when the session has expired.
     */
    public LoginResultInfo loginInfo;

    /**
     * 游客登录
     */
    public HashMap<Object, Object> handLoginVisitorResult(String resultString, int type, Context context) {
        // Stays null when resultString is null or the parser returns null, and the caller gets
        // that null back.
        HashMap<Object, Object> hashMap = null;
        if (resultString != null) {
            hashMap = ShowselfJsonParser.parseLoginResult(resultString, context);
            // Status 0 is treated as success. The Integer cast unboxes for the comparison, so a
            // parsed map without the status key throws NullPointerException here.
            if (hashMap != null && (Integer) hashMap.get(NetworkConstant.NETWORK_STATUS_CODE_KEY) == 0) {
                // The session is marked as live before anything is stored, so later code sees a
                // fresh login as not expired.
                ShowSelfApp.SetSessionExpired(false);
                loginInfo = (LoginResultInfo) hashMap.get("loginresult");
                SystemInfo systemInfo = SystemInfo.getShareSystem();
                // Settings are persisted only when the server returned a session id. Without one,
                // the parsed map is still returned, but neither SystemInfo nor the login info is
                // saved.
                if (loginInfo.getSessionId() != null) {
                    // The client timeout is floored at 15 seconds. A server value of 10 stores 15,
                    // and 30 stores 30. A value of exactly 15 takes the else branch, which stores
                    // the same 15.
                    if (loginInfo.getClient_timeout() > 15) {
                        systemInfo.setDefaultTimeOutSeconds(loginInfo.getClient_timeout());
                    } else {
                        systemInfo.setDefaultTimeOutSeconds(15);
                    }
                    // The retry count is at least 1. A server value of 0 or less stores 1, and 3
                    // stores 3.
                    if (loginInfo.getClient_retry_times() >= 1) {
                        systemInfo.setRepeatRequestCount(loginInfo.getClient_retry_times());
                    } else {
                        systemInfo.setRepeatRequestCount(1);
                    }
                    // The key and its version are replaced only as a pair, and only when the key
                    // is present and the version is positive. Otherwise the values already held in
                    // the shared SystemInfo stay.
                    if (loginInfo.getSkey() != null && loginInfo.getSkyVersion() > 0) {
                        systemInfo.setsKeyString(loginInfo.getSkey());
                        systemInfo.setsKeyVersion(loginInfo.getSkyVersion());
                    }
                    // Both objects are written to preferences. The URL builders read the key
                    // version and session id back from these saved copies, not from the loginInfo
                    // field.
                    SharePrenceUtil.SaveSystemInfo(context, systemInfo);
                    SharePrenceUtil.SaveLoginUserInfo(context, loginInfo);
                }

            }
        }
        // The parsed map is returned whatever the status, so the caller can read a nonzero code
        // and its message.
        return hashMap;
    }



    /**
     * Returns the same map it receives and only adds side effects for two status codes. Every
     * request method below calls it on its parsed reply, including when that reply is null.
     */
    public HashMap<Object, Object> handleStatus(HashMap<Object, Object> hashMap, Context context) {
        // A null map, from no response or a failed parse, comes back as null with no broadcast.
        if (hashMap == null)
            return null;
        if (hashMap != null) {
            // The Integer cast unboxes, so a map without the status key throws
            // NullPointerException. Codes other than the two checked below pass through with no
            // side effect.
            int status = (Integer) hashMap.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            // On session expiry the event is logged and the cached loginInfo is dropped before the
            // receiver is told.
            if (status == NetworkConstant.ERROR_SESSION_EXPIRED) {
                LogUploader.saveToLog(status, "session过期", "", "UNKNOWN_PAGE");
                loginInfo = null;
                // With a null context only the log entry and the cleared loginInfo happen, and no
                // broadcast is sent.
                if (context != null) {
                    Intent intent = new Intent();
                    intent.setAction("MELMELOR_SESSION_EXPIRED_ACTION");
                    String packname = Utils.getPackageName();
                    // The package and the explicit ComponentName below both target the intent at
                    // the app's own SessionExpiredReceiver.
                    intent.setPackage(packname);
                    intent.putExtra("message", (String) hashMap.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE));// 消息
                    // skip_to_page is 1 and error_session is set in both branches, so these extras
                    // are the same for expiry and upgrade.
                    intent.putExtra("skip_to_page", 1);
                    intent.putExtra("error_session", "error_session");
                    ComponentName cn = new ComponentName(context, "com.alsania.net.SessionExpiredReceiver");
                    intent.setComponent(cn);
                    // Sent through the application context, so the broadcast does not depend on
                    // the caller's component still being alive.
                    context.getApplicationContext().sendBroadcast(intent);
                }
            } else if (status == NetworkConstant.SERVER_UPDATE_HINT) {
                // The server-upgrade case sends the same action, target and extras as session
                // expiry and differs only in the message text. It leaves loginInfo as it is.
                LogUploader.saveToLog(status, "服务器升级", "", "UNKNOWN_PAGE");
                if (context != null) {
                    Intent intent = new Intent();
                    intent.setAction("MELMELOR_SESSION_EXPIRED_ACTION");
                    String packname = Utils.getPackageName();
                    intent.setPackage(packname);
                    intent.putExtra("message", (String) hashMap.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE));// 消息
                    intent.putExtra("skip_to_page", 1);
                    intent.putExtra("error_session", "error_session");
                    ComponentName cn = new ComponentName(context, "com.alsania.net.SessionExpiredReceiver");
                    intent.setComponent(cn);
                    context.getApplicationContext().sendBroadcast(intent);
                }
            }
        } else {
            hashMap = null;
        }
        return hashMap;
    }

    /**
     * Builds a GET URL on the Java host from the host, a slash, the path and the common query
     * parameters. For example, path "user/info" with key version 3 and app version 1.0 gives
     * host/user/info?skeyver=3&is_android=1&accessToken=<session>&ver=1.0&main_ver=1.0&tag=android_melmelor_appver.
     */
    public String getServerJavaUrl(String url) {
        StringBuffer sb = new StringBuffer();
        sb.append(WebServiceAddr.getCurrentHostUrlToJava());
        sb.append("/");
        if (url != null)
            sb.append(url);
        // Read from the SystemInfo saved at login, not from the in-memory loginInfo field.
        int skeyVersion = SharePrenceUtil.getSystemInfo(ShowSelfApp.getInstance().getApplicationContext()).getsKeyVersion();
        ShowSelfApp.getInstance().getApplicationContext().getPackageName();
        // The session id comes from the saved login. If it is null, string concatenation writes
        // the text "null" into accessToken.
        String sessionId = SharePrenceUtil.getLonginInfo(ShowSelfApp.getInstance().getApplicationContext()).getSessionId();
        // This is the app's versionName from its package info. It is sent as both ver and
        // main_ver.
        String osVer = Utils.getPackageInfo(ShowSelfApp.getInstance().getApplicationContext()).versionName;

        // The separator depends on whether the path already carries a query. "a.do?id=5" gets
        // "&skeyver=…", and "a.do" gets "?skeyver=…".
        if (sb.toString().contains("?")) {
            sb.append("&skeyver=" + skeyVersion + "&is_android=1&accessToken=" + sessionId + "&ver=" + osVer+"&main_ver="+osVer);
        } else {
            sb.append("?skeyver=" + skeyVersion + "&is_android=1&accessToken=" + sessionId + "&ver=" + osVer+"&main_ver="+osVer);
        }
        // The tag is always the last parameter of this URL.
        sb.append("&tag=android_melmelor_appver");
        return sb.toString();
    }

    /**
     * Builds a Java-host URL with the common parameters first and then each caller parameter as
     * &key=value. Keys and values are written with their toString forms and no URL encoding. A
     * null map throws NullPointerException in the loop.
     */
    public String getJavaMapUrl(String url, HashMap<Object, Object> hashMap) {
        StringBuffer sb = new StringBuffer();
        sb.append(WebServiceAddr.getCurrentHostUrlToJava());
        sb.append("/");
        if (url != null)
            sb.append(url);
        int skeyVersion = SharePrenceUtil.getSystemInfo(ShowSelfApp.getInstance().getApplicationContext()).getsKeyVersion();
        String sessionId = SharePrenceUtil.getLonginInfo(ShowSelfApp.getInstance().getApplicationContext()).getSessionId();
        String osVer = Utils.getPackageInfo(ShowSelfApp.getInstance().getApplicationContext()).versionName;
        if (sb.toString().contains("?")) {
            sb.append("&skeyver=" + skeyVersion + "&is_android=1&accessToken=" + sessionId
                    + "&ver=" + osVer + "main_ver=2.7.2");
        } else {
            sb.append("?skeyver=" + skeyVersion + "&is_android=1&accessToken=" + sessionId
                    + "&ver=" + osVer + "main_ver=2.7.2");
        }
        //传给java的参数放在url里面
        for (HashMap.Entry<Object, Object> entry : hashMap.entrySet()) {
            // A HashMap gives no fixed entry order, so the order of the parameters in the URL can
            // differ from the order in which the caller put them.
            sb.append("&" + entry.getKey() + "=" + entry.getValue());
        }
        sb.append("&tag=android_melmelor_appver");
        // 只记录主机地址，避免把 accessToken 写进日志
        DLog.i("hostaddress：", WebServiceAddr.currentHostUrl);
        // The tag goes before the return here, after the caller's parameters.
        return sb.toString();
    }

    /**
     * Puts the caller's parameters right after the path and the common parameters after them. For
     * example, path "room/list" with {id=5} gives
     * host/room/list?id=5&skeyver=…&is_android=1&accessToken=….
     */
    public String getCoalesceJavaUrl(String url, HashMap<Object, Object> hashMap) {
        StringBuilder sb = new StringBuilder();
        sb.append(WebServiceAddr.getCurrentHostUrlToJava());
        sb.append("/");

        // The separator goes in only when a path is given. A path that already has "?" gets "&",
        // and otherwise "?" starts the query.
        if (null != url ){
            sb.append(url);
            if (sb.toString().contains("?")){
                sb.append("&");
            }else {
                sb.append("?");
            }
        }

        // A raw Iterator over a HashMap, so the parameters come out in hash order, not in
        // insertion order.
        Iterator entries = hashMap.entrySet().iterator();

        // The count against size puts "&" between pairs but not after the last one. With {a=1,
        // b=2} the result is "a=1&b=2". An empty map appends nothing, which leaves "path?"
        // followed directly by "&skeyver=…".
        int size = hashMap.size();
        int index = 0;
        while (entries.hasNext()){
            Map.Entry entry = (Map.Entry) entries.next();
            index++;
            if (index == size){
                sb.append(entry.getKey());
                sb.append("=");
                sb.append(entry.getValue());
            }else {
                sb.append(entry.getKey());
                sb.append("=");
                sb.append(entry.getValue());
                sb.append("&");
            }
        }

        String osVer = Utils.getPackageInfo(ShowSelfApp.getInstance().getApplicationContext()).versionName;
        String sessionId = SharePrenceUtil.getLonginInfo(ShowSelfApp.getInstance().getApplicationContext()).getSessionId();
        int skeyVersion = SharePrenceUtil.getSystemInfo(ShowSelfApp.getInstance().getApplicationContext()).getsKeyVersion();
        // After a path was given, "?" is already present, so the common parameters join with "&".
        if (sb.toString().contains("?")) {
            sb.append("&skeyver=" + skeyVersion + "&is_android=1&accessToken=" + sessionId
                    + "&ver=" + osVer + "main_ver=2.7.2");
        } else {
            sb.append("?skeyver=" + skeyVersion + "&is_android=1&accessToken=" + sessionId
                    + "&ver=" + osVer + "main_ver=2.7.2");
        }
        sb.append("&tag=android_melmelor_appver");
        sb.append("&tag=android_melmelor_appver");
        // Only the host is logged, not the URL that carries accessToken.
        DLog.i("hostaddress：", WebServiceAddr.currentHostUrl);
        return sb.toString();
    }



    /**
     * Builds the URL on the main host that every POST method in this class uses. It carries only
     * skeyver, is_android, ver and the tag, with no accessToken, and adds "?" or "&" in the same
     * way as the other builders.
     */
    public String getServerUrl(String url) {
        StringBuffer sb = new StringBuffer();
        sb.append(WebServiceAddr.getCurrentHostUrl());
        sb.append("/");
        if (url != null)
            sb.append(url);
        int skeyVersion = SharePrenceUtil.getSystemInfo(ShowSelfApp.getInstance().getApplicationContext()).getsKeyVersion();
        String osVer = Utils.getPackageInfo(ShowSelfApp.getInstance().getApplicationContext()).versionName;
        // If the constant path already holds a query string, the common parameters join it with
        // "&".
        if (sb.toString().contains("?")) {
            sb.append("&skeyver=" + skeyVersion + "&is_android=1&ver=" + osVer);
        } else {
            sb.append("?skeyver=" + skeyVersion + "&is_android=1&ver=" + osVer);
        }
        sb.append("&tag=android_melmelor_appver");
        DLog.i("hostaddress：", WebServiceAddr.currentHostUrl);
        return sb.toString();
    }

    /**
     * Main-host counterpart of getJavaMapUrl. The tag is appended before the caller's map entries,
     * so those entries end the URL, in HashMap order and unencoded.
     */
    public String getServerMapUrl(String url, HashMap<Object, Object> hashMap) {
        StringBuffer sb = new StringBuffer();
        sb.append(WebServiceAddr.getCurrentHostUrl());
        sb.append("/");
        if (url != null)
            sb.append(url);
        sb.append("/");
        if (url != null)
            sb.append(url);
        int skeyVersion = SharePrenceUtil.getSystemInfo(ShowSelfApp.getInstance().getApplicationContext()).getsKeyVersion();
        String sessionId = SharePrenceUtil.getLonginInfo(ShowSelfApp.getInstance().getApplicationContext()).getSessionId();
        String osVer = Utils.getPackageInfo(ShowSelfApp.getInstance().getApplicationContext()).versionName;
        if (sb.toString().contains("?")) {
            sb.append("&skeyver=" + skeyVersion + "&is_android=1&accessToken=" + sessionId
                    + "&ver=" + osVer + "main_ver=2.7.2");
        } else {
            sb.append("?skeyver=" + skeyVersion + "&is_android=1&accessToken=" + sessionId
                    + "&ver=" + osVer + "main_ver=2.7.2");
        }
        // Unlike getJavaMapUrl, the tag comes before the map entries here.
        sb.append("&tag=android_melmelor_appver");
        //传给java的参数放在url里面
        for (HashMap.Entry<Object, Object> entry : hashMap.entrySet()) {
            sb.append("&" + entry.getKey() + "=" + entry.getValue());
        }
        // 只记录主机地址，避免把 accessToken 写进日志
        DLog.i("hostaddress：", WebServiceAddr.currentHostUrl);
        return sb.toString();
    }

    //设置黑名单
    public HashMap<Object,Object> setBlockState(int fuid, int type, Context context){
        // The request body has the shape {"data":{…shared fields…, "fuid":…, "type":…}}.
        JSONObject jsonObject = new JSONObject();
        HashMap<Object,Object> statusHash = null;
        try{
            JSONObject dataJsonObject = new JSONObject();
            // The shared fields go in first, and JSONObject.put replaces values, so a request key
            // with the same name set afterwards would win.
            addLocationAndSession(dataJsonObject,true,true,true,context);
            dataJsonObject.put("fuid", fuid);
            dataJsonObject.put("type", type);
            jsonObject.put("data", dataJsonObject);
            String requestString = jsonObject.toString();
            DLog.i("setBlockState:requestdate", requestString);

            String url = getServerUrl(NetworkConstant.SEND_USER_BLOCK_URL);
            // A null response leaves statusHash null, so the following handleStatus call returns
            // null.
            String responseString = PostParam.Testparam(url, requestString);

            DLog.i("setBlockState:responseString", responseString);
            if (responseString != null) {
                statusHash = ShowselfJsonParser.parseStatusResult(responseString);
            }
            // Runs even when nothing was parsed, so a session-expired reply triggers the broadcast
            // from every request method.
            statusHash = handleStatus(statusHash, context);
        }catch (JSONException e){
            e.printStackTrace();
        }

        return statusHash;
    }

    //获取黑名单列表
    public HashMap<Object,Object> getBlockUserInfo(int startIndex, int recordNum, Context context){
        // Paged request: startindex is the first record and recordnum is how many to return. The
        // reply is read by the block-list parser.
        JSONObject jsonObject = new JSONObject();
        HashMap<Object,Object> statusHash = null;
        try{
            JSONObject dataJsonObject = new JSONObject();
            addLocationAndSession(dataJsonObject,true,true,true,context);
            dataJsonObject.put("startindex", startIndex);
            dataJsonObject.put("recordnum", recordNum);
            jsonObject.put("data", dataJsonObject);
            String requestString = jsonObject.toString();
            DLog.i("getBlockUserInfo:requestdate", requestString);

            String url = getServerUrl(NetworkConstant.GET_USRR_BLOCK_USER_URL);
            String responseString = PostParam.Testparam(url, requestString);

            DLog.i("getBlockUserInfo:responseString", responseString);
            if (responseString != null) {
                // The parsed map is returned as the parser builds it, then passed through
                // handleStatus.
                statusHash = ShowselfJsonParser.parseBLockUserInfo(responseString);
            }
            statusHash = handleStatus(statusHash, context);
        }catch (JSONException e){
            e.printStackTrace();
        }

        return statusHash;
    }

    //获取消息提醒列表
    public HashMap<Object,Object> getMessageManageList(int startIndex, int recordnum, int fuid, int type, Context context){
        // Sends paging plus type and fuid. The reply is read by parseMessageManage.
        JSONObject jsonObject = new JSONObject();
        HashMap<Object,Object> statusHash = null;
        try{
            JSONObject dataJsonObject = new JSONObject();
            addLocationAndSession(dataJsonObject,true,true,true,context);
            dataJsonObject.put("startindex", startIndex);
            dataJsonObject.put("recordnum", recordnum);
            dataJsonObject.put("type", type);
            dataJsonObject.put("fuid", fuid);
            jsonObject.put("data",dataJsonObject);
            String requestString = jsonObject.toString();
            DLog.i("getMessageInfo:requestdate", requestString);

            String url = getServerUrl(NetworkConstant.GET_MESSAGE_MANAGE_URL);
            String responseString = PostParam.Testparam(url, requestString);

            DLog.i("getMessageInfo:responseString", responseString);
            if (responseString != null) {
                statusHash = ShowselfJsonParser.parseMessageManage(responseString);
            }
            statusHash = handleStatus(statusHash, context);
        }catch (JSONException e){
            e.printStackTrace();
        }

        return statusHash;
    }

    //设置消息提醒列表中的整体按钮
    public HashMap<Object,Object> setMessageManageAll(int push_switch, Context context){
        // Sends only push_switch. It shares its parser with setMessageManageState, so both return
        // the same kind of map.
        JSONObject jsonObject = new JSONObject();
        HashMap<Object,Object> statusHash = null;
        try{
            JSONObject dataJsonObject = new JSONObject();
            addLocationAndSession(dataJsonObject,true,true,true,context);
            dataJsonObject.put("push_switch", push_switch);
            jsonObject.put("data",dataJsonObject);
            String requestString = jsonObject.toString();
            DLog.i("setMessageAll:requestdate", requestString);

            String url = getServerUrl(NetworkConstant.SET_MESSAGE_MANAGE_MAIN_URL);
            String responseString = PostParam.Testparam(url, requestString);

            DLog.i("setMessageAll:responseString", responseString);
            if (responseString != null) {
                statusHash = ShowselfJsonParser.parseSetMessageState(responseString);
            }
            statusHash = handleStatus(statusHash, context);

        }catch (JSONException e){
            e.printStackTrace();
        }

        return statusHash;
    }

    //设置消息提醒列表中的每个选项的状态
    public HashMap<Object,Object> setMessageManageState(int push, int fuid, int type, Context context){
        // Sends push, type and fuid for a single reminder entry. It posts to a different constant
        // URL from setMessageManageAll.
        JSONObject jsonObject = new JSONObject();
        HashMap<Object,Object> statusHash = null;
        try{
            JSONObject dataJsonObject = new JSONObject();
            addLocationAndSession(dataJsonObject,true,true,true,context);
            dataJsonObject.put("push", push);
            dataJsonObject.put("type", type);
            dataJsonObject.put("fuid", fuid);
            jsonObject.put("data",dataJsonObject);
            String requestString = jsonObject.toString();
            DLog.i("setMessage:requestdate", requestString);

            String url = getServerUrl(NetworkConstant.SET_MESSAGE_MANAGE_URL);
            String responseString = PostParam.Testparam(url, requestString);

            DLog.i("setMessage:responseString", responseString);
            if (responseString != null) {
                statusHash = ShowselfJsonParser.parseSetMessageState(responseString);
            }
            statusHash = handleStatus(statusHash, context);
        }catch (JSONException e){
            e.printStackTrace();
        }

        return statusHash;
    }

    //获取OpenId
    public HashMap<Object,Object> getQqOpenId(String responseString){
        // Never returns null. On a JSON failure the map comes back empty, without an "openid" key.
        HashMap<Object,Object> statusHash = new HashMap<>();
        // Keeps the characters from index 9 up to three before the end. A null string throws
        // NullPointerException, and a string shorter than 12 characters throws
        // StringIndexOutOfBoundsException. Neither is caught, because only JSONException is. A
        // string of exactly 12 characters gives "", which the JSONObject constructor rejects with
        // a caught JSONException.
        String openString = responseString.substring(9,responseString.length() - 3);//获取openid
        try {
            JSONObject jsonObject = new JSONObject(openString);
            // optString gives "" when the key is missing, so "openid" may map to an empty string.
            String openidString = jsonObject.optString("openid");
            statusHash.put("openid",openidString);
        }catch (JSONException e){
            e.printStackTrace();
        }

        return statusHash;
    }
    //获取荣耀列表
    public HashMap<Object,Object> getGloryList(int starindex, int recordnum, Context context){
        // Paged request whose reply is read by parseGloryList.
        JSONObject jsonObject = new JSONObject();
        HashMap<Object,Object> statusHash = null;
        try{
            JSONObject dataJsonObject = new JSONObject();
            addLocationAndSession(dataJsonObject,true,true,true,context);
            dataJsonObject.put("startindex",starindex);
            dataJsonObject.put("recordnum",recordnum);
            jsonObject.put("data",dataJsonObject);
            String requestString = jsonObject.toString();
            DLog.i("getGloryList:requestdate", requestString);

            // The path is a literal script name here, not a NetworkConstant, and it still gets the
            // common parameters from getServerUrl.
            String url = getServerUrl("serv_get_auctionlist.php");
            String responseString = PostParam.Testparam(url, requestString);

            DLog.i("getGloryList:responseString", responseString);
            if (null != responseString){
                statusHash =  ShowselfJsonParser.parseGloryList(responseString);
            }
            statusHash = handleStatus(statusHash,context);
        }catch (JSONException e){
            e.printStackTrace();
        }

        return statusHash;
    }

    //有关关注的一些列表
    public HashMap<Object,Object> getMyAttention(int type, int startIndex, int recordNum, Context context){
        // Sends type with paging values. The reply is read by parseAttentionUserInfo.
        JSONObject jsonObject = new JSONObject();
        HashMap<Object,Object> statusHash = null;
        try{
            JSONObject dataJsonObject = new JSONObject();
            addLocationAndSession(dataJsonObject,true,true,true,context);
            dataJsonObject.put("type",type);
            dataJsonObject.put("startindex",startIndex);
            dataJsonObject.put("recordnum",recordNum);
            jsonObject.put("data",dataJsonObject);
            String requestString = jsonObject.toString();
            DLog.i("getMyAttention:requestdate", requestString);

            String url = getServerUrl(NetworkConstant.GET_MY_ATTENTION_URL);
            String responseString = PostParam.Testparam(url, requestString);

            DLog.i("getMyAttention:responseString", responseString);
            if (null != responseString) {
                statusHash = ShowselfJsonParser.parseAttentionUserInfo(responseString);
            }
            statusHash = handleStatus(statusHash,context);

        }catch (JSONException e){
            e.printStackTrace();
        }

        return statusHash;
    }

    //获取评论列表
    public HashMap<Object,Object> getCommentList(int startIndex, int recordNum, Context context){
        // Paged request for comments. The reply is read by parseCommentList.
        JSONObject jsonObject = new JSONObject();
        HashMap<Object,Object> statusHash = null;
        try{
            JSONObject dataJsonObject = new JSONObject();
            addLocationAndSession(dataJsonObject,true,true,true,context);
            dataJsonObject.put("startindex",startIndex);
            dataJsonObject.put("recordnum", recordNum);
            jsonObject.put("data",dataJsonObject);
            String requestString = jsonObject.toString();
            DLog.i("getCommentList:requestdate", requestString);

            String url = getServerUrl(NetworkConstant.GET_COMMENT_LIST_URL);
            String responseString = PostParam.Testparam(url, requestString);

            DLog.i("getCommentList:responseString", responseString);
            if (null != responseString) {
                statusHash = ShowselfJsonParser.parseCommentList(responseString);
            }
            statusHash = handleStatus(statusHash,context);

        }catch (JSONException e){
            e.printStackTrace();
        }

        return statusHash;
    }

    //按id删除评论，type为0时不上传type
    public HashMap<Object,Object> deleteCommentById(int type, int commentId, Context context){
        // For example, type 0 with comment 7 sends {"comment_id":7} plus the shared fields, while
        // type 2 also sends "type":2.
        JSONObject jsonObject = new JSONObject();
        HashMap<Object,Object> statusHash = null;
        try{
            JSONObject dataJsonObject = new JSONObject();
            addLocationAndSession(dataJsonObject,true,true,true,context);
            if (type != 0){
                dataJsonObject.put("type",type);
            }
            dataJsonObject.put("comment_id", commentId);
            jsonObject.put("data",dataJsonObject);
            String requestString = jsonObject.toString();
            DLog.i("deleteCommentById:requestdate", requestString);

            String url = getServerUrl(NetworkConstant.DELETE_COMMENT_BY_ID);
            String responseString = PostParam.Testparam(url, requestString);

            DLog.i("deleteCommentById:responseString", responseString);
            // The reply goes through parseMedalInfo, the same parser getMedalInfo uses.
            if (null != responseString){ statusHash = ShowselfJsonParser.parseMedalInfo(responseString); }
            statusHash = handleStatus(statusHash,context);

        }catch (JSONException e){
            e.printStackTrace();
        }

        return statusHash;
    }

    //获取勋章信息
    public HashMap<Object,Object> getMedalInfo(int fuid, Context context){
        // Sends only fuid, after the shared fields, to the medal URL.
        JSONObject jsonObject = new JSONObject();
        HashMap<Object,Object> statusHash = null;
        try{
            JSONObject dataJsonObject = new JSONObject();
            addLocationAndSession(dataJsonObject,true,true,true,context);
            dataJsonObject.put("fuid", fuid);
            jsonObject.put("data",dataJsonObject);
            String requestString = jsonObject.toString();
            DLog.i("getMedalInfo:requestdate", requestString);

            String url = getServerUrl(NetworkConstant.GET_MEDAL_INFO_URL);
            String responseString = PostParam.Testparam(url, requestString);

            DLog.i("getMedalInfo:responseString", responseString);
            if (null != responseString){ statusHash = ShowselfJsonParser.parseMedalInfo(responseString); }
            statusHash = handleStatus(statusHash,context);

        }catch (JSONException e){
            e.printStackTrace();
        }

        return statusHash;
    }
    //获取排行信息
    public HashMap<Object,Object> getRankInfo(int fuid, int type, int gender, Context context){
        // Sends fuid, type and gender, and the reply is read by parseRankInfo.
        JSONObject jsonObject = new JSONObject();
        HashMap<Object,Object> statusHash = null;
        try{
            JSONObject dataJsonObject = new JSONObject();
            addLocationAndSession(dataJsonObject,true,true,true,context);
            dataJsonObject.put("fuid", fuid);
            dataJsonObject.put("type", type);
            dataJsonObject.put("gender", gender);
            jsonObject.put("data",dataJsonObject);
            String requestString = jsonObject.toString();
            DLog.i("getRankInfo:requestdate", requestString);

            String url = getServerUrl(NetworkConstant.GET_RANK_INFO_URL);
            String responseString = PostParam.Testparam(url, requestString);

            DLog.i("getRankInfo:responseString", responseString);
            if (null != responseString){ statusHash = ShowselfJsonParser.parseRankInfo(responseString); }
            statusHash = handleStatus(statusHash,context);
        }catch (JSONException e){
            e.printStackTrace();
        }


        return statusHash;
    }

    //私聊的接口
    public HashMap<Object,Object> privateCallConnection(int type, int fuid, String from, String to, int max_time, Context context){
        // The from and to strings go into the body as given. JSONObject.put with a null value
        // removes the key instead of storing it, so a null from or to is simply left out.
        JSONObject jsonObject = new JSONObject();
        HashMap<Object,Object> statusHash = null;
        try{
            JSONObject dataJsonObject = new JSONObject();
            addLocationAndSession(dataJsonObject,true,true,true,context);
            dataJsonObject.put("type", type);
            dataJsonObject.put("fuid", fuid);
            dataJsonObject.put("from", from);
            dataJsonObject.put("to", to);
            dataJsonObject.put("max_time", max_time);
            jsonObject.put("data",dataJsonObject);
            String requestString = jsonObject.toString();
            DLog.i("privateCallConnection:requestdate", requestString);

            String url = getServerUrl(NetworkConstant.PRIVATE_CALL_CONNECTION);
            String responseString = PostParam.Testparam(url, requestString);

            DLog.i("privateCallConnection:responseString", responseString);
            // The reply is read with the generic status parser, so the map carries the status code
            // and message.
            if (null != responseString){ statusHash = ShowselfJsonParser.parseStatusResult(responseString); }
            statusHash = handleStatus(statusHash,context);

        }catch (JSONException e){
            e.printStackTrace();
        }


        return statusHash;
    }

    /**
     * 检测拨打私聊的状态
     */
    public HashMap<Object,Object> checkPrivateCallState(int user_id, Context context) {
        // The user_id argument is sent under the key "fuid". The reply is read by
        // parsePrivateCallState and then, like every request, passed through handleStatus.
        JSONObject jsonObject = new JSONObject();
        HashMap<Object,Object> statusHash = null;
        try{
            JSONObject dataJsonObject = new JSONObject();
            addLocationAndSession(dataJsonObject,true,true,true,context);
            dataJsonObject.put("fuid", user_id);
            jsonObject.put("data", dataJsonObject);
            String requestString = jsonObject.toString();
            DLog.i("checkPrivateCallState:requestdate", requestString);
            String url = getServerUrl(NetworkConstant.CHECK_PRIVATE_CALL);
            String responseString = PostParam.Testparam(url, requestString);

            DLog.i("checkPrivateCallState:responseString", responseString);
            if (null != responseString) {
                statusHash = ShowselfJsonParser.parsePrivateCallState(responseString);
            }
            statusHash = handleStatus(statusHash, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return statusHash;
    }


}
