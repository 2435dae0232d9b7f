/*
 * A configuration object that the host fills and passes to TaltaTecEngine.init. It holds extra
 * parameters sent with every request, signing and cipher settings, channel ids and the log switch.
 * Version name, MAC address and network error text are looked up through the engine's context on
 * each read and cached in fields. When there is no context or a lookup throws, the last cached
 * value or the built-in default is returned.
 */
package com.taltatec;

import com.taltatec.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 需要配置的项目基本信息
 */
public class TaltaTecEngineInfo {
    public Map<String, Object> commonReqParamExt = new HashMap<>();
    public boolean isShowLog = false;

    private String versionName = "";
    private String macAddress;
    private String netErrorStr = "网络异常，请检查网络连接状态后再试！";

    public String idfa;
    public String aesKey = "12345678";
    public String signWord = "123456";
    public String signAppId = "YOUR_SIGN_APP_ID";
    public String channelId;
    public String baidu_userid = "";
    public String baidu_channelid = "";


    /**
     * A key that StringUtils.isEmpty rejects adds no entry, which leaves the map empty.
     */
    public TaltaTecEngineInfo(String key, String value) {
        if (!StringUtils.isEmpty(key))
            commonReqParamExt.put(key, value);
    }

    /**
     * Unlike the constructor, this does not check the key. It returns this so that calls can be
     * chained.
     */
    public TaltaTecEngineInfo putReqParamExt(String key, String value) {
        commonReqParamExt.put(key, value);
        return this;
    }

    public String getVersionName() {
        try {
            if (TaltaTecEngine.getInstance().getContext() == null) {
                return versionName;
            }
            // This depends on the engine, so calling it before init or without a callback returns
            // the cached value, initially an empty string.
            versionName = SystemInfo.getPackageInfo(TaltaTecEngine.getInstance().getContext().getApplicationContext())
                    .versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionName;
    }

    public String getMacAddress() {
        try {
            if (TaltaTecEngine.getInstance().getContext() == null) {
                return macAddress;
            }
            macAddress = SystemInfo.getMac(TaltaTecEngine.getInstance().getContext().getApplicationContext());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return macAddress;
    }

    public String getNetErrorStr() {
        try {
            if (TaltaTecEngine.getInstance().getContext() == null) {
                return netErrorStr;
            }
            // On success, the built-in default is replaced by the string resource. Later calls
            // without a context return that resource text.
            netErrorStr = TaltaTecEngine.getInstance().getContext().getString(R.string.show_self_sdk_dialog_text_net_wrong);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return netErrorStr;
    }
}
