/*
 * A lazily created singleton that holds the application and the TaltaTecEngineInfo configuration used
 * by networking code. It forwards session expiry, context recovery and activity-name requests to a
 * callback supplied by the host. init must run first; until then every info getter returns null,
 * or an empty string for the error text, because netEngineInfo is unset.
 */
package com.taltatec;

import android.app.Application;

import com.taltatec.request.RequestBuilder;
import com.taltatec.utils.SJSharedPreferencesUtil;

public class TaltaTecEngine {

    public boolean isShowLog = false;

    private Application application;
    private TaltaTecEngineInfo netEngineInfo;

    public interface TaltaTecCallBack {
        void sessionExpire();

        Application onApplicationReset();

        String getCurrentActName();
    }

    public TaltaTecCallBack callBack;


    /**
     * The constructor is private, so the only way to get an engine is through getInstance.
     */
    private TaltaTecEngine() {

    }

    public void setCallBack(TaltaTecCallBack callBack) {
        this.callBack = callBack;
    }

    public void sessionExpire(){
        if (null != callBack) {
            callBack.sessionExpire();
        }
    }

    public TaltaTecEngineInfo getNetEngineInfo() {
        return netEngineInfo;
    }

    private static TaltaTecEngine engine;

    /**
     * Creates the engine on the first call and returns that same object on every later call.
     */
    public static TaltaTecEngine getInstance() {
        if (engine == null) {
            engine = new TaltaTecEngine();
        }
        return engine;
    }

    public Application getContext() {
        // Without an application, this asks the callback to supply one and caches it. If there is
        // no callback, this returns null, and the next call tries again.
        if (null == application) {
            if (null != callBack) {
                application = callBack.onApplicationReset();
            }
        }
        return application;
    }

    public String getCurrentActName() {
        if (null != callBack) {
            return callBack.getCurrentActName();
        }
        return null;
    }

    public String getIdfa() {
        return null == netEngineInfo ? null : netEngineInfo.idfa;
    }

    public String getSignWord() {
        return null == netEngineInfo ? null : netEngineInfo.signWord;
    }

    public String getSignAppId() {
        return null == netEngineInfo ? null : netEngineInfo.signAppId;
    }

    public String getAesKey() {
        return null == netEngineInfo ? null : netEngineInfo.aesKey;
    }

    public String getChannelId() {
        return null == netEngineInfo ? null : netEngineInfo.channelId;
    }

    public String getBaidu_userid() {
        return null == netEngineInfo ? null : netEngineInfo.baidu_userid;
    }

    public String getBaidu_channelid() {
        return null == netEngineInfo ? null : netEngineInfo.baidu_channelid;
    }

    public String getVersionName() {
        return null == netEngineInfo ? null : netEngineInfo.getVersionName();
    }

    public String getMacAddress() {
        return null == netEngineInfo ? null : netEngineInfo.getMacAddress();
    }


    public String getNetErrorStr() {
        // Unlike the other getters, this falls back to an empty string rather than null.
        return null == netEngineInfo ? "" : netEngineInfo.getNetErrorStr();
    }


    /**
     * engineInfo must not be null, because its isShowLog is read directly. This also replaces both
     * static base URLs, so calling it again repoints every request built afterward.
     */
    public void init(String baseUrl, String javaBaseUrl, TaltaTecEngineInfo engineInfo, Application application) {
        this.application = application;
        this.netEngineInfo = engineInfo;
        isShowLog = engineInfo.isShowLog;
        // RequestBuilder now refers to the same map object. Later putReqParamExt calls on
        // engineInfo are therefore visible there without another init.
        RequestBuilder.commonReqParamExt = netEngineInfo.commonReqParamExt;
        TaltaTecConstant.BASE_PHP_URL = baseUrl;
        TaltaTecConstant.BASE_JAVA_URL = javaBaseUrl;
    }

    /**
     * Wraps only the access token in a new login result and hands it to SJSharedPreferencesUtil to
     * persist. The result's other fields keep their defaults.
     */
    public void saveTaltaTecLoginInfo(String accessToken) {
        TaltaTecLoginResultInfo info = new TaltaTecLoginResultInfo();
        info.setAccessToken(accessToken);
        SJSharedPreferencesUtil.saveLoginInfo(info);
    }

}
