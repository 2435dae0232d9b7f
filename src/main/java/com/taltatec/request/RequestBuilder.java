/*
 * Turns a caller's parameter map into a signed request for the Java or PHP backend: a final URL
 * carrying version, platform and signature query fields, plus an encrypted body for POST-type
 * calls. Callers fill a Builder, call build(), then read the URL and body; the getters refuse to
 * run before build(). build() asks the singleton to serialize the parameters twice, once wrapped
 * under a "data" key and once flat. Both forms pass through addLocationAndSession, which merges
 * device and session fields and then the shared static commonReqParamExt map.
 */
package com.taltatec.request;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.taltatec.TaltaTecConstant;
import com.taltatec.TaltaTecEngine;
import com.taltatec.SystemInfo;
import com.taltatec.sign.SignUtil;
import com.taltatec.utils.CipherUtil;
import com.taltatec.utils.TaltaTecUtil;
import com.taltatec.utils.SJSharedPreferencesUtil;
import com.taltatec.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestBuilder {

    /**
     * Volatile is required for the double-checked locking in newInstance(), so that a thread
     * seeing a non-null value also sees a fully constructed object.
     */
    private static volatile RequestBuilder INSTANCE;

    /**
     * Only this constructor writes the static mApplication, so that field stays null until
     * newInstance() has run once.
     */
    private RequestBuilder() {
        mApplication = TaltaTecEngine.getInstance().getContext();
    }

    /**
     * The outer check avoids locking once the instance exists; the inner check stops two threads
     * that both passed the first check from each creating an instance.
     */
    public static RequestBuilder newInstance() {
        if (INSTANCE == null) {
            synchronized (RequestBuilder.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RequestBuilder();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 签名
     */
    public static String getPHPPostFinalUrl(String url, String subUrl, String jsonStr) {
        StringBuilder sb = new StringBuilder();
        int serverVersion = SystemInfo.getInstance().getsKeyVersion();
        // The separator depends on whether subUrl already has a query: "/a" gets "?skeyver=" and
        // "/a?x=1" gets "&skeyver=", so every later field can safely start with "&".
        sb.append(url)
                .append(subUrl)
                .append(subUrl.contains("?") ? "&skeyver=" : "?skeyver=")
                .append(serverVersion)
                .append("&is_android=1")
                .append("&ver=").append(SystemInfo.getInstance().getA_appver());
        // Signing runs last, after every query field is appended, over this URL together with the
        // body string the caller passed; build() passes the encrypted body here.
        return SignUtil.signPostRequestUrl(sb.toString(), jsonStr);
    }

    /**
     * Same as the PHP variant, but it adds accessToken to the query and is signed against the
     * plain JSON string; build() passes orgDataStr, not the encrypted body.
     */
    public static String getJAVAPostFinalUrl(String url, String subUrl, String orgDataString, String accessToken) {
        StringBuilder sb = new StringBuilder();
        int serverVersion = SystemInfo.getInstance().getsKeyVersion();
        sb.append(url)
                .append(subUrl)
                .append(subUrl.contains("?") ? "&skeyver=" : "?skeyver=")
                .append(serverVersion)
                .append("&is_android=1")
                .append("&accessToken=").append(accessToken)
                .append("&ver=").append(SystemInfo.getInstance().getA_appver());
        return SignUtil.signPostRequestUrl(sb.toString(), orgDataString);
    }

    /**
     * Used for GET and DELETE, which have no body, so the request parameters go into the query
     * after the fixed fields and the whole URL is signed by signGetRequestUrl. activityName is the
     * simple class name of the context, or "LoadingActivity" when context is null.
     */
    public static String getJAVAGETFinalUrl(String url, Context context, String subUrl, Map<String, Object> params, String accessToken) {
        StringBuilder sb = new StringBuilder();
        int serverVersion = SystemInfo.getInstance().getsKeyVersion();
        String ActivityStr = context == null ? "LoadingActivity" : context.getClass().getSimpleName();

        sb.append(url)
                .append(subUrl)
                .append(subUrl.contains("?") ? "&skeyver=" : "?skeyver=")
                .append(serverVersion)
                .append("&is_android=1")
                .append("&accessToken=").append(accessToken)
                .append("&activityName=").append(ActivityStr)
                .append("&ver=").append(SystemInfo.getInstance().getA_appver());
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Each entry is appended with its value's string form URL-encoded, in the map's
                // iteration order; for example {page=2} adds "&page=2".
                sb.append("&").append(entry.getKey()).append("=").append(Uri.encode(String.valueOf(entry.getValue())));
            }
        }
        return SignUtil.signGetRequestUrl(sb.toString());
    }

    /**
     * Set by the constructor from TaltaTecEngine; Builder.build() falls back to it when no context
     * was set.
     */
    public static Context mApplication;

    /**
     * Builds the PHP-style body. With a JSONObject under ORIGIN_JSON_STR, that object alone gets
     * the common fields and is serialized, and the other params are ignored; otherwise all params
     * plus the common fields go into a new object wrapped as {"data": {...}}. Returns null on
     * JSONException, and params must be non-null.
     */
    public String getDataString(Map<String, Object> params, String accessToken) {
        JSONObject paramsObject;
        String dataStr = null;
        try {
            if (params.containsKey(RequestManager.ORIGIN_JSON_STR)) {
                // The value must be a JSONObject; any other type throws ClassCastException, which
                // the JSONException catch does not stop. The object is changed in place, so the
                // caller's instance gains the common fields.
                paramsObject = (JSONObject) params.get(RequestManager.ORIGIN_JSON_STR);
                if (paramsObject == null) {
                    paramsObject = new JSONObject();
                }
                addLocationAndSession(paramsObject, accessToken);
                dataStr = paramsObject.toString();
            } else {
                paramsObject = new JSONObject();
                addLocationAndSession(paramsObject, accessToken);
                // Params are put after the common fields, so a param sharing a key with one of
                // them, such as "nt", replaces it.
                for (String key : params.keySet()) {
                    paramsObject.put(key, params.get(key));
                }
                JSONObject dataObject = new JSONObject();
                dataObject.put("data", paramsObject);
                dataStr = dataObject.toString();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataStr;
    }

    /**
     * Builds the flat Java body. It removes ORIGIN_JSON_STR from params, so build() must call
     * getDataString first. For example, {ORIGIN_JSON_STR: {"a":1}, b: 2} yields {"a":1, common
     * fields, "b":2}.
     */
    public String getOrgDataString(Map<String, Object> params, String accessToken) {
        JSONObject paramsObject;
        if (params.containsKey(RequestManager.ORIGIN_JSON_STR)) {
            paramsObject = (JSONObject) params.get(RequestManager.ORIGIN_JSON_STR);
            // This mutates the passed map, so everything later in build() that uses that map, such
            // as the GET query, no longer sees this key.
            params.remove(RequestManager.ORIGIN_JSON_STR);
        } else {
            paramsObject = new JSONObject();
        }

        String dataStr = null;
        try {
            if (paramsObject == null) {
                paramsObject = new JSONObject();
            }
            addLocationAndSession(paramsObject, accessToken);
            for (String key : params.keySet()) {
                paramsObject.put(key, params.get(key));
            }
            dataStr = paramsObject.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataStr;
    }

    /**
     * Adds fixed device, version, channel and session fields to paramsObject, replacing any
     * same-named keys, then adds commonReqParamExt last so its entries override the built-in ones.
     * A JSONException stops the remaining puts, but the fields already added stay.
     */
    public void addLocationAndSession(JSONObject paramsObject, String accessToken) {
        try {
            // This local shadows the static field and re-reads the engine's context on every call.
            Application mApplication = TaltaTecEngine.getInstance().getContext();
            SystemInfo si = SystemInfo.getInstance();
            // The coordinates are fixed constants, the same for every request.
            paramsObject.put("longitude", 116.419023);
            paramsObject.put("latitude", 39.975317);

            // Without a non-empty token, no sessionid is added, and a value already in the object
            // is kept.
            if (accessToken != null && !accessToken.equals("")) {
                paramsObject.put("sessionid", accessToken);
            }

            paramsObject.put("channelid", TaltaTecEngine.getInstance().getChannelId());
            paramsObject.put("devicetoken", "");

            paramsObject.put("terminal", si.getTerminal());
            paramsObject.put("sysver", si.getSystemVersion());
            paramsObject.put("appver", si.getAppVersion());
            paramsObject.put("imei", si.getImei());

            String nowImsi = si.getImsi();
            paramsObject.put("imsi", nowImsi);
            paramsObject.put("idfa", si.getIdfa());

            String nowA_appver = si.getA_appver();
            // The same app version string is sent under both android_appver and mainVersion.
            paramsObject.put("android_appver", nowA_appver);
            paramsObject.put("mainVersion", nowA_appver);

            paramsObject.put("macaddr", "");
            paramsObject.put("rawmacaddr", si.getMacaddr());

            paramsObject.put("baidu_userid", TaltaTecEngine.getInstance().getBaidu_userid());
            paramsObject.put("baidu_channelid", TaltaTecEngine.getInstance().getBaidu_channelid());

            paramsObject.put("skeyver", SystemInfo.getInstance().getsKeyVersion());

            String nowLocalMd5 = SJSharedPreferencesUtil.getLocalMd5(mApplication);
            paramsObject.put("md5", nowLocalMd5);
            paramsObject.put("gd", si.getSensor());
            String network = TaltaTecUtil.getNetWorkStateForServer(mApplication);
            paramsObject.put("nt", network);

            //客户端单独的参数
            if (commonReqParamExt != null && commonReqParamExt.size() > 0) {
                // Entries are copied in HashMap iteration order; for duplicate keys the value put
                // last wins.
                for (Map.Entry<String, Object> entry : commonReqParamExt.entrySet()) {
                    if (entry != null) {
                        paramsObject.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户端单独的公共参数
     */
    public static Map<String, Object> commonReqParamExt = new HashMap<>();


    public static class Builder {
        private String subUrl;
        /**
         * Filled by setParams; setting the same key twice keeps the last value.
         */
        private Map<String, Object> params = new HashMap<>();
        private String jsonStr;
        private Context context;
        private String finalRequestUrl;
        private RequestType requestType;
        private boolean ifBuild;
        /**
         * Nothing here assigns it before build(), which loads it from the stored login info.
         */
        private String accessToken;

        public Builder(RequestType requestType, String subUrl) {
            this.requestType = requestType;
            this.subUrl = subUrl;
            this.ifBuild = false;
        }

        public Builder setParams(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * Resolves the context and token, strips NEW_BASE_URL, serializes the params in both
         * forms, then fills jsonStr and finalRequestUrl according to requestType.
         */
        public Builder build() {
            try {
                // The flag is set before any step that can fail, so the getters work even when
                // build() failed and left the fields null.
                ifBuild = true;
                if (context == null) {
                    RequestBuilder.newInstance();
                    context = mApplication;
                }
                if (accessToken == null) {
                    accessToken = SJSharedPreferencesUtil.getLoginInfo().getAccessToken();
                }
                String paramsValue = null;
                boolean ifHasNewBaseUrl;
                // NEW_BASE_URL is removed before serialization so it reaches neither the body nor
                // the query; a non-empty value replaces the default base URL.
                if (params.containsKey("NEW_BASE_URL")) {
                    paramsValue = (String) params.get("NEW_BASE_URL");
                    params.remove("NEW_BASE_URL");
                }
                ifHasNewBaseUrl = !StringUtils.isEmpty(paramsValue);
                // The order matters: getDataString must see ORIGIN_JSON_STR before
                // getOrgDataString removes it from params.
                String dataStr = RequestBuilder.newInstance().getDataString(params, accessToken);
                String orgDataStr = RequestBuilder.newInstance().getOrgDataString(params, accessToken);
                switch (requestType) {
                    case JAVA_GET:
                    case JAVA_DELETE:
                        finalRequestUrl = RequestBuilder.getJAVAGETFinalUrl(
                                ifHasNewBaseUrl ? paramsValue : TaltaTecConstant.BASE_JAVA_URL
                                , context, subUrl, params, accessToken);
                        break;
                    case JAVA_POST:
                    case JAVA_PUT:
                        // The encrypted form becomes the body, while the URL signature is computed
                        // over the unencrypted orgDataStr.
                        jsonStr = CipherUtil.encryptData(orgDataStr, TaltaTecEngine.getInstance().getAesKey());
                        finalRequestUrl = RequestBuilder.getJAVAPostFinalUrl(ifHasNewBaseUrl ? paramsValue : TaltaTecConstant.BASE_JAVA_URL, subUrl, orgDataStr, accessToken);
                        break;
                    case PHP_GET:
                        // The surrounding catch takes this exception, so build() returns marked as
                        // built with finalRequestUrl still null.
                        throw new RuntimeException("PHP_GET method do not implement !");
                    case PHP_POST:
                        // The "data"-wrapped form is encrypted, and for PHP the signature covers
                        // the encrypted string.
                        jsonStr = CipherUtil.encryptData(dataStr, TaltaTecEngine.getInstance().getAesKey());
                        finalRequestUrl = RequestBuilder.getPHPPostFinalUrl(ifHasNewBaseUrl ? paramsValue : TaltaTecConstant.BASE_PHP_URL, subUrl, jsonStr);
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return this;
        }

        /**
         * Returns the encrypted body for JAVA_POST, JAVA_PUT and PHP_POST, and null for JAVA_GET
         * and JAVA_DELETE.
         */
        public String getJsonStr() {
            if (!ifBuild) {
                throw new RuntimeException("you  must call build() first!");
            }
            return jsonStr;
        }

        public String getOrgDataString() {
            if (!ifBuild) {
                throw new RuntimeException("you  must call build() first!");
            }
            return jsonStr;
        }

        public String getFinalRequestUrl() {
            if (!ifBuild) {
                throw new RuntimeException("you  must call build() first!");
            }
            return finalRequestUrl;
        }
    }

    /**
     * Decides the base URL, the serialization form, whether a body is encrypted, and which signing
     * method build() uses.
     */
    public enum RequestType {
        JAVA_GET,
        JAVA_POST,
        JAVA_PUT,
        JAVA_DELETE,
        PHP_GET,
        PHP_POST,
    }
}
