/*
 * Handles a login response: the map from ShowselfJsonParser.parseLoginResult is checked for status
 * 0, then the LoginResultInfo it carries gets the account string. Its timeout, retry and key
 * settings are copied into the shared SystemInfo, and both objects are saved through
 * SharePrenceUtil. The result is kept in the public loginInfo field as well as returned.
 */
package com.alsania.domain;

import android.content.Context;

import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.net.NetworkConstant;
import com.alsania.net.ShowselfJsonParser;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.SharePrenceUtil;

import java.util.HashMap;

/**
 * 获取微信登录接口
 *
 */
public class GetWXLoginParser extends EnBaseHttpParser {
    
    /**
     * Set only after a status-0 response; stays null otherwise.
     */
    public LoginResultInfo loginInfo;
	private Context mContext;
	
	public GetWXLoginParser(Context mContext) {
		super(2);
        this.mContext=mContext;
	}

	@Override
	protected HashMap<Object, Object> parseResponseToHashMap() {
		if (mResponse != null) {
			return handLoginResult(mResponse,mContext);
		}
		return null;
	}

	public HashMap<Object, Object> handLoginResult(String jString,
			final Context context) {
		HashMap<Object, Object> result = null;
		if (jString != null) {
			result = ShowselfJsonParser.parseLoginResult(jString, context);
			// The status code is unboxed, so parseLoginResult must always put that key in the map.
			if (result != null
					&& (Integer) result
							.get(NetworkConstant.NETWORK_STATUS_CODE_KEY) == 0) {
                // Read under the key refresh_token but stored as the access token at the end.
                String accessToken=(String) result.get("refresh_token");
				ShowSelfApp.SetSessionExpired(false);
				loginInfo = (LoginResultInfo) result.get("loginresult");
				SystemInfo systemInfo = SystemInfo.getShareSystem();
				if (loginInfo.getSessionId() != null) {
					loginInfo.setAccountString((String) (result
							.get("open_id")));
					// Timeout has a floor of 15 seconds: 30 is kept, while 10 or 15 both store 15.
					if (loginInfo.getClient_timeout() > 15) {
						int timeOutSeconds = loginInfo.getClient_timeout();
						systemInfo.setDefaultTimeOutSeconds(timeOutSeconds);
					} else {
						systemInfo.setDefaultTimeOutSeconds(15);// 单位：秒
					}

					// Retry count has a floor of 1, so 0 or a negative value stores 1.
					if (loginInfo.getClient_retry_times() >= 1) {
						int resend = loginInfo.getClient_retry_times();
						systemInfo.setRepeatRequestCount(resend);
					} else {
						systemInfo.setRepeatRequestCount(1);
					}
					// The key is replaced only when present with a positive version; otherwise the
					// earlier SystemInfo key stays.
					if (loginInfo.getSkey() != null
							&& loginInfo.getSkyVersion() > 0) {
						systemInfo.setsKeyString(loginInfo.getSkey());
						systemInfo.setsKeyVersion(loginInfo.getSkyVersion());
					}
					// Login type and access token are set before the save calls, so the stored login has them.
					loginInfo.setLoginType(PreferenceOfLoginInfo.WX_LOGIN_TYPE);
                    loginInfo.setAccessToken(accessToken);
					// 保存系统信息
					SharePrenceUtil.SaveSystemInfo(context, systemInfo);
					SharePrenceUtil.SaveLoginUserInfo(context, loginInfo);
				}
			}
		}
		return result;
	}
	

}
