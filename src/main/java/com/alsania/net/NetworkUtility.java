/*
 * Builds and sends the app's account, login, profile, song-request and ranking requests, and turns
 * each reply into a HashMap result. Nearly every method follows one path: fill a JSON object
 * (first through addLocationAndSession), wrap it under a "data" key, serialize and log it with
 * DLog, post it through PostParam to a URL from getServerUrl, getServerJavaUrl or getJavaMapUrl,
 * then hand the response string to a parser. Most calls made after login then pass the parsed map
 * through handleStatus. Login calls first select WebServiceAddr.loginHostUrl. The third-party
 * logins also copy ids and tokens into the shared loginInfo field and save it.
 */
package com.alsania.net;
import android.content.Context;
import android.text.TextUtils;

import com.netease.log.LogUploader;
import com.alsania.domain.GetAttentionRoomParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.utils.DLog;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.SharePrenceUtil;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import org.json.JSONException;
import org.json.JSONObject;
import chat.entity.MessageInfo;
import com.alsania.domain.UserPageInfo;
import java.util.ArrayList;
import java.util.List;
import android.content.Intent;
import android.os.Handler;
import com.alsania.domain.SystemInfo;
import com.alsania.domain.VipLimitInfo;
import com.alsania.provider.FoxMessageDao;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.MYConstants;
import com.alsania.utils.NetUtil;
import com.alsania.utils.PrivacyUtils;
import org.json.JSONArray;
import android.content.ComponentName;
import com.alsania.utils.Utils;
import java.util.Iterator;
import java.util.Map;
import com.alsania.show.bean.GiftBean;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import com.alsania.domain.GetStorePropParser;

public class NetworkUtility {

	/**
	 * Created on the first call to getNetworkInstance and reused afterwards, so every caller
	 * shares the same loginInfo.
	 */
	private static NetworkUtility uniqueInstance = null;
	/**
	 * Private so that instances come only from getNetworkInstance.
	 */
	private NetworkUtility() { }

	public static NetworkUtility getNetworkInstance() {
		// The object is created only when none exists yet; every later call returns that same
		// object.
		if (uniqueInstance == null) {
			uniqueInstance = new NetworkUtility();
		}
		return uniqueInstance;
	}
	/**
	 * Public and shared through the single instance. loginWithWeibo and loginWithQQ write to it
	 * only when it is non-null and has a session id after handLoginResult has run, then persist it
	 * with SharePrenceUtil.
	 */
	public LoginResultInfo loginInfo;

	/**
	 * 注册并认证
	 * @param account
	 * @param pass
	 * @param phoneInfo
	 * @param nickname
	 * @param gender
	 * @param birthday
	 * @param url
	 * @param location
	 * @param refereeShowId
	 * @return
	 */
	public HashMap<Object, Object> registerAccount(String account, String pass, String phoneInfo, String nickname, int gender, Date birthday, String url, String location, String refereeShowId, int roomId, String promoCode, Context context) {
		// The outer object carries only the "data" key; all request fields go into jsonAPInfo.
		JSONObject jsonObject = new JSONObject();
		// Stays null if a JSONException is thrown before the map is created below, so the caller
		// cannot tell that case apart from a reply with no status object.
		HashMap<Object, Object> resultMap = null;
		try {
			JSONObject jsonAPInfo = new JSONObject();
			// The three flags are passed as true, true, false here, the same as in
			// checkAccountOnly, loginWithAccount and the other password and visitor logins.
			this.addLocationAndSession(jsonAPInfo, true, true, false, context);
			jsonAPInfo.put("account", account);
			jsonAPInfo.put("pass", pass);
			jsonAPInfo.put("roomid", roomId);
			if (phoneInfo != null) {
				jsonAPInfo.put("type", phoneInfo);
			}
			jsonAPInfo.put("nickname", nickname);
			jsonAPInfo.put("gender", gender);
			jsonAPInfo.put("promo_code", promoCode);
            // getTime is in milliseconds; dividing by 1000 gives seconds since the epoch before
            // the int cast. For example, 1,000,000,000,000 ms is sent as 1,000,000,000.
            long temp = birthday.getTime() / 1000;
            jsonAPInfo.put("birthday", (int) temp);

			// Only null is filtered here, so an empty location string is still sent; the referee
			// id below is left out when it is null or empty.
			if (location != null) {
				jsonAPInfo.put("location_full_str", location);
			}
			if (!TextUtils.isEmpty(refereeShowId)) {
				jsonAPInfo.put("referee_showid", refereeShowId);
			}

			File imageFile = null;
			// url is a local file path for the avatar image; a null or empty path means no file is
			// attached.
			if (!TextUtils.isEmpty(url)) {
				imageFile = new File(url);
			}
			jsonObject.put("data", jsonAPInfo);
			String requestJsonStr = jsonObject.toString();
			// the request carries the password, so it is not written to the log in that case
			DLog.i("registerAccount:requestdate", pass == null ? requestJsonStr : "[contains pass]");
			
			String responseString = null;
			
			// Without an image the JSON string is posted directly. With one, ParamFile sends the
			// file under the part name "image" along with the same JSON string.
			if (imageFile == null) {
				responseString = PostParam.Testparam(getServerUrl(NetworkConstant.REGINSTER_MOBILE), requestJsonStr);
			} else {
				responseString = PostParam.ParamFile(getServerUrl(NetworkConstant.REGINSTER_MOBILE), imageFile,
						null, requestJsonStr, "image",context);
			}
			DLog.i("registerAccount:responseString", responseString);
			resultMap = new HashMap<Object, Object>();
			// A literal "fail" reply is treated as a connection failure: the map then holds only
			// "connect" set to 1. Any other reply sets "connect" to 0 and is parsed as JSON.
			if (responseString.equals("fail")) {
				resultMap.put("connect", 1);
			} else {
				resultMap.put("connect", 0);
		        JSONObject result = new JSONObject(responseString);
		        JSONObject status = result.optJSONObject("status");
		        // A reply without a "status" object returns null, which drops the connect flag
		        // already stored.
		        if( null == status){
		        	return null;
		        }
			    // The status code comes back as a string and is parsed to an int. It is stored
			    // with the message under the NetworkConstant keys that callers read.
			    int statuscode = Integer.parseInt(status.optString("statuscode"));
		        String statusMessage = status.optString("message");
		        resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
		        resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, statusMessage);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultMap;
	}
	
	/**
	 * 认证校验方法
	 * @param account
	 * @param phoneNumber
	 * @param yzCode
	 * @param promoCode
	 * @return
	 */
	public HashMap<Object, Object> checkPIN(String account, String phoneNumber, String yzCode, String promoCode, Context context) {
		JSONObject jsonObject = new JSONObject();
		HashMap<Object, Object> resultMap = null;
		try {
			JSONObject jsonAPInfo = new JSONObject();
			// Unlike registerAccount, the third flag is true for this verification step.
			this.addLocationAndSession(jsonAPInfo, true, true, true, context);
			jsonAPInfo.put("mobile", phoneNumber);
			jsonAPInfo.put("account", account);
			// yzCode is the code entered by the user; it is sent together with the phone number
			// and account it was issued for.
			jsonAPInfo.put("yz", yzCode);
			jsonAPInfo.put("promo_code", promoCode);

			jsonObject.put("data", jsonAPInfo);
			String requestJsonStr = jsonObject.toString();
			DLog.i("checkping:requestString", requestJsonStr);

			String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.CHECK_PIN_URL), requestJsonStr);
			DLog.i("checkpin:responseString", responseString);

			// A null reply leaves resultMap null; it is only parsed for its status.
			if (responseString != null) {
				resultMap = ShowselfJsonParser.parseStatusResult(responseString);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultMap;
	}
	
	/**
	 * 检测手机号或邮箱是否注册过
	 *
	 * @return
	 */
	public HashMap<Object, Object> checkAccountOnly(String phoneNumber, String checkType, Context context) {
		JSONObject jsonObject = new JSONObject();
		HashMap<Object, Object> resultMap = null;
		try {
			JSONObject jsonAPInfo = new JSONObject();
			this.addLocationAndSession(jsonAPInfo, true, true, false, context);
			// "key" holds the phone number or email to look up, and "type" tells the server which
			// of the two it is.
			jsonAPInfo.put("key", phoneNumber);
			jsonAPInfo.put("type", checkType);

			jsonObject.put("data", jsonAPInfo);
			String requestJsonStr = jsonObject.toString();
			DLog.i("checkAccountOnly:requestString", requestJsonStr);

			String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.CHECK_ONLY_URL), requestJsonStr);
			DLog.i("checkAccountOnly:responseString", responseString);

			if (responseString != null) {
				resultMap = ShowselfJsonParser.parseStatusResult(responseString);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultMap;
	}

	/**
	 * 退出登录
	 *
	 * @return
	 */
	public HashMap<Object, Object> logout(Context context) {
		JSONObject jsonObject = new JSONObject();
		HashMap<Object, Object> resultMap = null;
		try {
			JSONObject jsonAPInfo = new JSONObject();
			// Sends only the common fields; the server identifies the session from them.
			this.addLocationAndSession(jsonAPInfo, true, true, true, context);

			jsonObject.put("data", jsonAPInfo);
			String requestJsonStr = jsonObject.toString();
			DLog.i("logout:requestString", requestJsonStr);

			String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.LOGOUT_URL), requestJsonStr);
			DLog.i("logout:responseString", responseString);

			if (responseString != null) {
				resultMap = ShowselfJsonParser.parseStatusResult(responseString);
			}
			// handleStatus runs even when the reply was null, so it receives a null map in that
			// case.
			resultMap = handleStatus(resultMap, context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultMap;
	}

	/**
	 * 注册登录
	 * @param type 登录类型，仅为2时附带性别、昵称和城市
	 * @param gender 性别
	 * @param nickname 昵称
	 * @param location 城市
	 * @return
	 */
	public HashMap<Object, Object> loginWithRapid(int type, String gender, String nickname, String location, Context context) {
		HashMap<Object, Object> resultMap = null;
		// Selects the login host before the request URL is built below; the other login methods do
		// the same first.
		WebServiceAddr.setCurrentHostUrl(WebServiceAddr.loginHostUrl);
		JSONObject jsonObject = new JSONObject();
		try {
			JSONObject jsonReginfo = new JSONObject();
			this.addLocationAndSession(jsonReginfo, true, true, true, context);
			jsonReginfo.put("type", type);
			// Only type 2 adds location, gender and nickname. Any other type, for example 1, sends
			// just "type" and the common fields.
			switch (type){
			case 2:
				jsonReginfo.put("location_full_str", location);
				jsonReginfo.put("gender", gender);
				jsonReginfo.put("nickname", nickname);
				break;
			default:
				break;
			}

			jsonObject.put("data", jsonReginfo);
			String requestJsonStr = jsonObject.toString();
			DLog.i("loginWithRapid", requestJsonStr);

			String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.RAPID_LOGIN_URL), requestJsonStr);
			DLog.i("loginWithRapid", responseString);

			// The raw reply is passed straight to parseRapidLoginResult with no null check, unlike
			// the status-only calls.
			resultMap = ShowselfJsonParser.parseRapidLoginResult(responseString, context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultMap;
	}

	/**
	 * 第三方注册补全信息
	 * @param account
	 * @param verifCode
	 * @param token
	 * @return
	 */
	public HashMap<Object, Object> loginWithRapidChange(String account, String verifCode, String token, Context context) {
		HashMap<Object, Object> resultMap = null;
		WebServiceAddr.setCurrentHostUrl(WebServiceAddr.loginHostUrl);
		JSONObject jsonObject = new JSONObject();
		try {
			JSONObject jsonReginfo = new JSONObject();
			this.addLocationAndSession(jsonReginfo, true, true, true, context);
			jsonReginfo.put("account", account);
			// The verification code is sent under the key "password", together with the account
			// and token being completed.
			jsonReginfo.put("password", verifCode);
			jsonReginfo.put("token", token);

			jsonObject.put("data", jsonReginfo);
			String requestJsonStr = jsonObject.toString();
			DLog.i("loginWithRapidChange", requestJsonStr);

			String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.RAPID_EDIT_PWD_URL), requestJsonStr);
			DLog.i("loginWithRapidChange", responseString);

			resultMap = ShowselfJsonParser.parseRapidChangeResult(responseString, context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultMap;
	}

	/**
	 * 账号登录接口
	 *
	 * @param account
	 * @param pass
	 *            登录密码
	 * @return
	 */
	public HashMap<Object, Object> loginWithAccount(String account, String pass, int userType, Context context) {
		HashMap<Object, Object> resultMap = null;
		WebServiceAddr.setCurrentHostUrl(WebServiceAddr.loginHostUrl);
		JSONObject jsonObject = new JSONObject();
		try {
			JSONObject jsonReginfo = new JSONObject();
			this.addLocationAndSession(jsonReginfo, true, true, false, context);
			jsonReginfo.put("account", account);
			jsonReginfo.put("pass", pass);
			// userType is sent under the key "token".
			jsonReginfo.put("token", userType);

			jsonObject.put("data", jsonReginfo);
			String requestJsonStr = jsonObject.toString();
			// the request carries the password, so it is not written to the log in that case
			DLog.i("loginWithAccount:requestString", pass == null ? requestJsonStr : "[contains pass]");

			String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.REGINSTER_LOGINMOBILE), requestJsonStr);
			DLog.i("loginWithAccount:responseString", responseString);

			// Type 0 tells handLoginResult this is a password login. Account and password are
			// passed, and token and expiry are null.
			resultMap = handLoginResult(responseString, PreferenceOfLoginInfo.COMMON_LOGIN_TYPE, account, pass, null, null, context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultMap;
	}

	/**
	 * 使用手机号登录接口
	 *
	 * @param phoneNumber
	 * @param pass 登录密码
	 * @return
	 */
	public HashMap<Object, Object> loginWithAccountPhone(String phoneNumber, String pass, Context context) {
		HashMap<Object, Object> resultMap = null;
		WebServiceAddr.setCurrentHostUrl(WebServiceAddr.loginHostUrl);
		JSONObject jsonObject = new JSONObject();
		try {
			JSONObject jsonReginfo = new JSONObject();
			this.addLocationAndSession(jsonReginfo, true, true, false, context);
			jsonReginfo.put("account", phoneNumber);
			jsonReginfo.put("pass", pass);

			jsonObject.put("data", jsonReginfo);
			String requestJsonStr = jsonObject.toString();
			// the request carries the password, so it is not written to the log in that case
			DLog.i("loginWithAccount:requestString", pass == null ? requestJsonStr : "[contains pass]");

			// Same request as loginWithAccount except for the LOGIN_URL endpoint and the absence
			// of a "token" field.
			String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.LOGIN_URL), requestJsonStr);
			DLog.i("loginWithAccount:responseString", responseString);

			resultMap = handLoginResult(responseString,PreferenceOfLoginInfo.COMMON_LOGIN_TYPE, phoneNumber, pass,null,null, context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultMap;
	}

	/**
	 * 使用第三方账号登录进入房间
	 * 
	 * @param type
	 *            1-新浪微博,2-腾讯qq,3-人人,5-微信,8-本机一键登录
	 * @param openId
	 *            第三方账号id
	 * @param accessToken
	 *            第三方登录token
	 * @param expiresIn
	 *            token过期时间
	 * @param weiboName
	 *            昵称
	 * @param gender
	 *            性别
	 * @param headUrl
	 *            头像地址
	 * @param roomId 进入房间id
	 * @return
	 */
	public HashMap<Object, Object> loginWithWeibo(int type, String openId, String accessToken, long expiresIn,
			String weiboName, String gender, String headUrl, int roomId, Context context) {
		HashMap<Object, Object> resultMap = null;
		WebServiceAddr.setCurrentHostUrl(WebServiceAddr.loginHostUrl);
		JSONObject jsonObject = new JSONObject();
		try {
			JSONObject jsonReginfo = new JSONObject();
			this.addLocationAndSession(jsonReginfo, true, true, false, context);
			// type is sent to the server and also chooses the account format and endpoint in the
			// switch below.
			jsonReginfo.put("type", type);
			// 登录房间
			jsonReginfo.put("roomid", roomId);

			String url = null;
			// Types 1, 2 and 3 prefix openId with "sina", "qq" or "renren". For example, type 2
			// with openId "123" sends account "qq123". Types 5 and 8 send openId unchanged. Only
			// type 2 also sends nickname, gender and avatar URL.
			switch (type) {
			case PreferenceOfLoginInfo.SINA_LOGIN_TYPE:
				jsonReginfo.put("account", "sina" + openId);
				url = NetworkConstant.LOGIN_WITH_WEIBO;
				break;
			case PreferenceOfLoginInfo.QQ_LOGIN_TYPE:
				jsonReginfo.put("account", "qq" + openId);
				jsonReginfo.put("nickname", weiboName);
				jsonReginfo.put("gender", gender);
				jsonReginfo.put("figureurl_2", headUrl);
				url = NetworkConstant.LOGIN_WITH_QQ;
				break;
			case PreferenceOfLoginInfo.RENREN_LOGIN_TYPE:
				jsonReginfo.put("account", "renren" + openId);
				url = NetworkConstant.LOGIN_WITH_RENREN;
				break;
			case PreferenceOfLoginInfo.WX_LOGIN_TYPE:
				jsonReginfo.put("account", openId);
				url = NetworkConstant.LOGIN_WITH_WX;
				break;
			case PreferenceOfLoginInfo.ONE_KEY_LOGIN_TYPE_ALI:
				jsonReginfo.put("account", openId);
				url = NetworkConstant.LOGIN_WITH_ONE_KEY_ALI;
				break;
			}
			// Token and expiry are sent for every type; expiresIn goes as a long.
			jsonReginfo.put("token_expire", expiresIn);
			jsonReginfo.put("token", accessToken);

			jsonObject.put("data", jsonReginfo);
			String requestJsonStr = jsonObject.toString();
			DLog.i("loginWithWeibo:requestString", requestJsonStr);

			String responseString = PostParam.Testparam(getServerUrl(url), requestJsonStr);
			DLog.i("loginWithWeibo:responseString", responseString);

			// handLoginResult gets the raw openId without prefix, the token and the expiry
			// converted to a string.
			resultMap = handLoginResult(responseString,type, openId,null, accessToken, String.valueOf(expiresIn), context);

			// Local state is updated only when this login returned status 0 and loginInfo is
			// non-null and has a session id at this point. Otherwise nothing is saved and only
			// resultMap is returned.
			if (resultMap != null && Integer.valueOf(0).equals(resultMap.get(NetworkConstant.NETWORK_STATUS_CODE_KEY))
					&& loginInfo != null && loginInfo.getSessionId() != null) {
				// 更新本地
				switch (type) {
				case PreferenceOfLoginInfo.SINA_LOGIN_TYPE:
					loginInfo.setSinaWeiboId(openId);
					break;
				case PreferenceOfLoginInfo.QQ_LOGIN_TYPE:
					loginInfo.setQqOpenId(openId);
					break;
				case PreferenceOfLoginInfo.RENREN_LOGIN_TYPE:
					loginInfo.setRenrenId(openId);
					break;
				case PreferenceOfLoginInfo.WX_LOGIN_TYPE:
					loginInfo.setWxOpenId(openId);
					break;
				case PreferenceOfLoginInfo.ONE_KEY_LOGIN_TYPE_ALI:
					// 本机一键登录，保存返回的手机号码
					if (resultMap.containsKey("msisdn")) {
						String msisdn = (String) resultMap.get("msisdn");
						PreferenceOfLoginInfo.getInstance().saveLoginInfo(type, msisdn, accessToken, "");
					}
					break;
				}
				// Login type and token are set for every type before the whole object is saved, so
				// the saved record matches the latest login.
				loginInfo.setLoginType(type);
				loginInfo.setAccessToken(accessToken);
				SharePrenceUtil.SaveLoginUserInfo(context, loginInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultMap;
	}

	/**
	 *  游客登录接口
	 *
	 */
	public HashMap<Object, Object> loginWithVisitor(Context context) throws JSONException {
		// Unlike the other methods, JSON errors are not caught here but propagate to the caller
		// through the throws clause.
		HashMap<Object, Object> resultMap = null;
		WebServiceAddr.setCurrentHostUrl(WebServiceAddr.loginHostUrl);
		JSONObject jsonObject = new JSONObject();

		JSONObject jsonReginfo = new JSONObject();
		this.addLocationAndSession(jsonReginfo, true, true, false, context);

		jsonObject.put("data", jsonReginfo);
		String requestJsonStr = jsonObject.toString();
		DLog.i("loginWithVisitor:requestString", requestJsonStr);

		String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.LOGIN_VISITOR_URL), requestJsonStr);
		DLog.i("loginWithVisitor:responseString", responseString);

		// The visitor reply goes to handLoginVisitorResult with the fixed type 4.
		resultMap = handLoginVisitorResult(responseString,PreferenceOfLoginInfo.VISITOR_LOGIN_TYPE,context);

		return resultMap;
	}


	/**
	 *       使用QQ登录进入房间
	 * @param type
	 *            登录类型
	 * @param openId
	 *            qq登录openId
	 * @param accessToken
	 *            qq登录token
	 * @param expiresIn
	 *            qq登录toke过期时间
	 * @param nickName
	 *            昵称
	 * @param gender
	 *            性别
	 * @param figureUrl
	 *            头像地址
	 *
	 */
	public HashMap<Object, Object> loginWithQQ(
			int type, String openId, String accessToken, long expiresIn,
			String nickName, String gender, String figureUrl, Context context) {
		HashMap<Object, Object> resultMap = null;
		WebServiceAddr.setCurrentHostUrl(WebServiceAddr.loginHostUrl);
		JSONObject jsonObject = new JSONObject();
		try {
			JSONObject jsonReginfo = new JSONObject();
			this.addLocationAndSession(jsonReginfo, true, true, false, context);
			jsonReginfo.put("type", type);
			String url;
			// The account is always the "qq"-prefixed openId and the endpoint is always
			// LOGIN_WITH_QQ, whatever type is passed; type is only sent as a field.
			jsonReginfo.put("account", "qq" + openId);
			url = NetworkConstant.LOGIN_WITH_QQ;
			jsonReginfo.put("token_expire", expiresIn);
			jsonReginfo.put("token", accessToken);
			jsonReginfo.put("nickName", nickName);
			jsonReginfo.put("gender", gender);
			jsonReginfo.put("figureurl_2", figureUrl);

			jsonObject.put("data", jsonReginfo);
			String requestJsonStr = jsonObject.toString();
			DLog.i("loginWithWeibo:requestString", requestJsonStr);

			String responseString = PostParam.Testparam(getServerUrl(url), requestJsonStr);
			DLog.i("loginWithWeibo:responseString", responseString);

			// Same result handling as loginWithWeibo, with the raw openId and the expiry as a
			// string.
			resultMap = handLoginResult(responseString,type, openId,null, accessToken, String.valueOf(expiresIn), context);

			// When this login returned status 0 and there is a session id, only the QQ open id,
			// login type and token are updated before saving.
			if (resultMap != null && Integer.valueOf(0).equals(resultMap.get(NetworkConstant.NETWORK_STATUS_CODE_KEY))
					&& loginInfo != null && loginInfo.getSessionId() != null) {
				// 更新本地
				loginInfo.setQqOpenId(openId);
				loginInfo.setLoginType(type);
				loginInfo.setAccessToken(accessToken);
				SharePrenceUtil.SaveLoginUserInfo(context, loginInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultMap;
	}

	/**
	 * 激活接口
	 * 
	 * @param type
	 * @param param
	 *            不为0时作为param1传入
	 * @return
	 */
	public HashMap<Object, Object> serActivate(String type, int param, Context context) {
		HashMap<Object, Object> resultMap = null;
		JSONObject jsonObject = new JSONObject();
		try {
			JSONObject jopTaiAPInfo = new JSONObject();
			this.addLocationAndSession(jopTaiAPInfo, true, true, true, context);

			// The type is left out when it is null or empty.
			if (type != null && !"".equals(type)) {
				jopTaiAPInfo.put("type", type);
			}
			// 0 means no parameter, so a value of 0 can never be sent as param1.
			if (param != 0) {
				jopTaiAPInfo.put("param1", param);
			}
			jsonObject.put("data", jopTaiAPInfo);
			String requestJsonStr = jsonObject.toString();
			DLog.i("serActivate:requestString", requestJsonStr);

			String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.SERV_ACTIVATE_URL), requestJsonStr);
			DLog.i("serActivate:responseString", responseString);

			if (responseString != null) {
				resultMap = ShowselfJsonParser.parseStatusResult(responseString);
			}
			// Called even when the reply was null, as in logout.
			resultMap = handleStatus(resultMap, context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultMap;
	}

	/**
	 * 获取指定用户观看历史房间列表
	 * 
	 * @param uid
	 *            用户uid
	 * @param startindex
	 *            开始位置
	 * @param recordnum
	 *            返回记录数
	 * @return
	 */
	public HashMap<Object, Object> getUserHostoryRoomList(int uid, int startindex, int recordnum, Context context) {
		HashMap<Object, Object> resultMap = null;
		// urlMap becomes query parameters of the URL, while uid, start index and count travel in
		// the JSON body.
		HashMap<Object, Object> urlMap = new HashMap<Object, Object>();
		JSONObject jsonObject = new JSONObject();
		try {
			JSONObject jopTaiAPInfo = new JSONObject();
			this.addLocationAndSession(jopTaiAPInfo, true, true, true, context);

			// 用户id
			jopTaiAPInfo.put("uid", uid);
			jopTaiAPInfo.put("startindex", startindex);
			jopTaiAPInfo.put("recordnum", recordnum);
			jsonObject.put("data", jopTaiAPInfo);
			String requestJsonStr = jsonObject.toString();

			// type
			urlMap.put("type", "Mine");

			// String.format with no arguments returns the path as it is; the path is relative to
			// what getJavaMapUrl adds.
			String webServerUrl = String.format("v2/rooms/roomViewHistory/viewHistory");
			DLog.i("getBoardWithGender:requestdate", requestJsonStr);

			// This overload also gets the content type "application/json" and a false flag, unlike
			// the two-argument calls elsewhere.
			String responseString = PostParam.Testparam(getJavaMapUrl(webServerUrl, urlMap), requestJsonStr,
					"application/json", false);
			DLog.i("getBoardWithGender:responseString", responseString);

			if (responseString != null) {
				// The room list is parsed by GetAttentionRoomParser rather than
				// ShowselfJsonParser.
				resultMap = GetAttentionRoomParser.parseFansConsumResult(responseString);
			}
			resultMap = handleStatus(resultMap, context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultMap;

	}

    /**
     * 获取点歌列表
     *
     * @param roomId     房间号
     * @param startIndex 查询开始索引
     * @param offset     查询记录数
     * @return
     */
    public HashMap<Object, Object> getSongList(int roomId, int startIndex, int offset, Context context) {
        HashMap<Object, Object> resultMap = null;
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jopTaiAPInfo = new JSONObject();
            this.addLocationAndSession(jopTaiAPInfo, true, true, true, context);
            // 房间id
            jopTaiAPInfo.put("roomid", roomId);
            // 开始位置
            jopTaiAPInfo.put("startindex", startIndex);
			// 返回记录数
            jopTaiAPInfo.put("recordnum", offset);
            jsonObject.put("data", jopTaiAPInfo);
            String requestJsonStr = jsonObject.toString();

			DLog.i("getSongList:requestdate", requestJsonStr);

            // The path is relative; getServerJavaUrl supplies the base.
            String responseString = PostParam.Testparam(getServerJavaUrl("coreservice/adminAnchorSong/song/getSongListByRoomid.do"), requestJsonStr);
            DLog.i("getSongList:responseString", responseString);

            if (responseString != null) {
                // A null reply skips parsing, and handleStatus then receives null.
                resultMap = ShowselfJsonParser.parseGetSongList(responseString);
            }
            resultMap = handleStatus(resultMap, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    /**
     * 用户点歌
     * @param songId     歌曲id
     * @return
     */
    public HashMap<Object, Object> userPointSong(int roomId, int uid, String nickname,String pointName, int songId, Context context) {
        HashMap<Object, Object> resultMap = null;
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jopTaiAPInfo = new JSONObject();
            this.addLocationAndSession(jopTaiAPInfo, true, true, true, context);
            // 房间号id
            jopTaiAPInfo.put("roomid", roomId);
            // 用户id
            jopTaiAPInfo.put("uid", uid);
            // 用户nickname
			jopTaiAPInfo.put("nickname", nickname);
			// -1 means no catalogue song: the free-text pointName is sent instead, and songId is
			// never sent with it. For example, songId 42 sends {"songId":42} and no pointName.
			if (songId == -1) {
				// 没有歌曲id，指定特殊的歌曲名
				jopTaiAPInfo.put("pointName", pointName);
			} else {
				jopTaiAPInfo.put("songId", songId);
			}
            jsonObject.put("data", jopTaiAPInfo);
            String requestJsonStr = jsonObject.toString();
            DLog.e("userPointSong:requestdate", requestJsonStr);

			String responseString = PostParam.Testparam(getServerJavaUrl("coreservice/custAnchorSong/song/custPointSong.do"), requestJsonStr);
			DLog.e("userPointSong:responseString", responseString);

			if (responseString != null) {
                // Unlike the list parsers, parseClickSongResult also receives the context.
                resultMap = ShowselfJsonParser.parseClickSongResult(responseString, context);
            }

            resultMap = handleStatus(resultMap, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    /**
     * 获取点播列表
     * @param roomId     房间号
     * @param startindex     查询开始索引
     * @param recordnum      查询记录数
     * @return
     */
    public HashMap<Object, Object> getCustPointSong(int roomId, int startindex, int recordnum, Context context) {
        HashMap<Object, Object> resultMap = null;
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jopTaiAPInfo = new JSONObject();
            this.addLocationAndSession(jopTaiAPInfo, true, true, true, context);
            // 房间id
            jopTaiAPInfo.put("roomid", roomId);
            // 开始位置
            jopTaiAPInfo.put("startindex", startindex);
			// 返回记录数
            jopTaiAPInfo.put("recordnum", recordnum);
            jsonObject.put("data", jopTaiAPInfo);
            String requestJsonStr = jsonObject.toString();


			// The log tags repeat the getSongList ones, so log lines from both calls look alike.
			DLog.i("getSongList:requestdate", requestJsonStr);
            // Same body as getSongList but sent to the user-request list endpoint and parsed with
            // parseCustPointSong.
            String responseString = PostParam.Testparam(getServerJavaUrl("coreservice/custAnchorSong/song/custPointSongsList.do"), requestJsonStr);
            DLog.i("getSongList:responseString", responseString);

            if (responseString != null) {
                resultMap = ShowselfJsonParser.parseCustPointSong(responseString);
            }
            resultMap = handleStatus(resultMap, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultMap;
    }
	/**
	 * 排行榜详情
	 * @param startIndex 开始索引
	 * @param recordNum      记录条数
	 * @param category   类型
	 * @param subcategory     子类型
	 * @param ver     版本号
	 * @return
	 */
	public HashMap<Object, Object> getRankingListBoardDetails(int startIndex, int recordNum, int category, int subcategory,
													   String ver, Context context) {
		HashMap<Object, Object> resultMap = null;
		// Every parameter goes into the URL query: this is a GET through getHttp with no JSON body
		// and no addLocationAndSession fields.
		HashMap<Object, Object> urlMap = new HashMap<Object, Object>();
		// 开始位置
		urlMap.put("startindex", startIndex);
		// 数量
		urlMap.put("recordnum", recordNum);
		// 种类
		urlMap.put("category", category);
		// 榜单
		urlMap.put("subcategory", subcategory);
        // 版本号
        urlMap.put("ver", ver);
		try {
			// Any exception, not only JSONException, is caught below, so a failed fetch returns
			// null or whatever was set before the failure.
			String responseString = PostParam.getHttp(getJavaMapUrl(NetworkConstant.GET_RANKING_LIST_BOARD_URL, urlMap));
			DLog.i("getSingleBoard:responseString", responseString);
			if (responseString != null) {
				resultMap = ShowselfJsonParser.parseRankingListSingleBoardResult(responseString);
			}
			resultMap = handleStatus(resultMap, context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultMap;
	}
	/**
	 * 获取用户信息
	 *
	 * @param uid     对方用户id，大于0时作为fuid传入
	 * @param url     1或2，选择请求的接口
	 * @param context
	 * @return
	 */
	public HashMap<Object, Object> getProfileWithUid(int uid, int url, Context context) {
		HashMap<Object, Object> resultMap = null;
		JSONObject jsonObject = new JSONObject();
		// Stays empty unless url is 1 or 2. Any other value resolves getServerUrl against an empty
		// path.
		String webServerUrl = "";
		try {
			JSONObject jopTaiAPInfo = new JSONObject();
			this.addLocationAndSession(jopTaiAPInfo, true, true, true, context);

			// 对方的用户id
			if (uid > 0) {
				jopTaiAPInfo.put("fuid", uid);
			}
			if (url == 1) {
				webServerUrl = NetworkConstant.GET_PROFILE_INFO_URL;
			} else if (url == 2) {
				webServerUrl = NetworkConstant.GET_PROFILE_URL;
			}
			jsonObject.put("data", jopTaiAPInfo);
			String requestJsonStr = jsonObject.toString();
			DLog.i("getProfileWithUid:requestdate", requestJsonStr);

			String responseString = PostParam.Testparam(getServerUrl(webServerUrl), requestJsonStr);
			DLog.i("getProfileWithUid:responseString", responseString);
			if (responseString != null) {
				// A parse failure is not rethrown: the message, the raw reply, the path and the
				// tag "CardFragment" are sent to LogUploader, resultMap stays null, and
				// handleStatus still runs.
				try {
					resultMap = ShowselfJsonParser.parseGetProfileResult(responseString);
				} catch (Exception e) {
					LogUploader.saveToLog(0, "异常信息=" + e.getMessage() + ", json结果字符串=" + responseString, webServerUrl, "CardFragment");
				}

			}
			resultMap = handleStatus(resultMap, context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultMap;
	}
		/**
	 * 更新用户资料
	 *
	 * @param field 需要更改的字段
	 * @param value 需要更改的值
	 * @return
	 */
	public HashMap<Object, Object> updateProfileForUser(String field, String value, Context context) {
		HashMap<Object, Object> resultMap = null;
		JSONObject jsonObject = new JSONObject();
		try {
			JSONObject jopTaiAPInfo = new JSONObject();
			this.addLocationAndSession(jopTaiAPInfo, true, true, true, context);
			// The field name doubles as the key of its value. For example, field "nickname" with
			// value "abc" sends {"field":"nickname","nickname":"abc"}. If either is null, only the
			// common fields are sent.
			if (field != null && value != null) {
				// 用户属性名
				jopTaiAPInfo.put("field", field);
				// 用户属性值
				jopTaiAPInfo.put(field, value);
			}
			jsonObject.put("data", jopTaiAPInfo);
			String requestJsonStr = jsonObject.toString();
			DLog.i("updateProfileForUser:requestdate", requestJsonStr);

			String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.UPDATE_PROFILE_URL), requestJsonStr);
			DLog.i("updateProfileForUser:responseString", responseString);
			if (responseString != null) {
				resultMap = ShowselfJsonParser.parseUpdateProfile(responseString);
			}
			resultMap = handleStatus(resultMap, context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultMap;
	}

	/*
	 * Builds the app's HTTP requests for profile editing, photo and chat media upload, user search,
	 * products, albums, friends, gifts and feedback, and turns each reply into a HashMap. Most methods
	 * follow one path. They fill a JSONObject through addLocationAndSession and their own fields, wrap
	 * it as the "data" member of an outer object, and post its string through PostParam. Then they log
	 * the request and reply with DLog, parse the reply with a ShowselfJsonParser method, and pass the
	 * map through handleStatus with the caller's Context. Upload methods instead send a file through a
	 * PostParam file call, to a URL built by getJavaMapUrl from a map of query parameters. No state is
	 * shared between calls. The result starts as null and keeps that value if an exception caught by
	 * the method is thrown before it is assigned.
	 */
	/**
	 * Holds no fields, so each request method builds, sends and parses within one call, and nothing
	 * carries over from one request to the next.
	 */
    /**
     * 方法描述：更新资料
     */
    public HashMap<Object, Object> updateProfileWithUser(UserPageInfo user,
           String upass, String headerUrl, String avatar_type, Context context) {
        // Stays null unless a reply arrives and parses; handleStatus is called in both cases and
        // receives whatever value is held here.
        HashMap<Object, Object> result = null;
        // Outer wrapper; the payload is put under its "data" key only after every field, including
        // "field", has been set on the inner object.
        JSONObject subObject = new JSONObject();
        try {
            JSONObject object = new JSONObject();
            // Session and location entries go in first and are not recorded in keyList, so they
            // never appear in the "field" list sent below.
            addLocationAndSession(object, true, true, true, context);
            // Collects, in insertion order, the names of the profile fields actually added to the
            // payload; it is joined later into the "field" value.
            List<String> keyList = new ArrayList<String>();
            // With a null user only the password, if given, can be added, so the request can carry
            // a password change on its own.
            if (null != user) {
                appendValueToJson(object, keyList, user.getUsername(), 0, "username");
                appendValueToJson(object, keyList, user.getEmail(), 0, "email");
                // Numeric fields pass null as the string so appendValueToJson falls through to its
                // int branch; a gender of 0 or less is therefore left out.
                appendValueToJson(object, keyList, null, user.getGender(), "gender");
                appendValueToJson(object, keyList, user.getTags(), 0, "tags");
                appendValueToJson(object, keyList, user.getIntro(), 0, "intro");
                appendValueToJson(object, keyList, user.getInterest(), 0, "interest");
                // Birthday is sent as whole seconds: a Date holding 1000000000000 ms becomes
                // 1000000000; a null birthday adds nothing to the payload or to keyList.
                if(user.getBirthday()!=null)
                    appendValueToJson(object, keyList, null, (int) (user.getBirthday().getTime() / 1000), "birthday");
                appendValueToJson(object, keyList, user.getOccupation(), 0, "occupation");
                appendValueToJson(object, keyList, user.getAffectivestatus(), 0, "affectivestatus");
                appendValueToJson(object, keyList, user.getLocation(), 0, "location");
                appendValueToJson(object, keyList, user.getEducation(), 0, "education");
                appendValueToJson(object, keyList, user.getMeasurements(), 0, "measurements");
                appendValueToJson(object, keyList, user.getBloodtype(), 0, "bloodtype");
                appendValueToJson(object, keyList, null, user.getWeight(), "weight");
                appendValueToJson(object, keyList, user.getCompany(), 0, "company");
                appendValueToJson(object, keyList, user.getSalary(), 0, "salary");
                appendValueToJson(object, keyList, user.getSchool(), 0, "graduateschool");
                appendValueToJson(object, keyList, null, user.getHeight(), "height");
            }
            // The password is appended after all profile fields, so when present "pass" is the
            // last name in the field list.
            appendValueToJson(object, keyList, upass, 0, "pass");
            StringBuffer buffer = new StringBuffer();
            if (keyList.size() > 0) {
                for (int i = 0; i < keyList.size(); i++) {
                    buffer.append(keyList.get(i));
                    buffer.append(",");
                }
            }
            // file stays null when no header image path is given; the send choice below tests
            // headerUrl first, so a null file is never asked whether it exists.
            File file = null;
            if (headerUrl != null) {
                file = new File(headerUrl);
                file.exists();
            }
            // Keys are joined with a comma after each one, then the trailing comma is dropped:
            // username and pass give "username,pass," and then "username,pass"; an empty list
            // still puts a zero-length "field".
            String field = buffer.toString();
            if (field.length() > 0) {
                field = field.substring(0, field.length() - 1);
            }
            object.put("field", field);
            // TextUtils.isEmpty is true for null or zero-length text, so avatar_type is sent only
            // when it has characters.
            if (!TextUtils.isEmpty(avatar_type)) {
                object.put("avatar_type", avatar_type);
            }
            subObject.put("data", object);
            String requestdate = subObject.toString();
            // the request carries the password, so it is not written to the log in that case
            DLog.i("updateProfileWithUser:requestdate", upass == null ? requestdate : "[contains pass]");
            String responseString = null;
            // An existing header file switches to a multipart upload carrying the JSON plus the
            // file as "image". Otherwise only the JSON is posted to the same endpoint, and that
            // includes a path to a missing file.
            if(headerUrl!=null&&file.exists())
                responseString = PostParam.ParamFile(getServerUrl(NetworkConstant.UPDATE_PROFILE_URL), file, null, requestdate, "image",context);
            else
                responseString  = PostParam.Testparam(getServerUrl(NetworkConstant.UPDATE_PROFILE_URL), requestdate);
            DLog.i("updateProfileWithUser:responseString", responseString);
            // Parsing runs only on a non-null reply; on a null reply handleStatus still runs and
            // receives null.
            if (responseString != null)
                result = ShowselfJsonParser.parseUpdateProfile(responseString);
            result = handleStatus(result,context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * 方法描述：封装key-value
     */
    private void appendValueToJson(JSONObject object, List<String> keyList, String value, int intValue,
                                   String key) {
        // A non-null string always wins over the int, even when it is empty. Only with a null
        // string is the int used, and then only when positive, so 0 and negatives mean not set.
        // Each added key is recorded in keyList, which is how the caller learns which fields were
        // sent.
        try {
            if (value != null) {
                object.put(key, value);
                keyList.add(key);
            } else if (intValue > 0) {
                object.put(key, intValue);
                keyList.add(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 方法描述：上传图片
     */
    public HashMap<Object, Object> uploadPhoto(String note, String photourl, int max,
                                               int showtype, String tag, String voicepath, int paytype, Context context) {
        HashMap<Object, Object> result = null;
        JSONObject subObject = new JSONObject();
        try {
            JSONObject object = new JSONObject();
            addLocationAndSession(object, true, true, true, context);
            if (null != tag)
                object.put("tags", tag);
            // duration always carries paytype, 0 included, unlike the optional fields around it.
            object.put("duration", paytype);
            // -1 is the not-given marker for both aid, taken from max, and type, taken from
            // showtype; any other value, 0 included, is sent.
            if (max != -1)
                object.put("aid", max);
            if (showtype != -1)
                object.put("type", showtype);
            if (null != note)
                object.put("note", note);
            // photourl must be non-null, since new File throws a NullPointerException for a null
            // path and the JSONException catch does not stop it.
            File pic = new File(photourl);
            // Existence is only logged; the upload below goes ahead whatever the answer.
            if (pic.exists()) {
                DLog.i("pic.isexit()------------>", "true");
            }
            if (voicepath != null) {
                File audio = new File(voicepath);
                if (audio.exists()) {
                    DLog.i("audio.isexit()------------>", "true"+ voicepath);
                }
            }

            subObject.put("data", object);
            String requestdate = subObject.toString();
            // Unlike updateProfileWithUser, the full request string is logged here.
            DLog.i("uploadPhoto:requestdate", requestdate);
            // These entries become query parameters of the upload URL through getJavaMapUrl, not
            // members of the JSON body.
            HashMap<Object, Object> params = new HashMap<>();
            params.put("isCheckDisable", false);
            params.put("fromApp", false);
            params.put("platform", NetworkConstant.PLATFORM);
            // The URL template is filled with the user id from the login info held by
            // SharePrenceUtil. The picture is sent as the "image" part together with the JSON
            // request string.
            String response = PostParam.ParamImageFile(getJavaMapUrl(String.format(NetworkConstant.UPDATE_PHOTO, Integer.valueOf(SharePrenceUtil.getLonginInfo(context).getUserId())), params),
                    pic, "image", requestdate);
            DLog.i("uploadPhoto:responseString", response);
            DLog.i("上传图片", response);
            if (response != null)

                result = ShowselfJsonParser.parseUploadPhotoResult(response);
            result = handleStatus(result,context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 方法描述：聊天室发图
     */
    public HashMap<Object, Object> chatSendPhoto(int rid, String photourl, Context context, MessageInfo messageInfo,boolean newHandle) {
        HashMap<Object, Object> result = null;
        try {
            // A null photourl leaves pic null, and that null is handed to chatParamFile as is.
            File pic = null;
            if (photourl != null) {
                pic = new File(photourl);
                if (pic.exists()) {
                    DLog.i("audio.isexit()------------>", "true"+ photourl);
                }
            }
            // Sent only as query parameters; chat photos carry no JSON body.
            HashMap<Object,Object> params = new HashMap<>();
            params.put("platform",NetworkConstant.PLATFORM);
            params.put("isCheckDisable", false);
            // rid fills the placeholder of the CHAT_SEND_PHOTO template through String.format; the
            // file goes as the "image" part.
            String response = PostParam.chatParamFile(getJavaMapUrl(String.format(NetworkConstant.CHAT_SEND_PHOTO,rid),params),
                    pic,"image");
            DLog.i("uploadPhoto:responseString", response);
            if (response != null)
                result = ShowselfJsonParser.parseChatSendPhotoResult(response);
            // handleStatus runs before the extras are attached, so they are added only to a
            // non-null map it returns.
            result = handleStatus(result,context);
            if(result!=null){
                // The caller's own MessageInfo and newHandle flag come back inside the result, so
                // they need not be kept elsewhere while the upload runs.
                result.put("messageInfo",messageInfo);
                result.put("newHandle",newHandle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 聊天室发视频
     */
    public HashMap<Object, Object> chatSendVideo(String photourl,boolean compressed, Context context, MessageInfo messageInfo) {
        HashMap<Object, Object> result = null;
        try {
            // Unlike chatSendPhoto, no existence check or log is made for the file here.
            File pic = null;
            if (photourl != null) {
                pic = new File(photourl);

            }
            // Only platform goes as a query parameter; CHAT_SEND_VIDEO is used without formatting,
            // and the file goes as the "videoStream" part.
            HashMap<Object,Object> params = new HashMap<>();
            params.put("platform",NetworkConstant.PLATFORM);
            // This debug line and the one after the upload both print the current milliseconds, so
            // their difference is the time the upload took.
            DLog.d("chatSendVideo","---"+System.currentTimeMillis());
            String response = PostParam.chatParamFile(getJavaMapUrl(NetworkConstant.CHAT_SEND_VIDEO,params),
                    pic,"videoStream");
            DLog.d("chatSendVideo","---"+System.currentTimeMillis());
            DLog.i("uploadVideo:responseString", response);
            if (response != null) {
                result = ShowselfJsonParser.parseChatSendVideoResult(response);
                // The extras are added before handleStatus and only when parsing produced a map;
                // videoPath and compressed return the caller's own arguments unchanged.
                if(result != null){
                    result.put("videoPath",photourl);
                    result.put("compressed",compressed);
                    result.put("messageInfo",messageInfo);
                }
            }
            result = handleStatus(result,context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 方法描述：搜索用户
     */
    public HashMap<Object, Object> seachUserWithKeyword(String keyword,
                                                        int startnum, int recordnum, int type, Context context) {
        HashMap<Object, Object> result = null;
        JSONObject subObject = new JSONObject();
        try {
            JSONObject object = new JSONObject();
            addLocationAndSession(object, true, true, true, context);

            if (null != keyword)
                object.put("keyword", keyword);
            // startindex and recordnum are sent as given, with no range check.
            object.put("startindex", startnum);
            object.put("recordnum", recordnum);
            // type is fixed at 1; the caller's type argument goes out as subtype instead.
            object.put("type", 1);
            object.put("subtype", type);

            subObject.put("data", object);
            String requestdate = subObject.toString();
            DLog.i("seachUserWithKeyword:requestdate", requestdate);
            String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.SEARCH_FRIEND_URL), requestdate);
            DLog.i("seachUserWithKeyword:responseString", responseString);
            if (responseString != null)
                result = ShowselfJsonParser.parseSeachFriendResult(responseString);
            result = handleStatus(result,context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 方法描述：获取系统商品
     */
    public HashMap<Object, Object> getSystemProductWithType(String category, int startindex, int recordnum,
            String subcategory,int actId,int roomid, Context context) {

        HashMap<Object, Object> result = null;
        JSONObject subObject = new JSONObject();
        try {
            JSONObject object = new JSONObject();
            addLocationAndSession(object, true, true, true, context);
            // category and subcategory are put as given; with org.json a null value removes the
            // key rather than sending a JSON null.
            object.put("category", category);
            object.put("startindex", startindex);
            object.put("recordnum", recordnum);
            object.put("subcategory", subcategory);
            // -1 marks act_id and roomid as absent; 0 and every other value are sent.
            if(actId!=-1){
                object.put("act_id", actId);
            }
            if(roomid!=-1){
                object.put("roomid", roomid);
            }

            subObject.put("data", object);
            String requestdate = subObject.toString();
            DLog.i("getSystemProductWithType:requestdate", requestdate);

            String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.GET_SYS_PRODUCTS_URL), requestdate);

            DLog.i("getSystemProductWithType:responseString", responseString);
            if (responseString != null)
                result = ShowselfJsonParser.parseSystemProductResult(responseString);
            result = handleStatus(result,context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 方法描述：获取商品信息
     */
    public HashMap<Object, Object> getProductInfo(Context context) {
        HashMap<Object, Object> result = null;
        // A plain GET to the Java server URL with no body; no JSON is built, so nothing here can
        // throw JSONException and there is no try block.
        String responseString = PostParam.getHttp(getServerJavaUrl(NetworkConstant.GET_PRODUCTS_INFO));
        DLog.i("getProductInfo resp", responseString);
        if (responseString != null)
            result = ShowselfJsonParser.parseProductInfoResult(responseString);
        result = handleStatus(result,context);
        return result;
    }

    /**
     * 方法描述：购买商品
     */
    public HashMap<Object, Object> orderProductWithPid(int productid, Integer toUserid, Integer actid, int money, Context context) {
        HashMap<Object, Object> result = null;
        JSONObject subObject = new JSONObject();
        try {
            JSONObject object = new JSONObject();
            addLocationAndSession(object, true, true, true, context);
            object.put("productid", productid);
            // The boxed Integers let null mean no fuid or no actid; a given value is unboxed and
            // sent.
            if (toUserid != null) {
                object.put("fuid", toUserid.intValue());
            }
            if (actid != null) {
                object.put("actid", actid.intValue());
            }
            // A money value of 0 is treated as not set and left out.
            if(money != 0){
                object.put("money",money);
            }

            // status is always sent as 0 by this request.
            object.put("status", 0);
            subObject.put("data", object);
            String requestdate = subObject.toString();
            DLog.i("orderProductWithPid:requestdate", requestdate);
            String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.ORDER_PRODUCT_URL), requestdate);
            DLog.i("orderProductWithPid:responseString", responseString);

            if (responseString != null)
                result = ShowselfJsonParser.parseStatusResult(responseString);
            result = handleStatus(result,context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * 方法描述：获取用户相册
     */
    public HashMap<Object, Object> getUserAlbumWithUid(int uid, int upload, int showtype,
            int startindex, int recordnum, Context context) {
        HashMap<Object, Object> result = null;
        JSONObject subObject = new JSONObject();
        try {
            JSONObject object = new JSONObject();
            addLocationAndSession(object, true, true, true, context);
            // A uid of 0 or below leaves fuid out.
            if (uid > 0) {
                object.put("fuid", uid);
            }
            // gender is sent only together with type, that is only when upload is positive: upload
            // 2 with showtype 1 sends type 2 and gender 1, while upload 0 sends neither.
            if (upload > 0) {
                object.put("type", upload);
                object.put("gender", showtype);
            }
            object.put("startindex", startindex);
            object.put("recordnum", recordnum);

            subObject.put("data", object);
            String requestdate = subObject.toString();
            DLog.i("getUserAlbumWithUid:requestdate", requestdate);
            String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.GET_ALBUM_URL), requestdate);
            DLog.i("getUserAlbumWithUid:responseString", responseString);
            if (responseString != null) {
                result = ShowselfJsonParser.parseAlbumResult(responseString);
                // The requested upload value is copied into the result under "type", so the reply
                // map carries the type it was asked with.
                result.put("type", upload);
            }
            result = handleStatus(result,context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * 个人中心热门
     */
    public HashMap<Object, Object> getUserhotPhoto(int uid, int upload, int showtype,
                                                    int startindex, int recordnum, Context context) {
        // Builds exactly the same body as getUserAlbumWithUid. Only the endpoint and the parser
        // differ, and no "type" entry is added to the result. Its log tags reuse the
        // getUserAlbumWithUid names.
        HashMap<Object, Object> result = null;
        JSONObject subObject = new JSONObject();
        try {
            JSONObject object = new JSONObject();
            addLocationAndSession(object, true, true, true, context);
            if (uid > 0) {
                object.put("fuid", uid);
            }
            if (upload > 0) {
                object.put("type", upload);
                object.put("gender", showtype);
            }
            object.put("startindex", startindex);
            object.put("recordnum", recordnum);

            subObject.put("data", object);
            String requestdate = subObject.toString();
            DLog.i("getUserAlbumWithUid:requestdate", requestdate);
            String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.GET_HOT_SHOW), requestdate);
            DLog.i("getUserAlbumWithUid:responseString", responseString);
            if (responseString != null) {
                result = ShowselfJsonParser.parsehotPhoto(responseString);
            }
            result = handleStatus(result,context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * 方法描述：获取用户档案
     */
    public HashMap<Object, Object> getProfileValueWithFuid(int uid, int showtype, Context context) {
        HashMap<Object, Object> result = null;
        JSONObject subObject = new JSONObject();
        try {
            JSONObject object = new JSONObject();
            addLocationAndSession(object, true, true, true, context);
            // showtype goes out as category, and paging is fixed to the first ten records,
            // startindex 0 and recordnum 10.
            object.put("fuid", uid);
            object.put("category", showtype);
            object.put("startindex", 0);
            object.put("recordnum", 10);
            subObject.put("data", object);
            String requestdate = subObject.toString();
            DLog.i("getProfileValueWithFuid:requestdate", requestdate);
            String responseString = PostParam
                    .Testparam(getServerUrl(NetworkConstant.GET_TYPE_RANK_URL), requestdate);
            DLog.i("getProfileValueWithFuid:responseString", responseString);
            if (responseString != null)
                result = ShowselfJsonParser.parseProfileValueResult(responseString);
            result = handleStatus(result,context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 方法描述：获取好友列表
     */
    public HashMap<Object, Object> getFriendsWithUid(int uid, int showtype, int startindex,
            int recordnum, Context context) {
        HashMap<Object, Object> result = null;
        JSONObject subObject = new JSONObject();
        try {
            JSONObject object = new JSONObject();
            addLocationAndSession(object, true, true, true, context);
            object.put("startindex", startindex);
            object.put("recordnum", recordnum);
            object.put("type", showtype);
            object.put("fuid", uid);
            subObject.put("data", object);
            String requestdate = subObject.toString();
            DLog.i("getFriendsWithUid:requestdate", requestdate);
            String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.GET_FRIENDS_URL), requestdate);
            DLog.i("getFriendsWithUid:responseString", responseString);
            // The reply shares the search parser, so friend lists come back in the same map shape
            // as keyword search results.
            if (responseString != null)
                result = ShowselfJsonParser.parseSeachFriendResult(responseString);
            result = handleStatus(result,context);
            // The requested showtype is attached under "type" to the map handleStatus returns.
            if (result != null)
                result.put("type", showtype);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 方法描述：获取回放视频
     */
    public HashMap<Object, Object> getMyViedo(int uid, int startindex, int recordnum, Context context) {
        HashMap<Object, Object> result = null;
        JSONObject subObject = new JSONObject();
        try {
            JSONObject object = new JSONObject();
            addLocationAndSession(object, true, true, true, context);
            // subParams become the query string of the replay URL, with the saved session id sent
            // as accessToken.
            HashMap subParams = new HashMap<>();
            subParams.put("startindex", startindex);
            subParams.put("recordnum", recordnum);
            subParams.put("accessToken", SharePrenceUtil.getLonginInfo(context).getSessionId());
            // Paging is sent twice, in the query map and again in the JSON body next to uid.
            object.put("uid", uid);
            object.put("startindex", startindex);
            object.put("recordnum", recordnum);
            subObject.put("data", object);
            String requestdate = subObject.toString();
            // uid is appended straight to the path, so uid 42 gives "v2/rooms/replay/42"; the
            // built URL is then passed through String.format with no arguments.
            String url = String.format(getNetworkInstance().getCoalesceJavaUrl("v2/rooms/replay/" + uid, subParams));
            DLog.i("getMyViedo:requestdate", requestdate);
            String responseString = PostParam.Testparam(url, requestdate);
            DLog.i("getMyViedo:responseString", responseString);
            if (responseString != null)
                result = ShowselfJsonParser.parseMyVideoResult(responseString);
            result = handleStatus(result,context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Requests a user's gift list by rank; showtype is sent as "type" and also picks which parser
     * reads the reply.
     */
    public HashMap<Object, Object> getGiftPersonsWithUid(int uid, int showtype,
            int startindex, int recordnum, Context context) {
        HashMap<Object, Object> result = null;
        JSONObject subObject = new JSONObject();
        try {
            JSONObject object = new JSONObject();
            addLocationAndSession(object, true, true, true, context);
            object.put("startindex", startindex);
            object.put("recordnum", recordnum);
            object.put("type", showtype);
            object.put("fuid", uid);

            subObject.put("data", object);
            String requestdate = subObject.toString();
            DLog.i("getGiftPersonsWithUid:requestdate", requestdate);
            String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.GET_USER_GIFTS_BY_RANK), requestdate);
            DLog.i("getGiftPersonsWithUid:responseString", responseString);
            if (responseString != null) {
                // Only showtype 1 and 3 have a parser: 1 uses parseGiftsPersonResult and 3 uses
                // parsePersonGifts, while any other value leaves result null when handleStatus
                // receives it.
                if (showtype == 1)
                    result = ShowselfJsonParser.parseGiftsPersonResult(responseString);
                else if (showtype == 3)
                    result = ShowselfJsonParser.parsePersonGifts(responseString);
            }
            result = handleStatus(result,context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 方法描述：获取会员列表
     */
    public HashMap<Object, Object> getMemberListWithUid(int uid, String type, int startindex,
            int recordnum, Context context) {
        HashMap<Object, Object> result = null;
        JSONObject subObject = new JSONObject();
        try {
            JSONObject object = new JSONObject();
            addLocationAndSession(object, true, true, true, context);
            object.put("startindex", startindex);
            object.put("recordnum", recordnum);
            // type is a String here and is sent as text, unlike the int type of the other list
            // requests.
            object.put("type", type);
            object.put("fuid", uid);
            subObject.put("data", object);
            String requestdate = subObject.toString();
            DLog.i("getMemberListWithUid:requestdate", requestdate);
            String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.GET_MEMBER_URL), requestdate);
            DLog.i("getMemberListWithUid:responseString", responseString);
            if (responseString != null) {
                // Member lists are read by the same parser as search and friend results.
                result = ShowselfJsonParser.parseSeachFriendResult(responseString);

            }
            result = handleStatus(result,context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 方法描述：操作接口
     */
    public HashMap<Object, Object> interactWithObjectid(int objectid, String optType,
            String note, int type, int fuid, int productid, Context context) {
        HashMap<Object, Object> result = null;
        JSONObject subObject = new JSONObject();
        try {
            JSONObject object = new JSONObject();
            addLocationAndSession(object, true, true, true, context);
            object.put("objectid", objectid);
            // The string optType, not an int, is what fills "type" in the body.
            object.put("type", optType);
            if (note != null)
                object.put("note", note);
            // fuid is sent only when positive, while productid is sent for any non-zero value,
            // negatives included.
            if (fuid > 0)
                object.put("fuid", fuid);
            if (productid != 0)
                object.put("productid", productid);
            subObject.put("data", object);
            String requestdate = subObject.toString();
            DLog.i("interactWithObjectid:requestdate", requestdate);
            String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.INTERACT_URL), requestdate);
            DLog.i("interactWithObjectid:responseString", responseString);
            if (responseString != null)
                result = ShowselfJsonParser.parseStatusResult(responseString);
            result = handleStatus(result,context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 方法描述：反馈与检查版本
     */
    public HashMap<Object, Object> feedBackAndCheckVersion(int type, String version,
            String content, Context context) {
        HashMap<Object, Object> result = null;
        JSONObject subObject = new JSONObject();
        try {
            JSONObject object = new JSONObject();
            addLocationAndSession(object, true, true, true, context);
            // All three fields are always put, with version sent as currver and content as note; a
            // null content drops the note key under org.json.
            object.put("type", type);
            object.put("currver", version);
            object.put("note", content);
            subObject.put("data", object);
            String requestdate = subObject.toString();
            DLog.i("feedBackAndCheckVersion:requestdate", requestdate);
            String responseString = PostParam
                    .Testparam(getServerUrl(NetworkConstant.SERV_SYSSETUP_URL), requestdate);
            DLog.i("feedBackAndCheckVersion:responseString", responseString);
            if (responseString != null)
                result = ShowselfJsonParser
                        .parseFeedBackAndCheckVersion(responseString);
            result = handleStatus(result,context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 方法描述：获取系统礼物
     */
    public HashMap<Object, Object> getSystemGifts(int position, int pagesize, Context context) {
        HashMap<Object, Object> result = null;
        JSONObject subObject = new JSONObject();
        try {
            JSONObject object = new JSONObject();
            addLocationAndSession(object, true, true, true, context);
            // position and pagesize are sent unchanged as startindex and recordnum.
            object.put("startindex", position);
            object.put("recordnum", pagesize);
            subObject.put("data", object);
            String requestdate = subObject.toString();
            DLog.i("getSystemGifts:requestdate", requestdate);
            String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.GET_SYS_GIFTS_URL), requestdate);
            DLog.i("getSystemGifts:responseString", responseString);
            if (responseString != null)
                result = ShowselfJsonParser.parseReceiveGifts(responseString);
            result = handleStatus(result,context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 方法描述：赠送礼物
     */

    public HashMap<Object, Object> giveGiftWithFuid(int toUserid, String gids, int shows,
            String note,
            Context context,int category) {
        HashMap<Object, Object> result = null;
        JSONObject subObject = new JSONObject();
        try {
            JSONObject object = new JSONObject();
            addLocationAndSession(object, true, true, true, context);
            object.put("fuid", toUserid);
            // type goes only when shows is non-zero, and category likewise only when non-zero.
            if(shows!= 0)
            object.put("type", shows);
            if(category != 0){
                object.put("category",category);
            }
            // gids is passed as one string, in whatever joined form the caller built it.
            object.put("gids", gids);

            // note is put without a null check, so a null note removes the key under org.json
            // instead of sending an empty value.
            object.put("note", note);
            subObject.put("data", object);
            String requestdate = subObject.toString();
            DLog.i("giveGiftWithFuid:requestdate", requestdate);
            String responseString = PostParam
                    .Testparam(getServerUrl(NetworkConstant.GIVE_GIFTS_URL), requestdate);

            DLog.i("giveGiftWithFuid:responseString", responseString);
            if (responseString != null)
                result = ShowselfJsonParser.parseStatusResult(responseString);
            result = handleStatus(result,context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

	/*
	 * Builds the app's JSON requests, sends them to its server and turns the replies into result maps.
	 * Every request method follows one path. It fills a data object with the common device and session
	 * fields from addLocationAndSession and adds its own fields. It wraps the object under a "data"
	 * key, sends the text through PostParam.Testparam, parses a non-null reply with the matching
	 * ShowselfJsonParser method and passes the map through handleStatus. A JSONException stops the
	 * build, is printed, and the method returns whatever map it had, usually null. The loginInfo field
	 * is shared state: handLoginResult fills it after a successful login, and getNotifications loads
	 * it from preferences while it is still null.
	 */
   /**
    * Login result held by this instance. handLoginResult writes it on a status-0 reply, and
    * getNotifications loads it from stored preferences only when it is still null.
    */
	/**
	 * Sends a friendship change of the given type for user fuid and returns the parsed status map.
	 * When no reply string comes back, the map stays null and handleStatus receives null.
	 */
	public HashMap<Object, Object> updateFriendship(int fuid,int type,Context context){
		JSONObject generalparasJson = new JSONObject();
		HashMap<Object, Object> responseMap= null;
		try {
			JSONObject dataJson = new JSONObject();
			addLocationAndSession(dataJson,true,true,true,context);
			dataJson.put("fuid", fuid);
			dataJson.put("type", type);
		
			generalparasJson.put("data", dataJson);
			
			String csRequest = generalparasJson.toString();
			DLog.i("updateFriendship:requestdate",csRequest);
			String responseString=PostParam.Testparam(getServerUrl(NetworkConstant.UPDATE_FRIENDSHIP_URL),csRequest);
			DLog.i("updateFriendship:responseString",responseString);
			if(responseString != null){
				responseMap = ShowselfJsonParser.parseStatusResult(responseString);
				// Added after parsing, so the returned map carries the request's own type and fuid
				// next to the server status.
				responseMap.put("type", type);
				responseMap.put("fuid", fuid);
			}
			responseMap = handleStatus(responseMap,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return responseMap;
	}

	

	/**
	 * Fetches one page of users near the given coordinates, with startindex and recordnum passed
	 * as given to page the list. The reply is parsed with parseNearByUserResult rather than the
	 * plain status parser.
	 */
	public HashMap<Object, Object> getNearByUsersWithType(int type,int startindex,int recordnum, double longitude,double latitude, Context context)
	{
		
		    JSONObject generalparasJson = new JSONObject();
          HashMap<Object, Object> responseMap= null;
			try {
				JSONObject dataJson = new JSONObject();
				addLocationAndSession(dataJson,false,false,true,context);
				// These puts replace the stored longitude and latitude that addLocationAndSession
				// just wrote, because JSONObject.put overwrites an existing key. The caller's
				// coordinates are the ones sent.
				dataJson.put("longitude", longitude);
				dataJson.put("latitude", latitude);
				dataJson.put("type", type);
				dataJson.put("startindex", startindex);
				dataJson.put("recordnum", recordnum);
				generalparasJson.put("data", dataJson);
				
				String csRequest = generalparasJson.toString();
				DLog.i("getNearByUsersWithType:requestdate",csRequest);
				String responseString=PostParam.Testparam(getServerUrl(NetworkConstant.GET_NEARBY_USERS_URL),csRequest);
				DLog.i("getNearByUsersWithType:responseString",responseString);
				if(responseString != null){
					responseMap = ShowselfJsonParser.parseNearByUserResult(responseString);
				}
				
				responseMap = handleStatus(responseMap,context);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return responseMap ;
		}

	/**
	 * Requests a code for the given mobile number. The account is sent only when non-null, so a
	 * null account leaves the key out of the JSON instead of sending a null value.
	 */
	public HashMap<Object, Object> getIdentifyingCode(String mobile,int type,String account,Context context){
		 JSONObject generalparasJson = new JSONObject();
	     HashMap<Object, Object> responseMap= null;
			try {
				JSONObject dataJson = new JSONObject();
				addLocationAndSession(dataJson,true,true,true,context);
				dataJson.put("type", type);
				dataJson.put("mobile", mobile);
				if(null != account){
					dataJson.put("account", account);
				}
				generalparasJson.put("data", dataJson);
				
				String csRequest = generalparasJson.toString();
				DLog.i("getIdentifyingCode:requestdate",csRequest);
				String responseString=PostParam.Testparam(getServerUrl(NetworkConstant.GET_IDENTIFYING_URL),csRequest);
				DLog.i("getIdentifyingCode:responseString",responseString);
				if(responseString != null){
					responseMap = ShowselfJsonParser.parseStatusResult(responseString);
				}
				
				responseMap = handleStatus(responseMap,context);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return responseMap ;
	}
	
	/**
	 * Sends the mobile number together with the code yz to the binding endpoint. The request has
	 * the same shape as getIdentifyingCode plus yz, and account is again omitted when null.
	 */
	public HashMap<Object, Object> submitIdentifyingCode(String mobile,int type,String account,String yz,Context context){
	    JSONObject generalparasJson = new JSONObject();
	     HashMap<Object, Object> responseMap= null;
			try {
				JSONObject dataJson = new JSONObject();
				addLocationAndSession(dataJson,true,true,true,context);
				dataJson.put("type", type);
				dataJson.put("mobile", mobile);
				if(null != account){
					dataJson.put("account", account);
				}
				dataJson.put("yz", yz);
				generalparasJson.put("data", dataJson);
				
				String csRequest = generalparasJson.toString();
				DLog.i("submitIdentifyingCode:requestdate",csRequest);
				String responseString=PostParam.Testparam(getServerUrl(NetworkConstant.BINDING_MOBILE_URL),csRequest);
				DLog.i("submitIdentifyingCode:responseString",responseString);
				if(responseString != null){
					responseMap = ShowselfJsonParser.parseStatusResult(responseString);
				}
	
			responseMap = handleStatus(responseMap,context);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return responseMap ;
		}
	
	
	/**
	 * Polls for notifications and returns nothing. The parsed map is used only to decide whether
	 * to broadcast, and handler and flushID are passed on to parseNotificationsResult. The request
	 * carries local sync state: the stored dateline, sync time, VIP level and resource version,
	 * the current time, the newest stored message id, and the pending VIP limit changes.
	 */
	public void getNotifications(Date dataDate , HashMap<Object, Object> options, Context context, Handler handler, boolean flushID){
		
		JSONObject generalparasJson = new JSONObject();
		
		try {
			JSONObject dataJson = new JSONObject();
			addLocationAndSession(dataJson,true,true,true,context);
			
			PreferenceOfLoginInfo preferenceOfLoginInfo = PreferenceOfLoginInfo.getInstance();
			long dateline = preferenceOfLoginInfo.getDateLine();
			
			FoxMessageDao foxMessageDao = FoxMessageDao.getInstance();
			// Loaded only when not yet set, so later calls reuse this instance's value. Its user
			// id keys both database lookups below.
			if(loginInfo==null)
				loginInfo = SharePrenceUtil.getLonginInfo(context);
			
			int foxid = foxMessageDao.getLastFoxMessageId(loginInfo.getUserId());
			
			// The cast keeps only the low 32 bits of the stored long; values up to 2,147,483,647
			// pass through unchanged.
			dataJson.put("dateline", (int)dateline);
			dataJson.put("last_sync_time", preferenceOfLoginInfo.getSync_time());
			dataJson.put("vip_current", preferenceOfLoginInfo.getVipLevel());
			// Current time in whole seconds by integer division; for example, 12,345 ms becomes
			// 12.
			dataJson.put("c_dateline", System.currentTimeMillis()/1000);
			dataJson.put("resource_version", preferenceOfLoginInfo.getSysreply_version());
			dataJson.put("foxid", foxid);
			// pushid is always sent as 0.
			dataJson.put("pushid",0);
			
			// Each stored change becomes an object with fuid, type and num. Putting at index i
			// keeps the array in list order, and an empty list sends an empty array.
			List<VipLimitInfo> datas = foxMessageDao.selectChangesRule(loginInfo.getUserId());
			JSONArray array = new JSONArray();
			for(int i=0; i<datas.size(); i++)
			{
				JSONObject changeObj = new JSONObject();
				VipLimitInfo vipLimitInfo = datas.get(i);
				changeObj.put("fuid", vipLimitInfo.getBuid());
				changeObj.put("type", vipLimitInfo.getType());
				changeObj.put("num", vipLimitInfo.getNum());
				array.put(i, changeObj);
			}
			dataJson.put("change", array);
			
			
			generalparasJson.put("data", dataJson);

			String csRequest = generalparasJson.toString();
			DLog.i("getNotifications:requestdate",csRequest);
			String responseString=PostParam.Testparam(getServerUrl(NetworkConstant.GET_NOTIFICATION_URL),csRequest);
			DLog.i("getNotifications:responseString",responseString);
			HashMap<Object, Object> responseMap = null;
			if(responseString != null){
				responseMap = ShowselfJsonParser.parseNotificationsResult(responseString,context,handler,flushID);
			}
			
			// Runs even when no reply came back, because handleNotification ignores a null map.
			handleNotification(responseMap,context);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Sends the notification count broadcast only when the parsed status equals
	 * NETWORK_STATUS_OK_CODE; any other status or a null map sends nothing. The status entry is
	 * cast and unboxed directly, so a non-null map must hold an Integer under that key.
	 */
	private void handleNotification(HashMap<Object, Object> responseMap,Context context){
		if(null != responseMap){
			int statuCode = ((Integer)responseMap.get(NetworkConstant.NETWORK_STATUS_CODE_KEY)).intValue();
			if(NetworkConstant.NETWORK_STATUS_OK_CODE == statuCode){
				Intent intent = new Intent();
	    		intent.setAction(MYConstants.NOTIFICATION_NUM_BROADCAST_ACTION);
	    		context.sendBroadcast(intent);
			}
		}
	}
	
	/**
	 * Fetches the activity user record for user fuid in activity aid, parsed with
	 * parseActivityUserResult.
	 */
	public  HashMap<Object, Object> getActivityUserInfoWithAid(int aid,int fuid,Context context){
		JSONObject generalparasJson = new JSONObject();
		HashMap<Object, Object> responseMap= null;
		try {
			JSONObject dataJSON = new JSONObject();
			addLocationAndSession(dataJSON,true,true,true,context);
			dataJSON.put("fuid", fuid);
			dataJSON.put("aid",aid);
			
			generalparasJson.put("data", dataJSON);
			
			String csRequest = generalparasJson.toString();
			DLog.i("getActivityUserInfoWithAid:requestdate",csRequest);
			String responseString=PostParam.Testparam(getServerUrl(NetworkConstant.GET_ACTIVITY_USER_INFO),csRequest);
			DLog.i("getActivityUserInfoWithAid:responseString",responseString);
			if(responseString != null){
				responseMap = ShowselfJsonParser.parseActivityUserResult(responseString);
				}
			responseMap = handleStatus(responseMap,context);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return responseMap ;
		
	}

	/**
	 * Fetches one page of comments for activity aid. The reply is parsed with
	 * parseActivityUserCommentsResult, the same parser getPhotoComments uses.
	 */
	public HashMap<Object, Object> getActivityUserComments(int aid,int is_distory,int startindex,int recordnum,Context context){
		
		JSONObject generalparasJson = new JSONObject();
		HashMap<Object, Object> responseMap= null;
		try {
			JSONObject dataJSON = new JSONObject();
			addLocationAndSession(dataJSON,true,true,true,context);
			dataJSON.put("fuid", is_distory);
			dataJSON.put("aid",aid);
			dataJSON.put("startindex",startindex);
			dataJSON.put("recordnum", recordnum);
			
			generalparasJson.put("data", dataJSON);
			
			String csRequest = generalparasJson.toString();
			DLog.i("getActivityUserComments:requestdate",csRequest);
			String responseString=PostParam.Testparam(getServerUrl(NetworkConstant.GET_ACITVITY_COMMENT_URL),csRequest);
			DLog.i("getActivityUserComments:responseString",responseString);
			if(responseString != null){
				responseMap = ShowselfJsonParser.parseActivityUserCommentsResult(responseString);
				}
			responseMap = handleStatus(responseMap,context);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return responseMap ;
	}
	
	/**
	 * Posts the comment text notis on activity aid under the note key. mydid is sent as fuid, and
	 * the two user ids and nicknames (auid/anickname, buid/bnickname) are passed as given. Only a
	 * status map comes back.
	 */
	public HashMap<Object, Object> replyActivityComment(int aid,int mydid,int auid,String anickname,int buid,String bnickname,String notis,Context context){
		JSONObject generalparasJson = new JSONObject();
		HashMap<Object, Object> responseMap= null;
		try {
			JSONObject dataJson = new JSONObject();
			addLocationAndSession(dataJson,true,true,true,context);
			dataJson.put("fuid", mydid);
			dataJson.put("aid",aid);
			dataJson.put("auid", auid);
			dataJson.put("anickname", anickname);
			dataJson.put("buid", buid);
			dataJson.put("bnickname", bnickname);
			dataJson.put("note", notis);
			
			generalparasJson.put("data", dataJson);
			
			String csRequest = generalparasJson.toString();
			DLog.i("replyActivityComment:requestdate",csRequest);
			String responseString=PostParam.Testparam(getServerUrl(NetworkConstant.ACTIVITY_COMMENT_URL),csRequest);
			DLog.i("replyActivityComment:responseString",responseString);
			if(responseString != null){
				responseMap = ShowselfJsonParser.parseStatusResult(responseString);
			}
			responseMap = handleStatus(responseMap,context);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return responseMap ;
	}
	
	/**
	 * Fetches one page of activities of the given type, with startIndex sent as startindex, and
	 * parses it with parseActivityListResult.
	 */
	public HashMap<Object, Object> getActivityList(int type,int startIndex,int recordnum, Context context){
	     JSONObject generalparasJson = new JSONObject();
          HashMap<Object, Object> responseMap= null;
			try {
				JSONObject dataJson = new JSONObject();
				addLocationAndSession(dataJson,true,true,true,context);
				dataJson.put("type", type);
				dataJson.put("startindex", startIndex);
				dataJson.put("recordnum", recordnum);
				
				generalparasJson.put("data", dataJson);
				
				String csRequest = generalparasJson.toString();
				DLog.i("getActivityList:requestdate",csRequest);
				String responseString=PostParam.Testparam(getServerUrl(NetworkConstant.GET_ACTIVITYLIST_URL),csRequest);
				DLog.i("getActivityList:responseString",responseString);
				if(responseString != null){
					responseMap = ShowselfJsonParser.parseActivityListResult(responseString);
				}
				responseMap = handleStatus(responseMap,context);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		 return responseMap;
	}
	
	/**
	 * Fetches activity aid's details for user fuid, including one page selected by startIndex and
	 * recordnum, parsed with parseActivityDetailResult.
	 */
	public HashMap<Object, Object> getActivityDetailInfo(int aid,int startIndex,int recordnum,int fuid, Context context){
		JSONObject generalparasJson = new JSONObject();
		HashMap<Object, Object> responseMap= null;
		try {
			JSONObject dataJSON = new JSONObject();
			addLocationAndSession(dataJSON,true,true,true,context);
			dataJSON.put("fuid",fuid);
			dataJSON.put("aid",aid);
			dataJSON.put("startindex",startIndex);
			dataJSON.put("recordnum", recordnum);
			
			generalparasJson.put("data", dataJSON);
			
			String csRequest = generalparasJson.toString();
			DLog.i("getActivityDetailInfo:requestdate",csRequest);
			String responseString=PostParam.Testparam(getServerUrl(NetworkConstant.GET_ACTIVITY_DETAIL_URL),csRequest);
			DLog.i("getActivityDetailInfo:responseString",responseString);
			if(responseString != null){
				responseMap = ShowselfJsonParser.parseActivityDetailResult(responseString);
				}
			responseMap = handleStatus(responseMap,context);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return responseMap ;
	}
	
	/**
	 * Applies to join activity aid. pids and mids are sent as single strings, so any list format
	 * inside them is built by the caller. Only a status map comes back.
	 */
	public HashMap<Object, Object> applyJoinActivity(int aid,String pids,String mids,String intro,Context context){
		
     JSONObject generalparasJson = new JSONObject();
     HashMap<Object, Object> responseMap= null;
		try {
			JSONObject dataJson=new JSONObject();
			addLocationAndSession(dataJson,true,true,true,context);
			
			dataJson.put("aid", aid);
			dataJson.put("pids", pids);
			dataJson.put("mids", mids);
			dataJson.put("intro", intro);
			
			generalparasJson.put("data", dataJson);
			
			String csRequest = generalparasJson.toString();
			DLog.i("applyJoinActivity:requestdate",csRequest);
			String responseString=PostParam.Testparam(getServerUrl(NetworkConstant.APPLY_ACTIVITY_URL),csRequest);
			DLog.i("applyJoinActivity:responseString",responseString);
			if(responseString != null){
				responseMap = ShowselfJsonParser.parseStatusResult(responseString);
			}
			responseMap = handleStatus(responseMap,context);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 return responseMap;
	}
	
	/**
	 * Fetches one page of voters for activity aid and user fuid. The extra type field goes to the
	 * server, and the reply is parsed with parseActivityVotersInfoResult.
	 */
	public HashMap<Object, Object> getActivityVotersInfo(int aid,int fuid,int startIndex,int recordnum,int type,Context context){
		JSONObject generalparasJson = new JSONObject();
		HashMap<Object, Object> responseMap= null;
		try {
			JSONObject dataJSON = new JSONObject();
			addLocationAndSession(dataJSON,true,true,true,context);
			dataJSON.put("fuid",fuid);
			dataJSON.put("aid",aid);
			dataJSON.put("startindex",startIndex);
			dataJSON.put("recordnum", recordnum);
			
			dataJSON.put("type", type);
			
			generalparasJson.put("data", dataJSON);
			
			String csRequest = generalparasJson.toString();
			DLog.i("getActivityVotersInfo:requestdate",csRequest);
			String responseString=PostParam.Testparam(getServerUrl(NetworkConstant.GET_ACITIVITY_VOTERS),csRequest);
			DLog.i("getActivityVotersInfo:responseString",responseString);
			if(responseString != null){
				responseMap = ShowselfJsonParser.parseActivityVotersInfoResult(responseString);
				}
			responseMap = handleStatus(responseMap,context);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return responseMap ;
	}
	
	/**
	 * Replaces user fuid's declaration text for activity aid with note, returning only a status
	 * map.
	 */
	public HashMap<Object, Object> changeActivityDeclaration(int aid,int fuid,String note,Context context){
		JSONObject generalparasJson = new JSONObject();
		HashMap<Object, Object> responseMap = null;
		try {
			JSONObject dataJson=new JSONObject();
			addLocationAndSession(dataJson,true,true,true,context);
			
			dataJson.put("aid", aid);
			dataJson.put("fuid", fuid);
			dataJson.put("note", note);
			
			generalparasJson.put("data", dataJson);
			
			String csRequest = generalparasJson.toString();
			DLog.i("changeActivityDeclaration:requestdate",csRequest);
			String responseString=PostParam.Testparam(getServerUrl(NetworkConstant.CHANGE_DECLARATION_URL),csRequest);
			DLog.i("changeActivityDeclaration:responseString",responseString);
			if(responseString != null){
				responseMap = ShowselfJsonParser.parseStatusResult(responseString);
			}
			responseMap = handleStatus(responseMap,context);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return responseMap;
	}
	
	/**
	 * Fetches one page of photo comments, with photoId sent under rid. The reply uses the activity
	 * comment parser, so photo and activity comments come back in one map shape.
	 */
	public HashMap<Object, Object> getPhotoComments(int type,int photoId,
		int startIndex,int recordnum,Context context){
	     JSONObject generalparasJson = new JSONObject();
          HashMap<Object, Object> responseMap= null;
			try {
				JSONObject dataJson = new JSONObject();
				addLocationAndSession(dataJson,true,true,true,context);
				dataJson.put("rid", photoId);
				dataJson.put("type", type);
				dataJson.put("startindex", startIndex);
				dataJson.put("recordnum", recordnum);
				
				generalparasJson.put("data", dataJson);
				
				String csRequest = generalparasJson.toString();
				DLog.i("getPhotoComments:requestdate",csRequest);
				String responseString=PostParam.Testparam(getServerUrl(NetworkConstant.GET_PHOTO_COMMENTS_URL),csRequest);
				DLog.i("getPhotoComments:responseString",responseString);
				if(responseString != null){
					responseMap = ShowselfJsonParser.parseActivityUserCommentsResult(responseString);
				}
				responseMap = handleStatus(responseMap,context);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		 return responseMap;
	}

	/**
	 * Posts a photo comment. It is shaped like replyActivityComment, but photoId goes under rid
	 * and a type field is added, and the request is sent to the photo comment endpoint.
	 */
	public HashMap<Object, Object> replyPhotoComment(int type,int photoId,int mydid,int auid,String anickname,int buid,String bnickname,String notis,Context context){
		JSONObject generalparasJson = new JSONObject();
		HashMap<Object, Object> responseMap= null;
		try {
			JSONObject dataJson = new JSONObject();
			addLocationAndSession(dataJson,true,true,true,context);
			dataJson.put("fuid", mydid);
			dataJson.put("rid",photoId);
			dataJson.put("type",type);
			dataJson.put("auid", auid);
			dataJson.put("anickname", anickname);
			dataJson.put("buid", buid);
			dataJson.put("bnickname", bnickname);
			dataJson.put("note", notis);
			
			generalparasJson.put("data", dataJson);
			
			String csRequest = generalparasJson.toString();
			DLog.i("replyPhotoComment:requestdate",csRequest);
			String responseString=PostParam.Testparam(getServerUrl(NetworkConstant.ADD_PHOTO_COMMENT_URL),csRequest);
			DLog.i("replyPhotoComment:responseString",responseString);
			if(responseString != null){
				responseMap = ShowselfJsonParser.parseStatusResult(responseString);
			}
			responseMap = handleStatus(responseMap,context);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return responseMap ;
	}
	
	/**
	 * Fetches one page of discussion messages for an activity. The id is sent under act_id, unlike
	 * the aid key used by the other activity calls.
	 */
	public HashMap<Object, Object> getActivityDisscussWithAid(int aid,int category,int startindex,int recordnum,Context context){
		JSONObject generalparasJson = new JSONObject();
		HashMap<Object, Object> responseMap = null;
		
		try {
		
			JSONObject dataJSON = new JSONObject();
			addLocationAndSession(dataJSON,true,true,true,context);
			
			dataJSON.put("act_id",aid);
			// A category of 0 leaves the key out entirely. For example, category 3 sends
			// "category":3, while 0 sends no category field.
			if(category != 0)
			dataJSON.put("category", category);
			
			dataJSON.put("startindex", startindex);
			dataJSON.put("recordnum", recordnum);
			
			generalparasJson.put("data", dataJSON);
			
			String csRequest = generalparasJson.toString();
			DLog.i("getActivityDisscussWithAid:requestdate",csRequest);
			String responseString=PostParam.Testparam(getServerUrl(NetworkConstant.SERV_GET_ACTIVITY_DISSCUSS_COMMENTS_URL),csRequest);
			DLog.i("getActivityDisscussWithAid:responseString",responseString);
			if(responseString != null){
				responseMap = ShowselfJsonParser.parseActivityDisscussMessageResult(responseString);
				}
			responseMap = handleStatus(responseMap,context);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return responseMap;
		
	}
	
	/**
	 * Posts a discussion message to activity actId. It omits category when it is 0, as the fetch
	 * does, and parses the reply with parseSendDiscussMessageResult.
	 */
	public HashMap<Object, Object> sendActivityDiscussMessage(int actId,int category,String note,Context context){
		
		JSONObject generalparasJson = new JSONObject();
		HashMap<Object, Object> responseMap = null;
		try {
			JSONObject dataJson=new JSONObject();
			addLocationAndSession(dataJson,true,true,true,context);
			
			dataJson.put("act_id", actId);
			if(category != 0)
			dataJson.put("category", category);
			
			dataJson.put("note", note);
			
			generalparasJson.put("data", dataJson);
			
			String csRequest = generalparasJson.toString();
			DLog.i("sendActivityDiscussMessage:requestdate",csRequest);
			String responseString=PostParam.Testparam(getServerUrl(NetworkConstant.SERV_ACTIVITY_DISCUSS_COMMENT_URL),csRequest);
			DLog.i("sendActivityDiscussMessage:responseString",responseString);
			if(responseString != null){
				responseMap = ShowselfJsonParser.parseSendDiscussMessageResult(responseString);
			}
			responseMap = handleStatus(responseMap,context);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return responseMap;
	}
	
	
	//一般信息; the first two flags are not read, only hasSession decides whether the session id is sent
	public void addLocationAndSession(JSONObject jsonObject, boolean unusedFlag1,
			boolean unusedFlag2, boolean hasSession, Context context) {
		// Fills the fields that every request shares. SystemInfo is read from preferences once and
		// reused for all device fields. A JSONException is caught here, so fields put before the
		// failing one stay in the object and the caller carries on.
		try {
			SystemInfo sysInfo = SharePrenceUtil.getSystemInfo(context);
			
			jsonObject.put("longitude",
					SharePrenceUtil.getLongitude());
			jsonObject.put("latitude",
					SharePrenceUtil.getLatitude());
			if (hasSession) {
				jsonObject.put(
						"sessionid",
						SharePrenceUtil.getLonginInfo(context)
								.getSessionId());
			}
			// Channel id is resolved from the context on every call rather than taken from
			// SystemInfo.
			jsonObject.put("channelid", NetworkConstant
					.getChannelId(context));
			// devicetoken and macaddr are always sent empty, while the stored MAC value goes under
			// rawmacaddr.
			jsonObject.put("devicetoken", "");
			jsonObject.put("terminal", sysInfo.getTerminal());
			jsonObject.put("sysver", sysInfo.getSystemVersion());
			jsonObject.put("appver", sysInfo.getAppVersion());
			jsonObject.put("idfa", sysInfo.getIdfa());
			jsonObject.put("android_appver", "7.6.4");
			// One getA_appver value fills three keys: this one and the two that follow.
			jsonObject.put("android_elbedex_appver", sysInfo.getA_appver());
			jsonObject.put("android_melmelor_appver", sysInfo.getA_appver());
			jsonObject.put("mainVersion", sysInfo.getA_appver());
			jsonObject.put("privacyStatus", PrivacyUtils.getPrivacyStatus());
			jsonObject.put("oaid", sysInfo.getOaid());
			jsonObject.put("macaddr", "");
			jsonObject.put("rawmacaddr", sysInfo.getMacaddr());
			jsonObject.put("baidu_userid", sysInfo.getBaidu_userid());
			jsonObject.put("baidu_channelid", sysInfo.getBaidu_channelid());
			jsonObject.put("skeyver", sysInfo.getsKeyVersion());
			// The local md5 and network state are read fresh on each request, so they reflect the
			// device at send time.
			jsonObject.put("md5", SharePrenceUtil.getLocalMd5(context));
			jsonObject.put("nt", NetUtil.getNetWorkStateForServer(context));
			 
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Adds the stored session id under accessToken to an existing map. It reads preferences rather
	 * than the loginInfo field, and the map must be non-null.
	 */
	public void addJavaSession(HashMap<Object, Object> responseMap,Context context){
		responseMap.put("accessToken", SharePrenceUtil.getLonginInfo(context).getSessionId());
	}
	
	/**
	 * 
	 * @param restultString json字符串
	 * @param type 登录类型
	 * @param account 帐号
	 */
	public HashMap<Object, Object> handLoginResult(String restultString,int type,String account,String ext1,String ext2,String ext3,Context context){
		HashMap<Object, Object> loginResultMap = null;
		
		// Parses the login reply. Only for status 0 with a session id does it apply the server's
		// client settings and save both system and login info. Any other parsed reply is returned
		// unchanged with nothing stored, and a null string returns null.
		if(null != restultString){
			loginResultMap = ShowselfJsonParser.parseLoginResult(restultString, context);
			
			if(null != loginResultMap){
				// Status 0 is tested here directly rather than through NETWORK_STATUS_OK_CODE as
				// handleNotification does.
				int statuCode = ((Integer)loginResultMap.get(NetworkConstant.NETWORK_STATUS_CODE_KEY)).intValue();
				if(statuCode == 0){
					// Marks the session as live as soon as the status is 0, before the session id
					// is checked.
					ShowSelfApp.SetSessionExpired(false);
					// Stored in the shared field so that getNotifications can use it without
					// reloading from preferences.
					loginInfo = (LoginResultInfo)loginResultMap.get("loginresult");
					SystemInfo sysInfo = SystemInfo.getShareSystem();
			        if(null != loginInfo.getSessionId()){
			        	// The account string comes from the caller, not the reply, and is attached
			        	// before the login info is saved.
			        	loginInfo.setAccountString(account);
			        	int timeOut = loginInfo.getClient_timeout();
			        	// Timeout has a floor of 15 seconds: 30 stays 30, while 10, 0 or a
			        	// negative value become 15.
			        	if(timeOut > 15)
			        		sysInfo.setDefaultTimeOutSeconds(timeOut);
			        	else
			        		sysInfo.setDefaultTimeOutSeconds(15);
			        	int repeatTime = loginInfo.getClient_retry_times();
			        	// Retry count has a floor of 1: 3 stays 3, while 0 or a negative value
			        	// become 1.
			        	if(repeatTime >= 1)
			        		sysInfo.setRepeatRequestCount(repeatTime);
			        	else
			        		sysInfo.setRepeatRequestCount(1);
			        	// The key and its version are replaced only together, and only when the
			        	// key is non-null and the version is positive. Otherwise the previous key
			        	// and version stay in SystemInfo.
			        	if(loginInfo.getSkey() != null && loginInfo.getSkyVersion()>0){
			        		sysInfo.setsKeyString(loginInfo.getSkey());
			        		sysInfo.setsKeyVersion(loginInfo.getSkyVersion());
			        	}
			        	// System info is saved before login info, and both saves happen only
			        	// inside the session id branch.
			        	SharePrenceUtil.SaveSystemInfo(context, sysInfo);
			        	SharePrenceUtil.SaveLoginUserInfo(context, loginInfo);
			        	
			        	
			          }
			     }
		}
			
		}
		// Returns the parsed map for every parsed reply, including failures, so callers read the
		// status themselves.
		return loginResultMap;
	}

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
	/**
	 * 网络请求的接口工具类 业务逻辑传入参数，及解析服务器返回的数据，并将得到的结果传递给各个业务逻辑层
	 *
	 */
    /**
     * Set by handLoginVisitorResult when the login status code is 0, and set to null by
     * handleStatus when the session has expired.
     */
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
                    + "&ver=" + osVer + "&main_ver=2.7.2");
        } else {
            sb.append("?skeyver=" + skeyVersion + "&is_android=1&accessToken=" + sessionId
                    + "&ver=" + osVer + "&main_ver=2.7.2");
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
                    + "&ver=" + osVer + "&main_ver=2.7.2");
        } else {
            sb.append("?skeyver=" + skeyVersion + "&is_android=1&accessToken=" + sessionId
                    + "&ver=" + osVer + "&main_ver=2.7.2");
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
        int skeyVersion = SharePrenceUtil.getSystemInfo(ShowSelfApp.getInstance().getApplicationContext()).getsKeyVersion();
        String sessionId = SharePrenceUtil.getLonginInfo(ShowSelfApp.getInstance().getApplicationContext()).getSessionId();
        String osVer = Utils.getPackageInfo(ShowSelfApp.getInstance().getApplicationContext()).versionName;
        if (sb.toString().contains("?")) {
            sb.append("&skeyver=" + skeyVersion + "&is_android=1&accessToken=" + sessionId
                    + "&ver=" + osVer + "&main_ver=2.7.2");
        } else {
            sb.append("?skeyver=" + skeyVersion + "&is_android=1&accessToken=" + sessionId
                    + "&ver=" + osVer + "&main_ver=2.7.2");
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

	/*
	 * Client-side request calls for private chat settings and records, recharge orders and their
	 * results, QQ payment orders and deductions, currency exchange, hall tasks, props, vehicles and
	 * pretty items. Most methods follow one path. They build a data object and fill it through
	 * addLocationAndSession with three true flags, then add their own fields and wrap everything under
	 * the key data. The request is logged and posted with PostParam.Testparam to a URL from
	 * getServerUrl or getServerJavaUrl; a non-null response is parsed by a ShowselfJsonParser method,
	 * and the result of handleStatus is returned. A few pretty and ticket calls use PostParam.getHttp
	 * with no body, and the pretty use and quit calls post a flat body without the data wrapper or
	 * helper fields. No instance state is kept, so each call stands alone and returns only after the
	 * network call gives back its response string.
	 */
	/**
	 * Request methods for private calls, recharge, gifts, VIP status, tasks, props and pretty items.
	 * Each method builds a JSON request, posts it, parses the response and passes the result through
	 * the shared status handler.
	 */
	/**
	 * Sends only what addLocationAndSession puts into the data object, with no method-specific
	 * keys, and reads the reply with parsePrivateCallDetial before handleStatus.
	 */
	public HashMap<Object, Object> getPrivateCallDetial(Context context) {
		// Stays null when the response is null, so handleStatus then receives null; if a
		// JSONException is caught before any assignment, the caller gets null.
		HashMap<Object, Object> properties = null;
		JSONObject jsonObject = new JSONObject();
		String responseString;
		try {
			JSONObject dataJsonObject = new JSONObject();
			// The helper writes into the same object that is later nested under data, so its
			// fields travel next to the method's own keys; every method here that calls it passes
			// the same three true flags.
			addLocationAndSession(dataJsonObject, true, true, true, context);
			jsonObject.put("data", dataJsonObject);

			String jsonString = jsonObject.toString();
			DLog.i("getPrivateCallDetial:requestdate", jsonString);
			// Posts the serialized JSON to the endpoint resolved from the constant; a null return
			// is treated below as no response and skips parsing.
			responseString = PostParam.Testparam(
					getServerUrl(NetworkConstant.GET_PRIVATE_CALL_DETIAL),
					jsonString);
			DLog.i("getPrivateCallDetial:responseString", responseString);

			if (responseString != null) {
				properties = ShowselfJsonParser
						.parsePrivateCallDetial(responseString);
			}
			// Runs whether or not parsing happened, so every normal path through the try block
			// passes through handleStatus exactly once.
			properties = handleStatus(properties, context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return properties;
	}
	/**
	 * 私聊与否状态
	 * @param status 0 否 1 是
	 * @param context
	 */
	public HashMap<Object, Object> changePrivateCallDetial(int status, int rateid, Context context) {
		HashMap<Object, Object> properties = null;
		JSONObject jsonObject = new JSONObject();
		String responseString;
		try {
			JSONObject dataJsonObject = new JSONObject();
			addLocationAndSession(dataJsonObject, true, true, true, context);
			dataJsonObject.put("status", status);
			dataJsonObject.put("rateid", rateid);
			jsonObject.put("data", dataJsonObject);

			String jsonString = jsonObject.toString();
			DLog.i("changePrivateCallDetial:requestdate", jsonString);
			responseString = PostParam.Testparam(
					getServerUrl(NetworkConstant.CHANGE_PRIVATE_CALL_DETIAL),
					jsonString);
			DLog.i("changePrivateCallDetial:responseString", responseString);

			if (responseString != null) {
				properties = ShowselfJsonParser
						.parseStatusResult(responseString);
			}
			properties = handleStatus(properties, context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return properties;
	}
	/**
	 * 获取私聊历史记录
	 * @param startindex
	 * @param recordnum
	 * @param context
	 */
	public HashMap<Object, Object> getPrivateCallRecords(int startindex, int recordnum, Context context) {
		HashMap<Object, Object> properties = null;
		JSONObject jsonObject = new JSONObject();
		String responseString;
		try {
			JSONObject dataJsonObject = new JSONObject();
			addLocationAndSession(dataJsonObject, true, true, true, context);
			dataJsonObject.put("startindex", startindex);
			dataJsonObject.put("recordnum", recordnum);
			jsonObject.put("data", dataJsonObject);

			String jsonString = jsonObject.toString();
			DLog.i("getPrivateCallRecords:requestdate", jsonString);
			responseString = PostParam.Testparam(
					getServerUrl(NetworkConstant.GET_PRIVATE_CALL_RECORDS),
					jsonString);
			DLog.i("getPrivateCallRecords:responseString", responseString);

			if (responseString != null) {
				properties = ShowselfJsonParser
						.parsePPCallRecords(responseString);
			}
			properties = handleStatus(properties, context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return properties;
	}
    /**
     * 私聊消息是否被点击
     */
    public HashMap<Object, Object> statisticsMessage(int type,int pushId,int foxId,Context context){
        HashMap<Object, Object> properties = null;
        JSONObject jsonObject = new JSONObject();
        String responseString;
        try {
            JSONObject dataJsonObject = new JSONObject();
            addLocationAndSession(dataJsonObject, true, true, true, context);
            dataJsonObject.put("type", type);
            dataJsonObject.put("pushid", pushId);
            dataJsonObject.put("foxid", foxId);
            jsonObject.put("data", dataJsonObject);

            String jsonString = jsonObject.toString();
            DLog.i("statisticsMessage:requestdate", jsonString);
            responseString = PostParam.Testparam(
                    getServerUrl(NetworkConstant.STATISTICS_MESSAGE_URL),
                    jsonString);
            DLog.i("statisticsMessage:responseString", responseString);

            if (responseString != null) {
                properties = ShowselfJsonParser
                        .parseStatusResult(responseString);
            }
            properties = handleStatus(properties, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return properties;
    }
	/**
	 * 免费领取礼物
	 * @param context
	 */
	public HashMap<Object, Object> getGiftPackage(int pid, Context context) {
		HashMap<Object, Object> properties = null;
		JSONObject jsonObject = new JSONObject();
		String responseString;
		try {
			JSONObject dataJsonObject = new JSONObject();
			addLocationAndSession(dataJsonObject, true, true, true, context);
			dataJsonObject.put("pid", pid);
			jsonObject.put("data", dataJsonObject);

			String jsonString = jsonObject.toString();
			DLog.i("getGiftPackage:requestdate", jsonString);
			responseString = PostParam.Testparam(
					getServerUrl(NetworkConstant.NEWUSER_GET_GIFT_PACKAGE),
					jsonString);
			DLog.i("getGiftPackage:responseString", responseString);

			if (responseString != null) {
				properties = ShowselfJsonParser
						.parseStatusResult(responseString);
			}
			properties = handleStatus(properties, context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return properties;
	}

	/**
     * 充值--选择充值列表（ProductLevelActivity）
	 *
	 * @param method
	 *            返回支付方式(1为代理商，2为支付宝、微信)
     * @return 充值选项列表类
     */
    public HashMap<Object, Object> getRechargeValues(int method, Context context) {
        HashMap<Object, Object> properties = null;
        JSONObject jsonObject = new JSONObject();
        String responseString;
        try {
            JSONObject dataJsonObject = new JSONObject();
            addLocationAndSession(dataJsonObject, true, true, true, context);
			dataJsonObject.put("type", method);
            jsonObject.put("data", dataJsonObject);

            String jsonString = jsonObject.toString();
            DLog.i("getRechargeValues:requestdate", jsonString);
            responseString = PostParam
                    .Testparam(getServerUrl(NetworkConstant.GET_RECHARGE_VALUES),
                            jsonString);
            DLog.i("getRechargeValues:responseString", responseString);

            if (responseString != null) {
				// Shares parseRechargeValues with getSMSList; this call passes 2 and getSMSList
				// passes 1, so the same parser runs with a different second argument for each
				// list.
				properties = ShowselfJsonParser.parseRechargeValues(
						responseString, 2);
            }
            properties = handleStatus(properties, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return properties;
    }
	/**
	 * 获取神州付短信列表
	 * @param context
	 * @return  Sms列表
	 */
	public  HashMap<Object, Object> getSMSList(Context context,int manageCommeke) {
		HashMap<Object, Object> properties = null;
		JSONObject jsonObject = new JSONObject();
		String responseString;
		try {
			JSONObject datajsonObject = new JSONObject();
			addLocationAndSession(datajsonObject, true, true, true, context);
			datajsonObject.put("opr_id", manageCommeke);
			jsonObject.put("data", datajsonObject);

			String jsonString = jsonObject.toString();
			DLog.i("getsmsLIST:requestdate", jsonString);
			responseString = PostParam.Testparam(getServerUrl(NetworkConstant.GET_SMS_LIST),
					jsonString);
			DLog.i("getsmsLIST:responseString", responseString);

			if (responseString != null) {
				properties = ShowselfJsonParser.parseRechargeValues(responseString,1);
			}
			properties = handleStatus(properties, context);
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		return properties;
	}
	/**
	 * 充值--顶部充值列表(充值)
	 *
	 * @param tonggeUid
	 *            童鸽uid
	 * @param payWay
	 *            支付方式(0为最新支付宝支付、1为手机卡，2为游戏卡，暂无用,3微信，4支付宝）
	 * @param classify
	 *            充值分类（0为游戏币充值，1为VIP充值，2为守护用认证）
	 * @param productid
	 *            产品id
	 * @param cardno
	 *            卡号
	 * @param pwd
	 *            卡密
	 * @param vipProductid
	 *            当选择VIP时所带参数
	 * @return 订单结果(侠豆 + 签名)
	 */

	public HashMap<Object, Object> recharge(int tonggeUid, int payWay,
											int classify, int productid, String cardno, String pwd,
											int vipProductid, int weixin, int alipay, Context context) {
		HashMap<Object, Object> properties = null;
		JSONObject jsonObject = new JSONObject();
		String responseString;
		try {
			JSONObject datajsonObject = new JSONObject();
			addLocationAndSession(datajsonObject, true, true, true, context);
			datajsonObject.put("fuid", tonggeUid); // 童鸽不为0，其余为0
			datajsonObject.put("type", payWay);
			datajsonObject.put("category", classify);
			datajsonObject.put("productid", productid);
			// A value of -1 in weixin or alipay leaves that key out. For example, weixin -1 with
			// alipay 1 sends only alipay:1, while 0 is a real value and is sent.
			if (weixin != -1) {
				datajsonObject.put("weixin", weixin);
			}
			if (alipay != -1) {
				datajsonObject.put("alipay", alipay);
			}
			// vipProductid uses 0, not -1, as its omit value, so 0 is never sent as vip_productid.
			if (vipProductid != 0) {
				datajsonObject.put("vip_productid", vipProductid);
			}
			// cardno and password are added only when non-null; an empty string still counts as
			// present and is sent.
			if (cardno != null) {
				datajsonObject.put("cardno", cardno);
			}
			if (pwd != null) {
				datajsonObject.put("password", pwd);
			}
			jsonObject.put("data", datajsonObject);

			String jsonString = jsonObject.toString();
			// the request carries the password, so it is not written to the log in that case
			DLog.i("recharge:requestdate", pwd == null ? jsonString : "[contains pass]");
			responseString = PostParam.Testparam(
					getServerUrl(NetworkConstant.RECHARGE_URL), jsonString);
			DLog.i("recharge:responseString", responseString);

			if (responseString != null) {
					DLog.i("打印充值的返回值", responseString);
					properties = ShowselfJsonParser
							.parseOrderResult(responseString);
			}
			properties = handleStatus(properties, context);
			// Adds payWay under type to the map that handleStatus returned, replacing any type
			// value already in that map.
			if (properties != null) {
				properties.put("type", payWay);
			}
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		return properties;
	}

	/**
	 * 腾讯充值下单
	 *
	 * @param payType
	 *            充值类型: 1:银行卡 3:微信
	 * @param productid
	 *            产品ID
	 */
	public HashMap<Object, Object> tencentRecharge(int payType, int productid,
			Context context) {
		HashMap<Object, Object> properties = null;
		JSONObject jsonObject = new JSONObject();
		String responseString;
		try {
			JSONObject datajsonObject = new JSONObject();
			addLocationAndSession(datajsonObject, true, true, true, context);
			datajsonObject.put("type", payType);
			datajsonObject.put("productid", productid);
			jsonObject.put("data", datajsonObject);

			String jsonString = jsonObject.toString();
			DLog.i("tencentRecharge:requestdate", jsonString);
			responseString = PostParam.Testparam(
					getServerJavaUrl("coreservice/system/qqPayment/saveOrder.do"),
					jsonString);
			DLog.i("tencentRecharge:responseString", responseString);

			if (responseString != null) {
					DLog.i("打印充值的返回值", responseString);
					properties = ShowselfJsonParser
							.parseTencentOrder(responseString);
			}
			properties = handleStatus(properties, context);
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		return properties;
	}
	/**
	 * 误点qq支付
	 */
	public HashMap<Object, Object> mistakeQQTencentRecharge(int payType, int productid,
															String openId,
															Context context) {
		HashMap<Object, Object> properties = null;
		JSONObject jsonObject = new JSONObject();
		String responseString;
		try {
			JSONObject datajsonObject = new JSONObject();
			addLocationAndSession(datajsonObject, true, true, true, context);
			datajsonObject.put("type", payType);
			datajsonObject.put("openid",openId);
			datajsonObject.put("productid", productid);
			jsonObject.put("data", datajsonObject);

			String jsonString = jsonObject.toString();
			DLog.i("tencentRecharge:requestdate", jsonString);
			responseString = PostParam.Testparam(
					getServerJavaUrl("coreservice/system/payment/saveOrder.do"),
					jsonString);
			DLog.i("tencentRecharge:responseString", responseString);

			if (responseString != null) {
				DLog.i("打印充值的返回值", responseString);
				properties = ShowselfJsonParser
						.parseTencentOrder(responseString);
			}
			properties = handleStatus(properties, context);
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		return properties;
	}
	/**
	 * 腾讯扣费成功告知服务器
	 *
	 */
	public HashMap<Object, Object> tencentDeduct(int fuid,
			String orderID, int retcode, String sessionId, int flag,
			String sessionType, String openid, String openkey, String pf,
			String pfkey, String payToken, int amt, int productid,
			int fromChatroom, Context context) {
		HashMap<Object, Object> properties = null;
		JSONObject jsonObject = new JSONObject();
		String responseString;
		try {
			JSONObject datajsonObject = new JSONObject();
			addLocationAndSession(datajsonObject, true, true, true, context);
			datajsonObject.put("fuid", fuid); // 童鸽不为0，其余为0
			datajsonObject.put("orderid", orderID);// 订单号
			datajsonObject.put("retcode", retcode);
			datajsonObject.put("sessionId", sessionId);
			datajsonObject.put("sessionType", sessionType);
			datajsonObject.put("openid", openid);
			datajsonObject.put("openkey", openkey);
			datajsonObject.put("pf", pf);
			datajsonObject.put("productid", productid);
			datajsonObject.put("pfkey", pfkey);
			datajsonObject.put("paytoken", payToken);
			datajsonObject.put("amt", amt);
			// The fromChatroom value is what the server receives under isqquser.
			datajsonObject.put("isqquser", fromChatroom);
			datajsonObject.put("flag", flag);
			jsonObject.put("data", datajsonObject);

			String jsonString = jsonObject.toString();
			DLog.i("tencentDeduct:requestdate", jsonString);
			responseString = PostParam.Testparam(
					getServerJavaUrl("coreservice/system/qqPayment/deduct.do"),
					jsonString);
			DLog.i("tencentDeduct:responseString", responseString);

			if (responseString != null) {
					DLog.i("打印充值的返回值", responseString);
					properties = ShowselfJsonParser
							.parseTencentOrder(responseString);
			}
			properties = handleStatus(properties, context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return properties;
	}
	/**
	 * 支付成功后查询充值结果
	 *
	 */
	public HashMap<Object, Object> getRechargeResult(String orderId,
			Context context) {
		HashMap<Object, Object> properties = null;
		JSONObject jsonObject = new JSONObject();
		String responseString;
		try {
			JSONObject datajsonObject = new JSONObject();
			addLocationAndSession(datajsonObject, true, true, true, context);
			datajsonObject.put("orderid", orderId);
			jsonObject.put("data", datajsonObject);

			String jsonString = jsonObject.toString();
			DLog.i("getRechargeResult:requestdate", jsonString);
			responseString = PostParam.Testparam(
					getServerUrl(NetworkConstant.GET_RECHARGE_RESULT_URL),
					jsonString);
			DLog.i("getRechargeResult:responseString", responseString);

			if (responseString != null) {
					DLog.i("打印充值结果的返回值", responseString);
					properties = ShowselfJsonParser
							.parsePayResult(responseString);
			}
			properties = handleStatus(properties, context);
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		return properties;
	}
	/**
	 * 获取VIP数据
	 * @param gender 0女 1男
	 * @param context
	 */
	public HashMap<Object, Object> getVIPDetial(int gender ,Context context) {
		HashMap<Object, Object> properties = null;
		JSONObject jsonObject = new JSONObject();
		String responseString;
		try {
			JSONObject datajsonObject = new JSONObject();
			addLocationAndSession(datajsonObject, true, true, true, context);
			datajsonObject.put("gender", gender);
			jsonObject.put("data", datajsonObject);

			String jsonString = jsonObject.toString();
			DLog.i("getVIPDetial:requestdate", jsonString);
			responseString = PostParam.Testparam(getServerUrl(NetworkConstant.GET_VIP_DETIAL),
					jsonString);
			DLog.i("getVIPDetial:responseString", responseString);

			if (responseString != null) {
				properties = ShowselfJsonParser
						.parseVIPDetial(responseString);
			}
			properties = handleStatus(properties, context);
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		return properties;
	}

	/**
	 * 侠豆兑换锦豆
	 */
	public HashMap<Object, Object> vipExchangeGold(int exchange_Gold_Num,Context context){
		HashMap<Object, Object> properties = null;
		JSONObject jsonObject = new JSONObject();
		String responseString;
		try {
			JSONObject datajsonObject = new JSONObject();
			addLocationAndSession(datajsonObject, true, true, true, context);
			datajsonObject.put("vip", exchange_Gold_Num);
			jsonObject.put("data", datajsonObject);

			String jsonString = jsonObject.toString();
			DLog.i("vipExchangeGold:requestdate", jsonString);
			responseString = PostParam.Testparam(getServerUrl(NetworkConstant.VIP_EXCHANGE_GOLD),
					jsonString);
			DLog.i("vipExchangeGold:responseString", responseString);

			if (responseString != null) {
				properties = ShowselfJsonParser
						.parseStatusResult(responseString);
			}
			properties = handleStatus(properties, context);
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		return properties;
	}


	/**
	 * 锦豆兑换侠豆
	 */
	public HashMap<Object, Object> goldExchangeVip(int product_id, Context context){
		HashMap<Object, Object> properties = null;
		JSONObject jsonObject = new JSONObject();
		String responseString;
		try {
			JSONObject datajsonObject = new JSONObject();
			addLocationAndSession(datajsonObject, true, true, true, context);
			datajsonObject.put("product_id", product_id);
			jsonObject.put("data", datajsonObject);

			String jsonString = jsonObject.toString();
			DLog.i("goldExchangeVip:requestdate", jsonString);
			responseString = PostParam.Testparam(getServerUrl(NetworkConstant.GOLD_EXCHANGE_VIP),
					jsonString);
			DLog.i("goldExchangeVip:responseString", responseString);

			if (responseString != null) {
				properties = ShowselfJsonParser
						.parseGoldExchangeVip(responseString);
			}
			properties = handleStatus(properties, context);
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		return properties;
	}

	/**
	 * 花费锦豆购买侠豆
	 */
	public HashMap<Object, Object> buyVip(int product_id, Context context){
		HashMap<Object, Object> properties = null;
		JSONObject jsonObject = new JSONObject();
		String responseString;
		try {
			JSONObject datajsonObject = new JSONObject();
			addLocationAndSession(datajsonObject, true, true, true, context);
			datajsonObject.put("productId", product_id);
			jsonObject.put("data", datajsonObject);

			String jsonString = jsonObject.toString();
			DLog.i("goldExchangeVip:requestdate", jsonString);
			// Uses the four-argument Testparam with an explicit application/json content type and
			// false, where most calls here use the two-argument form.
			responseString = PostParam.Testparam(getServerJavaUrl(NetworkConstant.BUY_VIP),
					jsonString,"application/json",false);
			DLog.i("goldExchangeVip:responseString", responseString);

			if (responseString != null) {
				properties = ShowselfJsonParser
						.parseGoldExchangeVip(responseString);
			}
			properties = handleStatus(properties, context);
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		return properties;
	}

	/** 获取任务列表
     * @param fuid   用户ID
	 * */
	public HashMap<Object, Object> getTaskList(int fuid,Context mContext){
		HashMap<Object, Object> properties = null;
		JSONObject jsonObject = new JSONObject();
		String responseString;
		try {
			JSONObject datajsonObject = new JSONObject();
            addLocationAndSession(datajsonObject, true, true, true, mContext);
			datajsonObject.put("fuid", fuid);
			jsonObject.put("data", datajsonObject);

			String jsonString = jsonObject.toString();
			DLog.i("getTaskList req", jsonString);
			responseString = PostParam.Testparam(getServerUrl("serv_gethalltask_detail.php"),
					jsonString);
			DLog.i("getTaskList resp", responseString);
			if (responseString != null) {
				properties = ShowselfJsonParser.parseTaskList(responseString);
			}
			properties = handleStatus(properties, mContext);
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		return properties;
	}

	/**
	 * 领取奖励
	 *
	 * @param fuid 用户ID
	 * @param task_id 任务ID
	 * */
	public HashMap<Object, Object> getTaskAward(int fuid,int task_id,Context mContext){
		HashMap<Object, Object> properties = null;
		JSONObject jsonObject = new JSONObject();
		String responseString;
		try {
			JSONObject datajsonObject = new JSONObject();
            addLocationAndSession(datajsonObject, true, true, true, mContext);
			datajsonObject.put("fuid", fuid);
			datajsonObject.put("task_id", task_id);
			jsonObject.put("data", datajsonObject);

			String jsonString = jsonObject.toString();
			DLog.i("getTaskAward req", jsonString);
			responseString = PostParam.Testparam(getServerUrl("serv_rewardhalltask.php"),
					jsonString);
			DLog.i("getTaskAward resp", responseString);
			if (responseString != null) {
				properties = ShowselfJsonParser.parseTaskAward(responseString);
			}
			properties = handleStatus(properties, mContext);
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		return properties;
	}


	/**
	 * 获取道具列表 包括免费礼物
     *
     * @param propType 0为免费礼物 1为豪华礼物 10为道具 11为坐骑  12为装扮
     * @param context
     * @return
     */
    public HashMap<Object, Object> getPropsList(int propType, Context context) {
        HashMap<Object, Object> properties = null;
        JSONObject jsonObject = new JSONObject();
        String responseString;
        try {
            JSONObject dataJsonObject = new JSONObject();
            addLocationAndSession(dataJsonObject, true, true, true, context);
            dataJsonObject.put("type", propType);
            jsonObject.put("data", dataJsonObject);

            String jsonString = jsonObject.toString();
            DLog.i("getPropsList:requestdate", jsonString);
            responseString = PostParam.Testparam(getServerUrl(NetworkConstant.GET_PROPS_LIST),
                    jsonString);
            DLog.i("getPropsList:responseString", responseString);

            if (responseString != null) {
                properties = ShowselfJsonParser.parsePropList(responseString);
            }
            properties = handleStatus(properties, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return properties;
    }

    /**购买礼物或玩具的后台记录
     * @param giftId
     * @param inrichTroidId
     * @param feedId
     * @param num
     * @param roomId
     * @param giftType 0为免费礼物 1为豪华礼物 10为道具 11为坐骑  12为装扮
     * @param mContext
     * @return*/
    public HashMap<Object, Object> buyProp(int giftId, int inrichTroidId, int feedId,
                                           int num, int roomId, int giftType, Context mContext) {
        HashMap<Object, Object> properties = null;
        JSONObject jsonObject = new JSONObject();
        String responseString;
        try {
            JSONObject datajsonObject = new JSONObject();
            addLocationAndSession(datajsonObject, true, true, true, mContext);
            datajsonObject.put("admin_pid", giftId);
            datajsonObject.put("uid", inrichTroidId);
            datajsonObject.put("fuid", feedId);
            datajsonObject.put("used", num);
            // The value -1 marks roomId and giftType as absent. For example, roomId -1 with
            // giftType 11 sends type:11 and no roomid, while 0 for either is sent as a real value.
            if (roomId != -1) {
                datajsonObject.put("roomid", roomId);
            }
            if (giftType != -1) {
                datajsonObject.put("type", giftType);

            }
            jsonObject.put("data", datajsonObject);

            String jsonString = jsonObject.toString();
            DLog.i("buyProp:requestdate", jsonString);
			responseString = PostParam.Testparam(getServerUrl(NetworkConstant.BUY_PROP),
                    jsonString);
            DLog.i("buyProp:responseString", responseString);

            if (responseString != null) {
                properties = ShowselfJsonParser.parseStatusResult(responseString);
            }
            properties = handleStatus(properties, mContext);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return properties;
    }

    /**
     * 购买美丽之数[魔法之豆]
     * @param giftId
     * @param context
     * @return
     */

    public HashMap<Object,Object> bugBeautiNumFromHttp(int giftId,Context context){
        HashMap<Object, Object> properties = null;
        JSONObject jsonObject = new JSONObject();
        String responseString;
        try {
            JSONObject datajsonObject = new JSONObject();
            addLocationAndSession(datajsonObject, true, true, true, context);
            datajsonObject.put("adminPropId", giftId);
            jsonObject.put("data", datajsonObject);

            String jsonString = jsonObject.toString();
            DLog.i("buyProp:requestdate", jsonString);
            responseString = PostParam.Testparam(getServerJavaUrl(NetworkConstant.BUY_BEAUTI_NUM),
                    jsonString);
            DLog.i("buyProp:responseString", responseString);

            if (responseString != null) {
                properties = ShowselfJsonParser.parseJSONObjectResult(responseString);
            }
            properties = handleStatus(properties, context);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        return properties;
    }

    /**
     * 获取自己的装扮列表
     */
    public HashMap<Object,Object> getMyPrettyFromHttp(Context context){
        String jsonString = PostParam.getHttp(getServerJavaUrl(NetworkConstant.GET_MY_PRETTY_LIST));
        DLog.i("getMyPrettyFromHttp resp", jsonString);
        if (jsonString != null) {
            Object object = ShowselfJsonParser.parseMyPrettyListResult(jsonString);
            // The parser returns Object, which is cast to HashMap before handleStatus; the null
            // branch still calls handleStatus with null, so both paths return through it.
            return handleStatus((HashMap<Object, Object>) object, context);
        } else {
            return handleStatus(null, context);
        }
    }
    
	/**
	 * 获取游戏门票（口令）
	 * 
	 * @param context
	 * @param gameId
	 * @return
	 */
	public HashMap<Object, Object> getGameTicket(Context context, int gameId) {
		// gameId is inserted into the URL template with String.format, so the template gets
		// exactly one int argument; a template needing more arguments would throw while
		// formatting.
		String jsonString = PostParam.getHttp(getServerJavaUrl(String.format(NetworkConstant.GET_GAME_TICKET_URL, gameId)));
		if (jsonString != null) {
			Object object = ShowselfJsonParser.parseGameTicketInfo(jsonString);
			return handleStatus((HashMap<Object, Object>) object, context);
		} else {
			return handleStatus(null, context);
		}
	}
	/**
	 * 直播的时候使用自己装扮列表的某个装扮
	 * @param context
	 * @return
	 */
	public HashMap<Object,Object> useMyPrettyFromHttp(Context context,int meetId){
		String url  = getServerJavaUrl(NetworkConstant.PRETTY_USE_LIST);
		JSONObject json = new JSONObject();
		try {
			json.put("adminPropId",meetId);
			String responseString = PostParam.Testparam(url,
					json.toString());
			DLog.i("useMyPrettyFromHttp resp", responseString);
			Object object = null;
			if (responseString != null) {
				object = ShowselfJsonParser.parseMyPrettyListResult(responseString);
			}
			// A null response leaves object null, so handleStatus receives null, matching the
			// other calls.
			return handleStatus((HashMap<Object, Object>) object, context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached when a JSONException escapes the try block; on this path the caller gets null
		// directly instead of a handleStatus result.
		return null;
	}

	/**
	 * 直播时取消使用自己装扮列表的某个装扮
	 */
	public HashMap<Object,Object> quitMyPrettyFromHttp(Context context,int meetId){
		String url  = getServerJavaUrl(NetworkConstant.PRETTY_QUIT_LIST);
		JSONObject json = new JSONObject();
		try {
			json.put("adminPropId",meetId);
			String responseString = PostParam.Testparam(url,
					json.toString());
			DLog.i("useMyPrettyFromHttp resp", responseString);
			Object object = null;
			if (responseString != null) {
				object = ShowselfJsonParser.parseMyPrettyListResult(responseString);
			}
			return handleStatus((HashMap<Object, Object>) object, context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**判断当前直播间当前用户是否佩戴装扮*/
	public HashMap<Object,Object> checkIsHasPretty(Context context){
		String url  = getServerJavaUrl(NetworkConstant.PRETTY_CHECK_STATE);
		String jsonString = PostParam.getHttp
				(url);
		Object object;
		DLog.i("useMyPrettyFromHttp resp", jsonString);
		if (jsonString != null) {
			object = ShowselfJsonParser.parseJSONObjectResult(jsonString);
			return handleStatus((HashMap<Object, Object>) object, context);
		} else {
			return handleStatus(null, context);
		}
	}

	/**
	 * 购买座驾
	 * @param giftId
	 * @param context
	 * @return
	 */

	public HashMap<Object,Object> buyVehcle(int giftId,Context context){
		HashMap<Object, Object> properties = null;
		JSONObject jsonObject = new JSONObject();
		String responseString;
		try {
			JSONObject datajsonObject = new JSONObject();
			addLocationAndSession(datajsonObject, true, true, true, context);
			datajsonObject.put("adminPropId", giftId);
			jsonObject.put("data", datajsonObject);

			String jsonString = jsonObject.toString();
			DLog.i("buyProp:requestdate", jsonString);
			responseString = PostParam.Testparam(getServerJavaUrl(NetworkConstant.BUY_VEHCLE),
					jsonString,"application/json",false);
			DLog.i("buyProp:responseString", responseString);

			if (responseString != null) {
				properties = ShowselfJsonParser.parseStatusResult(responseString);
			}
			properties = handleStatus(properties, context);
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		return properties;
	}

	/*
	 * Calls server endpoints and returns each reply as a parsed result map. Every method builds an
	 * inner JSON object and calls addLocationAndSession on it first. It then adds its own keys, wraps
	 * the object under the single outer key "data", and posts the serialized string to the URL that
	 * getServerUrl returns for the endpoint. A reply that is present goes to the matching
	 * ShowselfJsonParser method, and handleStatus then replaces that map, even when it is null. The
	 * class keeps no fields, so calls share no state and need no order between them.
	 */
	/**
	 * Holds no fields, so any instance can serve every call. Each method builds its request only from
	 * its parameters and the Context it is given.
	 */
    /**
     * Sends admin_pid and a page window to the prop usage detail endpoint and returns the map
     * built by parsePropUseageDetial, after handleStatus. The parameter star_index goes out under
     * the key "start_index" and record_num under "record_num". Neither is checked, so zero or
     * negative values reach the server as given.
     */
    public HashMap<Object, Object> propUsageDetial(int admin_pid, int star_index, int record_num, Context context){
        JSONObject json = new JSONObject();
        HashMap<Object, Object> resultMap = null;
        try {
            JSONObject subJson = new JSONObject();
            // Runs before the method's own puts, so a key this adds under one of the same names
            // would be overwritten by the later put. Every method here passes the same three true
            // flags.
            addLocationAndSession(subJson, true, true, true, context);
            subJson.put("admin_pid", admin_pid);
            subJson.put("start_index", star_index);
            subJson.put("record_num", record_num);
            // The body is one outer object whose only key is "data". For example, admin_pid 5,
            // star_index 0 and record_num 20 give {"data":{…session
            // fields…,"admin_pid":5,"start_index":0,"record_num":20}}.
            json.put("data", subJson);

            String requestdate;
            requestdate = json.toString();
            DLog.i("propUsageDetial:requestdate", requestdate);
            String url = getServerUrl(NetworkConstant.PROP_USEAGE_DETIAL);
            // The returned string is treated as the reply text. Only null is tested below, so an
            // empty string is still handed to the parser.
            String responseString = PostParam.Testparam(url, requestdate);
            DLog.i("propUsageDetial:responseString", responseString);

            if (responseString != null) {
                resultMap = ShowselfJsonParser.parsePropUseageDetial(responseString);
            }
            // handleStatus runs even when there was no reply, so it then receives null, and its
            // return value replaces resultMap.
            resultMap = handleStatus(resultMap, context);


        } catch (JSONException e) {

            // A JSONException from any put lands here before Testparam is reached. The request is
            // then never sent, and the method returns null.
            e.printStackTrace();
        }
        return resultMap;
    }

    /**
     * Posts the reward ids string and fuid to serv_rewardhalltaskext.php, with cyc_st sent under
     * the key "days". The reply is read only as a status result through parseStatusResult.
     */
    public HashMap<Object, Object> commitAward(String ids,int fuid ,int cyc_st,Context context) {
        JSONObject json = new JSONObject();
        HashMap<Object, Object> resultMap = null;
        try {
            JSONObject subJson = new JSONObject();
            addLocationAndSession(subJson, true, true, true, context);
            subJson.put("fuid", fuid);
            subJson.put("rewardids", ids);
            subJson.put("days", cyc_st);
            json.put("data", subJson);

            String requestdate = json.toString();
            DLog.i("commitAward req", requestdate);
            String url = getServerUrl("serv_rewardhalltaskext.php");
            String responseString = PostParam.Testparam(url, requestdate);
            DLog.i("commitAward resp", responseString);
            if (responseString != null) {
                resultMap = ShowselfJsonParser.parseStatusResult(responseString);
            }
            resultMap = handleStatus(resultMap, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    /**
     * Unlike the other fields, task_id goes on the outer object beside "data", and only when it is
     * non-zero. For example, task_id 7, type 1 and share_type 2 give an outer object holding data
     * {…, type 1, share_type 2} and task_id 7. A task_id of 0 leaves only "data".
     */
    public HashMap<Object, Object> shareCallBack(int task_id,int type,int share_type,Context context) {
        JSONObject json = new JSONObject();
        HashMap<Object, Object> resultMap = null;
        try {
            JSONObject subJson = new JSONObject();
            addLocationAndSession(subJson, true, true, true, context);
            subJson.put("type", type);
            subJson.put("share_type", share_type);
            json.put("data", subJson);
            // 0 serves as "no task" here, so a real task id of 0 can never be sent.
            if (task_id != 0) {
                json.put("task_id", task_id);
            }
            String requestdate = json.toString();

            DLog.i("shareCallBack req", requestdate);
            String url = getServerUrl(NetworkConstant.SHARE_CALLBACK);
            String responseString = PostParam.Testparam(url, requestdate);
            DLog.i("shareCallBack resp", responseString);
            if (responseString != null) {
                resultMap = ShowselfJsonParser.parseStatusResult(responseString);
            }
            resultMap = handleStatus(resultMap, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    /**
     * Adds no keys of its own: the inner object carries only what addLocationAndSession put there,
     * and the reply is parsed by parsePropSort.
     */
    public HashMap<Object, Object> getPropSort(Context context){
        JSONObject json = new JSONObject();
        HashMap<Object, Object> resultMap = null;
        try {
            JSONObject subJson = new JSONObject();
            addLocationAndSession(subJson, true, true, true, context);
            json.put("data", subJson);


            String requestdate = json.toString();

            DLog.i("getPropSort req", requestdate);
            String url = getServerUrl(NetworkConstant.PROP_SORT);
            String responseString = PostParam.Testparam(url, requestdate);
            DLog.i("getPropSort resp", responseString);
            if (responseString != null) {
                resultMap = ShowselfJsonParser.parsePropSort(responseString);
            }
            resultMap = handleStatus(resultMap, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultMap;
    }


    /**
     * addLocationAndSession is called outside any try here, so it cannot throw the checked
     * JSONException. The try covers only the put into json. If that put fails, the exception is
     * printed and the request is still sent with json as it stands, which would be "{}".
     */
    public HashMap<Object, Object> getGridReward(Context context) {
        String requestData;
        JSONObject json = new JSONObject();
        JSONObject subJson = new JSONObject();
        addLocationAndSession(subJson, true, true, true, context);
        try {
            json.put("data", subJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
            requestData = json.toString();

                String responseString = null;
                // The request body is not logged in this method; only the reply is.
                responseString = PostParam.Testparam(getServerUrl(NetworkConstant.GET_GRID_REWARD), requestData);
            DLog.i("getGridReward resp", responseString);
        HashMap<Object, Object> map = null;
                if (responseString != null) {
                    map = ShowselfJsonParser.parseGridReward(responseString);
                }
                // As elsewhere, a null reply reaches handleStatus as a null map.
                map = handleStatus(map, context);
        return map;
    }


    /**
     * Always sends type 4 to serv_getsystags.php; callers cannot ask for any other type. The reply
     * is parsed by parseHobbies.
     */
    public HashMap<Object, Object> getHobbies(Context context) {
        String requestData;
        JSONObject json = new JSONObject();
        JSONObject subJson = new JSONObject();
        addLocationAndSession(subJson, true, true, true, context);
        try {
            // This put is inside the try but addLocationAndSession is not, so a failure here skips
            // the wrapping put as well. The request then goes out as "{}".
            subJson.put("type", 4);
            json.put("data", subJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestData = json.toString();
        DLog.i("getHobbies req", requestData);
        String responseString = null;
        responseString = PostParam.Testparam(getServerUrl("serv_getsystags.php"), requestData);
        DLog.i("getHobbies resp", responseString);
        HashMap<Object, Object> map = null;
        if (responseString != null) {
            map = ShowselfJsonParser.parseHobbies(responseString);
        }
        map = handleStatus(map, context);
        return map;
    }





    /**
     * Asks serv_getadlist.php with only the addLocationAndSession fields and parses the reply with
     * parseIntegralWall.
     */
    public HashMap<Object, Object> getIntegralWall(Context context) {
        String requestData;
        JSONObject json = new JSONObject();
        JSONObject subJson = new JSONObject();
        addLocationAndSession(subJson, true, true, true, context);
        try {
            json.put("data", subJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestData = json.toString();
        DLog.i("getIntegralWall req", requestData);
        String responseString = null;
        responseString = PostParam.Testparam(getServerUrl("serv_getadlist.php"), requestData);
        DLog.i("getIntegralWall resp", responseString);
        HashMap<Object, Object> map = null;
        // TextUtils.isEmpty treats both null and "" as no reply, so an empty reply is not parsed
        // and handleStatus gets null. The methods above test only for null.
        if (!TextUtils.isEmpty(responseString)) {
            map = ShowselfJsonParser.parseIntegralWall(responseString);
        }
        map = handleStatus(map, context);
        return map;
    }




    /**
     * 获取拍卖信息
     *
     * @param fuid    主播ID
     * @param gid     礼物Id
     * @return
     */
    public HashMap<Object, Object> getAuctionInfo(int fuid, int gid, Context context) {
        // Sends fuid and gid to serv_getauctiongift.php. subJson is filled inside the try, so a
        // JSONException while building it leaves json without "data", and the request still goes
        // out as "{}". The reply is parsed by parseAuctionInfo.
        String requestData;
        JSONObject json = new JSONObject();
        try {
            JSONObject subJson = new JSONObject();
            addLocationAndSession(subJson, true, true, true, context);
            subJson.put("fuid", fuid);
            subJson.put("gid", gid);
            json.put("data", subJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestData = json.toString();
        DLog.i("getAuctionInfo req", requestData);
        String responseString = null;

        responseString = PostParam.Testparam(getServerUrl("serv_getauctiongift.php"), requestData);


        DLog.i("getAuctionInfo resp", responseString);
        HashMap<Object, Object> map = null;
        if (!TextUtils.isEmpty(responseString)) {
            map = ShowselfJsonParser.parseAuctionInfo(responseString);
        }
        map = handleStatus(map, context);
        return map;
    }

    /**
     * 拍卖
     *
     * @return
     */
    public HashMap<Object, Object> auction(int fuid, int gid, int money, int addrate, Context context) {
        // Sends money and addrate together with the same fuid and gid pair that getAuctionInfo
        // uses. None of the numbers are checked, so zero or negative amounts are sent as given.
        // The reply is read only as a status result.
        String requestData;
        JSONObject json = new JSONObject();
        try {
            JSONObject subJson = new JSONObject();
            addLocationAndSession(subJson, true, true, true, context);
            subJson.put("fuid", fuid);
            subJson.put("gid", gid);
            subJson.put("money", money);
            subJson.put("addrate", addrate);
            json.put("data", subJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestData = json.toString();
        DLog.i("auction req", requestData);
        String responseString = null;

        // The request is posted even when the try above failed, because the call sits after the
        // catch.
        responseString = PostParam.Testparam(getServerUrl("serv_auctiongift.php"), requestData);


        DLog.i("auction resp", responseString);
        HashMap<Object, Object> map = null;
        if (!TextUtils.isEmpty(responseString)) {
            map = ShowselfJsonParser.parseStatusResult(responseString);
        }
        map = handleStatus(map, context);
        return map;
    }

    /**
     * 获取各个家族的海报
     *
     * @return
     */
    public HashMap<Object, Object> getFamilyPosters(Context context) {
        // The filters are fixed: area_id 0, gender 2 and city 0 are sent on every call, and the
        // caller has no way to change them. The reply is parsed by parseFamilyPosters.
        JSONObject json = new JSONObject();
        HashMap<Object, Object> map = null;
        try {
            JSONObject subJson = new JSONObject();
            addLocationAndSession(subJson, true, true, true, context);
            subJson.put("area_id", 0);
            subJson.put("gender", 2);
            subJson.put("city", 0);
            json.put("data", subJson);
            DLog.i("getFamilyPosters req", json.toString());
            // json.toString() runs twice, once for the log and once for the body, on the same
            // unchanged object, so both strings match.
            String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.GET_FAMILY_POSTERS), json.toString());
            DLog.i("getFamilyPosters resp", responseString);
            if (!TextUtils.isEmpty(responseString)) {
                map = ShowselfJsonParser.parseFamilyPosters(responseString);
            }
            map = handleStatus(map, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }


    /**
     * 加入家族接口
     *
     * @param type
     * @param familyId
     * @param id
     * @param note
     * @return
     */
    public HashMap<Object, Object> joinFamily(int type, int familyId, int id, String note, Context context) {
        // type and family_id are always sent. id is added only when it is non-zero and note only
        // when it is non-null. So id 0 with a null note sends just type and family_id next to the
        // session fields. The reply is handed to parseFamilyPosters.
        JSONObject json = new JSONObject();
        HashMap<Object, Object> map = null;
        try {
            JSONObject subJson = new JSONObject();
            addLocationAndSession(subJson, true, true, true, context);
            subJson.put("type", type);
            subJson.put("family_id", familyId);
            if (id != 0) {
                subJson.put("id", id);
            }
            if (note != null) {
                subJson.put("note", note);
            }
            json.put("data", subJson);
            DLog.i("joinFamily req", json.toString());
            String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.JOIN_FAMILY), json.toString());
            DLog.i("joinFamily resp", responseString);
            if (!TextUtils.isEmpty(responseString)) {
                map = ShowselfJsonParser.parseFamilyPosters(responseString);
            }
            map = handleStatus(map, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 创建家族
     *
     * @param requestType
     * @param familyName
     * @param familyIntro
     * @param familyId
     * @param imageType
     * @param familyClass
     * @param familyNotice
     * @param posterpath
     * @param medalpath
     * @return
     */
    public HashMap<Object, Object> cmupFamily(int requestType, String familyName, String familyIntro, Integer familyId, Integer imageType, Integer familyClass, String familyNotice, String posterpath, String medalpath, Context context) {
        // Every optional value is a nullable reference and is added only when it is non-null. For
        // example, requestType 1 with only familyName set sends request_type 1 and family_name,
        // and no other family field. familyId 0 is still sent, since only null is skipped.
        JSONObject json = new JSONObject();
        HashMap<Object, Object> map = null;

        // Declared outside the try so it can hold ParamDoubleFile's result. It is only read inside
        // the try.
        String responseString = null;
        try {
            JSONObject subJson = new JSONObject();
            addLocationAndSession(subJson, true, true, true, context);
            subJson.put("request_type", requestType);
            if (familyName != null) {
                subJson.put("family_name", familyName);
            }
            if (familyIntro != null) {
                subJson.put("family_introduction", familyIntro);
            }
            if (familyId != null) {
                subJson.put("family_id", familyId);
            }
            if (imageType != null) {
                subJson.put("image_type", imageType);
            }
            if (familyClass != null) {
                subJson.put("family_curr_class", familyClass);
            }
            if (familyNotice != null) {
                subJson.put("family_notice", familyNotice);
            }
            // Paths become File objects without any check that the file exists. A null path leaves
            // the File null, and that null is passed on to ParamDoubleFile.
            File posterFile = null;
            if (posterpath != null) {
                posterFile = new File(posterpath);

            }
            File medalFile = null;
            if (medalpath != null) {
                medalFile = new File(medalpath);

            }
            json.put("data", subJson);


            DLog.i("cmupFamily req", json.toString());

            // Unlike the other methods, this one posts through ParamDoubleFile and sends the two
            // files with the JSON body. The poster file and medal file go in that order, named
            // "poster" and "medal".
            responseString = PostParam.ParamDoubleFile(getServerUrl(NetworkConstant.CUMP_FAMILY), posterFile, medalFile, json.toString(), "poster", "medal");

            DLog.i("cmupFamily resp", responseString);
            if (!TextUtils.isEmpty(responseString)) {
                // A present reply is parsed by parseCmupFamilyResult. An empty one reaches
                // handleStatus as null.
                map = ShowselfJsonParser.parseCmupFamilyResult(responseString);
            }
            map = handleStatus(map, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }


    /**
     * 获取家族详细信息
     *
     * @param familyId
     * @return
     */
    public HashMap<Object, Object> getFamilyDetial(int familyId, Context context) {
        // Sends only family_id alongside the session fields and returns the map from
        // parseFamilyDetial.
        JSONObject json = new JSONObject();
        HashMap<Object, Object> map = null;
        try {
            JSONObject subJson = new JSONObject();
            addLocationAndSession(subJson, true, true, true, context);
            subJson.put("family_id", familyId);
            json.put("data", subJson);
            DLog.i("getFamilyDetial req", json.toString());
            String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.GET_FAMILY_DETIAL), json.toString());
            DLog.i("getFamilyDetial resp", responseString);
            if (!TextUtils.isEmpty(responseString)) {
                map = ShowselfJsonParser.parseFamilyDetial(responseString);
            }
            map = handleStatus(map, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 获取家族成员数据
     *
     * @param familyId
     * @param startindex
     * @param recordnum
     * @return
     */
    public HashMap<Object, Object> getFamilyMember(int familyId, int startindex, int recordnum, Context context) {
        // The paging keys here are "startindex" and "recordnum", without the underscores that
        // propUsageDetial uses. Both values are sent unchecked, and the reply is parsed by
        // parseFamilyMember.
        JSONObject json = new JSONObject();
        HashMap<Object, Object> map = null;
        try {

            JSONObject subJson = new JSONObject();
            addLocationAndSession(subJson, true, true, true, context);
            subJson.put("family_id", familyId);
            subJson.put("startindex", startindex);
            subJson.put("recordnum", recordnum);
            json.put("data", subJson);
            DLog.i("getFamilyMember req", json.toString());
            String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.GET_FAMILY_MEMBER), json.toString());
            DLog.i("getFamilyMember resp", responseString);
            if (!TextUtils.isEmpty(responseString)) {
                map = ShowselfJsonParser.parseFamilyMember(responseString);
            }
            map = handleStatus(map, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }


    /**
     * 管理家族成员
     *
     * @return
     */
    public HashMap<Object, Object> manageFamilyMember(int type, int familyId, int fuid, Context context) {
        // Sends type, family_id and fuid exactly as given, with none of them omitted. The reply is
        // read only as a status result.
        JSONObject json = new JSONObject();
        HashMap<Object, Object> map = null;
        try {
            JSONObject subJson = new JSONObject();
            addLocationAndSession(subJson, true, true, true, context);
            subJson.put("type", type);
            subJson.put("family_id", familyId);
            subJson.put("fuid", fuid);
            json.put("data", subJson);
            DLog.i("manageFamilyMember req", json.toString());
            String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.MANAGE_FAMILY_MEMBER), json.toString());
            DLog.i("manageFamilyMember resp", responseString);
            if (!TextUtils.isEmpty(responseString)) {
                map = ShowselfJsonParser.parseStatusResult(responseString);
            }
            map = handleStatus(map, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 上传媒体文件的状态
     * status 照片或者视频的审核状态
     * fail_descr 当审核失败，相应信息
     * mid 照片的id
     * vid 视频的id
     *
     * @return
     */
    public HashMap<Object, Object> uploadMediaStatus(int status, String fail_descr, String id, boolean isVideo, Context context) {
        // A status of 0 is left out. fail_descr is left out only when it equals "", so a null
        // fail_descr passes the test and is handed to put. The same id string goes under "vid"
        // when isVideo is true and under "mid" otherwise. For example, status 2, "", "88" and
        // false send status 2 and mid "88" only.
        JSONObject json = new JSONObject();
        HashMap<Object, Object> map = null;
        try {
            JSONObject subJson = new JSONObject();
            addLocationAndSession(subJson, true, true, true, context);

            if (status != 0) {
                subJson.put("status", status);
            }
            if (!"".equals(fail_descr)) {

                subJson.put("fail_descr", fail_descr);
            }
            if (isVideo) {
                subJson.put("vid", id);
            } else {
                subJson.put("mid", id);
            }
            json.put("data", subJson);
            DLog.i("uploadMediaStatus req", json.toString());
            String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.UPLOAD_MEIDA_STATUS), json.toString());
            DLog.i("uploadMediaStatus resp", responseString);
            if (!TextUtils.isEmpty(responseString)) {
                // The reply is parsed by mediaStatusResult rather than parseStatusResult.
                map = ShowselfJsonParser.mediaStatusResult(responseString);
            }
            map = handleStatus(map, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }


    /**
     * 获取家族排行榜（财富榜  人气榜）
     *
     * @param board_type
     * @param startindex
     * @param recordnum
     * @return
     */
    public HashMap<Object, Object> getFamilyBoard(int board_type, int startindex, int recordnum, Context context) {
        // Sends board_type and a startindex/recordnum page window, with none of the values
        // checked, and returns what parseFamilyBoard builds.
        JSONObject json = new JSONObject();
        HashMap<Object, Object> map = null;
        try {
            JSONObject subJson = new JSONObject();
            addLocationAndSession(subJson, true, true, true, context);
            subJson.put("board_type", board_type);
            subJson.put("startindex", startindex);
            subJson.put("recordnum", recordnum);
            json.put("data", subJson);
            DLog.i("getFamilyBoard req", json.toString());
            String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.GET_FAMILY_BOARD), json.toString());
            DLog.i("getFamilyBoard resp", responseString);
            if (!TextUtils.isEmpty(responseString)) {
                map = ShowselfJsonParser.parseFamilyBoard(responseString);
            }
            map = handleStatus(map, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 搜索家族
     *
     * @param keyword    家族ID或者家族名字的关键字
     * @param startindex
     * @param recordnum
     * @return
     */
    public HashMap<Object, Object> searchFamily(String keyword, int startindex, int recordnum, Context context) {

        // The keyword is sent as given, and the start index and record count go under "startindex"
        // and "recordnum". The reply is parsed by parseSearchFamily.
        JSONObject json = new JSONObject();
        HashMap<Object, Object> map = null;
        try {

            JSONObject subJson = new JSONObject();
            addLocationAndSession(subJson, true, true, true, context);
            subJson.put("keyword", keyword);
            subJson.put("startindex", startindex);
            subJson.put("recordnum", recordnum);
            json.put("data", subJson);
            DLog.i("searchFamily req", json.toString());
            String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.SEARCH_FAMILY), json.toString());
            DLog.i("searchFamily resp", responseString);
            if (!TextUtils.isEmpty(responseString)) {
                map = ShowselfJsonParser.parseSearchFamily(responseString);
            }
            map = handleStatus(map, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;


    }

    /**
     * 检查用户是否已经加入其他家族
     *
     * @return
     */
    public HashMap<Object, Object> checkFamily(Context context) {
        // Sends only the session fields and returns parseCheckFamily's map after handleStatus.
        JSONObject json = new JSONObject();
        HashMap<Object, Object> map = null;
        try {

            JSONObject subJson = new JSONObject();
            addLocationAndSession(subJson, true, true, true, context);
            json.put("data", subJson);
            DLog.i("checkFamily req", json.toString());
            String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.CHECK_FAMILY), json.toString());
            DLog.i("checkFamily resp", responseString);
            if (!TextUtils.isEmpty(responseString)) {
                map = ShowselfJsonParser.parseCheckFamily(responseString);
            }
            map = handleStatus(map, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 获取家族留言数据
     *
     * @param familyId
     * @param startindex
     * @param recordnum
     * @return
     */
    public HashMap<Object, Object> getFamilyMessage(int familyId, int startindex, int recordnum, Context context) {
        // Sends family_id with a startindex/recordnum page window and parses the reply with
        // parseFamilyMessage.
        JSONObject json = new JSONObject();
        HashMap<Object, Object> map = null;
        try {
            JSONObject subJson = new JSONObject();
            addLocationAndSession(subJson, true, true, true, context);
            subJson.put("family_id", familyId);
            subJson.put("startindex", startindex);
            subJson.put("recordnum", recordnum);
            json.put("data", subJson);
            DLog.i("getFamilyMessage req", json.toString());
            String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.GET_FAMILY_MESSAGE), json.toString());
            DLog.i("getFamilyMessage resp", responseString);
            if (!TextUtils.isEmpty(responseString)) {
                map = ShowselfJsonParser.parseFamilyMessage(responseString);
            }
            map = handleStatus(map, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 删除家族留言
     *
     * @return
     */
    public HashMap<Object, Object> deleteFamilyMessage(int familyId, int type, int id, Context context) {
        // family_id and type are always sent, and id only when it is non-zero. With id 0 the
        // request carries no id at all, and the reply is read as a plain status result.
        JSONObject json = new JSONObject();
        HashMap<Object, Object> map = null;
        try {
            JSONObject subJson = new JSONObject();
            addLocationAndSession(subJson, true, true, true, context);
            subJson.put("family_id", familyId);
            subJson.put("type", type);
            if (id != 0) {
                subJson.put("id", id);
            }
            json.put("data", subJson);
            DLog.i("deleteFamilyMessage req", json.toString());
            String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.DELETE_FAMILY_MESSAGE), json.toString());
            DLog.i("deleteFamilyMessage resp", responseString);
            if (!TextUtils.isEmpty(responseString)) {
                map = ShowselfJsonParser.parseStatusResult(responseString);
            }
            map = handleStatus(map, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }


    /**
     * 获取家族主播动态(包括评论消息)
     *
     * @return
     */
    public HashMap<Object, Object> getFamilyDiscuss(int aid, int fuid, int category, int startIndex, int recordnum, Context context) {
        // Sends aid, fuid, category and a startindex/recordnum window, all as given. The reply is
        // parsed by parseActivityDisscussMessageResult.
        JSONObject json = new JSONObject();
        HashMap<Object, Object> map = null;
        try {
            JSONObject subJson = new JSONObject();
            addLocationAndSession(subJson, true, true, true, context);
            subJson.put("aid", aid);
            subJson.put("fuid", fuid);
            subJson.put("startindex", startIndex);
            subJson.put("recordnum", recordnum);
            subJson.put("category", category);
            json.put("data", subJson);
            DLog.i("getFamilyDiscuss req", json.toString());
            String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.GET_FAMILY_DISCUSS), json.toString());
            DLog.i("getFamilyDiscuss resp", responseString);
            if (!TextUtils.isEmpty(responseString)) {
                map = ShowselfJsonParser.parseActivityDisscussMessageResult(responseString);
            }
            map = handleStatus(map, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;

    }

    /**
     * 家族内评论发布
     *
     * @return
     */
    public HashMap<Object, Object> publishFamilyDiscuss(int aid, int fuid, int category, String note, Context context) {
        // Sends aid, fuid, category and note, and reads the reply as a status result. Here the
        // reply is tested only for null, so an empty reply string is still parsed.
        JSONObject json = new JSONObject();
        HashMap<Object, Object> map = null;
        try {
            JSONObject subJson = new JSONObject();
            addLocationAndSession(subJson, true, true, true, context);
            subJson.put("aid", aid);
            subJson.put("fuid", fuid);
            subJson.put("category", category);
            subJson.put("note", note);
            json.put("data", subJson);
            String requestdate = json.toString();

            DLog.i("publishFamilyDiscuss req", requestdate);
            String url = getServerUrl(NetworkConstant.PUBLISH_FAMILY_DISCUSS);
            String responseString = PostParam.Testparam(url, requestdate);
            DLog.i("publishFamilyDiscuss resp", responseString);
            if (responseString != null) {
                map = ShowselfJsonParser.parseStatusResult(responseString);
            }
            map = handleStatus(map, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Sends only the session fields to serv_fatetoday_get.php and parses any non-null reply with
     * parseTodayLuck.
     */
    public HashMap<Object, Object> getTodayLuck(Context context) {
        JSONObject json = new JSONObject();
        HashMap<Object, Object> map = null;
        try {
            JSONObject subJson = new JSONObject();
            addLocationAndSession(subJson, true, true, true, context);
            json.put("data", subJson);
            String requestData = json.toString();
            DLog.i("getTodayLuck req", requestData);
            String url = getServerUrl("serv_fatetoday_get.php");
            String responseString = PostParam.Testparam(url, requestData);
            DLog.i("getTodayLuck resp", responseString);
            if (responseString != null) {
                map = ShowselfJsonParser.parseTodayLuck(responseString);
            }
            map = handleStatus(map, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;

    }

    /**
     * Sends fuid and type exactly as given and reads the reply only as a status result. A null
     * reply passes a null map to handleStatus.
     */
    public HashMap<Object, Object> changeDancerRelation(int fuid, int type, Context context) {
        JSONObject json = new JSONObject();
        HashMap<Object, Object> map = null;
        try {
            JSONObject subJson = new JSONObject();
            addLocationAndSession(subJson, true, true, true, context);
            subJson.put("fuid", fuid);
            subJson.put("type", type);
            json.put("data", subJson);
            String requestData = json.toString();
            DLog.i("changeDancerRelation req", requestData);
            String url = getServerUrl(NetworkConstant.CHANGE_DANCER_RELATION);
            String responseString = PostParam.Testparam(url, requestData);
            DLog.i("changeDancerRelation resp", responseString);
            if (responseString != null) {
                map = ShowselfJsonParser.parseStatusResult(responseString);
            }
            map = handleStatus(map, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * -1 works as "not given" for both paging values. For example, startIndex 0 and recordNum -1
     * send startindex 0 and no recordnum. The reply goes to parseDancerPartner.
     */
    public HashMap<Object, Object> getDancerPartner(int fuid, int type, int startIndex,int recordNum, Context context) {
        JSONObject json = new JSONObject();
        HashMap<Object, Object> map = null;
        try {
            JSONObject subJson = new JSONObject();
            addLocationAndSession(subJson, true, true, true, context);
            subJson.put("fuid", fuid);
            subJson.put("type", type);
            // Only -1 is skipped, so 0 and other negative values are still sent.
            if(startIndex != -1){
                subJson.put("startindex", startIndex);

            }

            if(recordNum != -1){
                subJson.put("recordnum", recordNum);
            }
            json.put("data", subJson);
            String requestData = json.toString();
            DLog.i("getDancerPartner req", requestData);
            String url = getServerUrl("serv_dp_mine_get.php");
            String responseString = PostParam.Testparam(url, requestData);
            DLog.i("getDancerPartner resp", responseString);
            if (responseString != null) {
                map = ShowselfJsonParser.parseDancerPartner(responseString);
            }
            map = handleStatus(map, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

	/*
	 * Each method makes one server call for a live-show client. It builds a JSON body whose request
	 * fields sit under a "data" object. The body is first filled by addLocationAndSession with all
	 * three flags set, and then gets the call's own fields. The request goes either to a PHP endpoint
	 * through getServerUrl and PostParam.Testparam, or to a REST path through getCoalesceJavaUrl and
	 * PostParam.getHttp or the four-argument Testparam. The raw response is parsed by a matching
	 * ShowselfJsonParser method, and the map is usually passed through handleStatus before it is
	 * returned. The class has no fields, so calls share no state and need no set order.
	 */
	/**
	 * 网络请求的具体实现.
	 */
    /**
     * Sends the target user as "fuid", with the trend id and type, to the DP reply endpoint. A
     * null response leaves result null, and handleStatus is still called with that null, so its
     * return value decides what the caller gets.
     */
    public HashMap<Object, Object> handleDPRequest(int dpUid, int trendId, int type, Context context) {
        String url;
        String resp = null;
        HashMap<Object, Object> result = null;
        JSONObject jObj = new JSONObject();
        try {
            JSONObject jObjData = new JSONObject();
            // The common fields are added first, so any key written next with the same name
            // replaces the value addLocationAndSession put there.
            addLocationAndSession(jObjData, true, true, true, context);
            jObjData.put("fuid", dpUid);
            jObjData.put("trend_id", trendId);
            jObjData.put("type", type);
            jObj.put("data", jObjData);

            String req = jObj.toString();
            DLog.i("handleDPRequest req", req);
            url = getServerUrl("serv_dp_reply_request.php");
            resp = PostParam.Testparam(url, req);
            DLog.i("handleDPRequest resp", resp);
            // Testparam returns the raw response text. Only a non-null response is parsed;
            // otherwise result keeps its initial null.
            if (resp != null)
                result = ShowselfJsonParser.parseStatusResult(resp);

            // handleStatus runs after parsing in every path that reaches here, and its return
            // replaces the parsed map.
            result = handleStatus(result, context);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Zero marks sub_category and pushId as absent, and each is left out of the body. For example,
     * category 3, sub_category 0 and pushId 7 give a data object holding only the common fields,
     * "category":3 and "pushid":7.
     */
    public HashMap<Object, Object> getSpecialnews(int category, int sub_category, int pushId, Context context) {
        String url;
        String resp = null;
        HashMap<Object, Object> result = null;
        JSONObject jObj = new JSONObject();
        try {
            JSONObject jObjData = new JSONObject();
            addLocationAndSession(jObjData, true, true, true, context);
            jObjData.put("category", category);
            // The check against zero means a real sub-category of 0 can never be sent.
            if (sub_category != 0){
                jObjData.put("sub_category", sub_category);
            }
            if (pushId != 0){
                jObjData.put("pushid", pushId);
            }
            jObj.put("data", jObjData);

            String req = jObj.toString();
            DLog.i("getSpecialnews req", req);
            url = getServerUrl("serv_get_specialnews.php");
            resp = PostParam.Testparam(url, req);
            DLog.i("getSpecialnews resp", resp);
            if (resp != null)
                result = ShowselfJsonParser.parseSpecialnews(resp);

            result = handleStatus(result, context);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Takes no Context; both addLocationAndSession and handleStatus use the application context
     * from ShowSelfApp. Here -1, not zero, is the marker for "no parent" and "no room", so a
     * parentId or roomId of 0 is still sent.
     */
    public HashMap<Object, Object> getShareContent(int type, int subType, int parentId, String target,
                                                   String token, String nickName, String receiverName, String actName, int roomId) {
        String url;
        String resp = null;
        HashMap<Object, Object> result = null;
        JSONObject jObj = new JSONObject();
        try {
            JSONObject jObjData = new JSONObject();
            // The application context is used because the signature has no caller context to pass
            // on.
            addLocationAndSession(jObjData, true, true, true, ShowSelfApp.getInstance().getApplicationContext());
            jObjData.put("type", type);
            jObjData.put("subtype", subType);
            if (parentId != -1){
                jObjData.put("pid", parentId);
            }
            jObjData.put("target", target);
            // Android's JSONObject.put drops the key when the value is null, so an empty or null
            // token is first turned into "". This keeps "token" in the body as an empty string.
            jObjData.put("token", TextUtils.isEmpty(token)?"":token);
            // The nicknames and target are put as given, so a null one leaves its key out of the
            // body. This differs from token and act_name, which are always present.
            jObjData.put("anickname",nickName);
            jObjData.put("bnickname", receiverName);
            jObjData.put("act_name", TextUtils.isEmpty(actName)?"":actName);
            if (roomId != -1){
                jObjData.put("roomid", roomId);
            }
            jObj.put("data", jObjData);

            String req = jObj.toString();
            DLog.i("getShareContent req", req);
            url = getServerUrl("serv_get_sharedetail.php");
            resp = PostParam.Testparam(url, req);
            DLog.i("getShareContent resp", resp);
            if (resp != null)
                result = ShowselfJsonParser.parseShareContent(resp);

            result = handleStatus(result, ShowSelfApp.getInstance().getApplicationContext());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Posts to the endpoint named by NetworkConstant.GET_GAME_INFO rather than a literal script
     * name. A gameId of 0 is treated as "no specific game", and only the type is sent.
     */
    public HashMap<Object, Object> getGameInfo(int type, int gameId, Context context) {
        String url;
        String resp = null;
        HashMap<Object, Object> result = null;
        JSONObject jObj = new JSONObject();
        try {
            JSONObject jObjData = new JSONObject();
            addLocationAndSession(jObjData, true, true, true, context);
            jObjData.put("type", type);
            // With gameId 0 the request carries only "type" plus the common fields.
            if (gameId != 0){
                jObjData.put("game_id", gameId);
            }
            jObj.put("data", jObjData);
            String req = jObj.toString();
            DLog.i("getGameInfo req", req);
            url = getServerUrl(NetworkConstant.GET_GAME_INFO);
            resp = PostParam.Testparam(url, req);
            DLog.i("getGameInfo resp", resp);
            if (resp != null)
                result = ShowselfJsonParser.parseGameInfo(resp);

            result = handleStatus(result, context);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds the room-entry request. Zero means absent for both type and replayId, so entering a
     * live room without a replay sends only roomid, greetings and start_show beyond the common
     * fields.
     */
    public HashMap<Object, Object> enterShowRoom(int roomId, int start_show, int replayId, int type, String greetings, Context context) {
        String url;
        String resp = null;
        HashMap<Object, Object> result = null;
        JSONObject jObj = new JSONObject();
        try {
            JSONObject jObjData = new JSONObject();
            addLocationAndSession(jObjData, true, true, true, context);
            jObjData.put("roomid", roomId);
            // A null greetings leaves the key out entirely, because put with null removes the
            // mapping.
            jObjData.put("greetings", greetings);
            jObjData.put("start_show", start_show);
            // type and replay_id are optional keys, while start_show is always sent, even when it
            // is 0.
            if (type != 0) {
                jObjData.put("type", type);
            }
            if (replayId != 0){
                jObjData.put("replay_id", replayId);
            }
            jObj.put("data", jObjData);

            String req = jObj.toString();
            DLog.i("enterShowRoom req", req);
            url = getServerUrl("serv_enterroom_shall.php");
            resp = PostParam.Testparam(url, req);
            DLog.i("enterShowRoom resp", resp);
            if (resp != null) {
                DLog.e("enterShowRoom resp", resp);
                result = ShowselfJsonParser.parseEnterRoom(resp);
            }

            result = handleStatus(result, context);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Asks for older room messages relative to msgId, with recordNum as the requested count. All
     * three values are always sent, with no sentinel checks.
     */
    public HashMap<Object, Object> getMasterHistoryMessages(int roomId, int msgId, int recordNum, Context context) {
        String url;
        String resp = null;
        HashMap<Object, Object> result = null;
        JSONObject jObj = new JSONObject();
        try {
            JSONObject jObjData = new JSONObject();
            addLocationAndSession(jObjData, true, true, true, context);
            jObjData.put("roomid", roomId);
            jObjData.put("msgid", msgId);
            jObjData.put("recordnum", recordNum);
            jObj.put("data", jObjData);

            String req = jObj.toString();
            DLog.i("getMasterHistoryMessages req", req);
            url = getServerUrl("serv_getoldmsg_shall.php");
            resp = PostParam.Testparam(url, req);
            DLog.i("getMasterHistoryMessages resp", resp);
            if (resp != null)
                result = ShowselfJsonParser.parseMasterHistoryMessages(resp);
            result = handleStatus(result, context);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sends a room interaction selected by action, and action is also handed to the parser so it
     * can read the response for that action. Each optional field has its own absence marker. uid
     * uses 0, note and note1 use null, flag uses -1, and game_id must be above 0 to be sent. For
     * example, uid 0, flag -1 and game_id 0 send only roomid, def_anonymous and action beyond the
     * common fields.
     */
    public HashMap<Object, Object> sendPrivilegeRequest(int roomId, int uid, int action, String note, String note1, int flag, int game_id, int def_anonymous, Context context) {
        String url;
        String resp = null;
        HashMap<Object, Object> result = null;
        JSONObject jObj = new JSONObject();
        try {
            JSONObject jObjData = new JSONObject();
            addLocationAndSession(jObjData, true, true, true, context);
            jObjData.put("roomid", roomId);
            jObjData.put("def_anonymous", def_anonymous);
            // The target user is included only for a non-zero uid.
            if (uid != 0) {
                jObjData.put("fuid", uid);
            }
            jObjData.put("action", action);
            if (note != null) {
                jObjData.put("note", note);
            }
            if (note1 != null) {
                jObjData.put("note1", note1);
            }
            // flag uses -1 as its marker, so a flag of 0 is still sent.
            if (flag != -1) {
                jObjData.put("flag", flag);
            }
            // game_id is sent under the key "gameid", and only when it is positive.
            if(game_id > 0){
                jObjData.put("gameid", game_id);
            }
            jObj.put("data", jObjData);

            String req = jObj.toString();
            DLog.e("sendPrivilegeRequest req", req);
            url = getServerUrl("serv_interact_shall.php");
            resp = PostParam.Testparam(url, req);
            DLog.e("sendPrivilegeRequest resp", resp);
            if (resp != null)
                result = ShowselfJsonParser.parsePrivilegeRequest(resp,action);
            // Unlike most methods here, handleStatus is skipped when parsing produced nothing, so
            // a missing response returns null without going through it.
            if (result != null)
                result = handleStatus(result, context);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Requests one page of room visitors, with startindex as the offset and recordnum as the page
     * size. It uses the ShowSelfApp instance as its context.
     */
    public HashMap<Object, Object> getShowMembers(int roomId, int type, int start, int recordnum) {
        String url;
        String resp = null;
        HashMap<Object, Object> result = null;
        JSONObject jObj = new JSONObject();
        try {
            JSONObject jObjData = new JSONObject();
            addLocationAndSession(jObjData, true, true, true, ShowSelfApp.getInstance());
            jObjData.put("roomid", roomId);
            jObjData.put("type", type);
            jObjData.put("startindex", start);
            jObjData.put("recordnum", recordnum);
            jObj.put("data", jObjData);
            String req = jObj.toString();
            DLog.i("getShowMembers req", req);
            url = getServerUrl("serv_getvisiters_shall.php");
            resp = PostParam.Testparam(url, req);
            DLog.i("getShowMembers resp", resp);
            if (resp != null) {
                result = ShowselfJsonParser.parseShowMembers(resp);
                // The requested type is copied into the parsed map, so the caller can tell which
                // member list a response answers, even when several are loaded.
                if (result != null) {
                    result.put("type",type);
                }
            }
            result = handleStatus(result, ShowSelfApp.getInstance());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Parses the gift response inline instead of through ShowselfJsonParser. result starts as an
     * empty map, so the caller gets a map even when nothing was received, except in the early
     * return below. giftCount -1, giftTplId 0 and a null category mark their fields as absent.
     */
    public HashMap<Object, Object> sendShowGift(int type, int roomId, int targetId, int giftCount, int giftId, int giftTplId, String category) {
        String url;
        String resp = null;
        // The map is created up front because the "connect" flag and status fields are added step
        // by step below.
        HashMap<Object, Object> result = new HashMap<>();
        try {
            JSONObject jObj = new JSONObject();
            JSONObject jObjData = new JSONObject();
            addLocationAndSession(jObjData, true, true, true, ShowSelfApp.getInstance());
            jObjData.put("roomid", roomId);
            if (category != null) {
                jObjData.put("category", category);
            }
            if (giftCount != -1) {
                jObjData.put("giftcount", giftCount);
            }
            jObjData.put("type", type);
            jObjData.put("fuid", targetId);
            jObjData.put("gids", giftId);
            if (giftTplId != 0) {
                jObjData.put("gifttpl_id", giftTplId);
            }

            jObj.put("data", jObjData);

            String req = jObj.toString();
            DLog.i("sendShowGift req", req);
            url = getServerUrl("serv_givegift_shall.php");
            resp = PostParam.Testparam(url, req);
            DLog.i("sendShowGift resp", resp);
            if (resp != null) {
                // A response body of the literal text "fail" is recorded as connect 1. Any other
                // non-null body gets connect 0 and is read as JSON.
                if (resp.equals("fail")) {
                    result.put("connect", 1);
                } else {
                    result.put("connect", 0);
                    JSONObject data = new JSONObject(resp);
                    JSONObject jObjStatus = data.optJSONObject(ShowselfJsonParser.STATUS_KEY);
                    JSONObject jObjResult = data.optJSONObject(ShowselfJsonParser.DATA_KEY);
                    // A response with no status object returns null directly and skips
                    // handleStatus, unlike every other path in this method.
                    if (jObjStatus == null)
                        return null;
                    // statuscode is read as a string and parsed, so both "0" and 0 give 0. A
                    // missing key yields "", and parseInt then throws. The broad catch handles
                    // that, leaving a map that holds only connect 0.
                    int statusCode = Integer.parseInt(jObjStatus.optString("statuscode"));
                    String statusMessage = jObjStatus.optString("message");
                    result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
                    result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, statusMessage);
                    if (statusCode == 0) {
                        int money = jObjResult.optInt("money");
                        String anim_url = jObjResult.optString("anim_url");
                        result.put("money", money);
                        result.put("anim", anim_url);
                        result.put("flower",jObjResult.optInt("flower"));
                        result.put("flowernum", jObjResult.optInt("flower_user_num"));
                        result.put("descr", jObjResult.optString("descr"));
                        result.put("flower_verify_time", jObjResult.optInt("flower_verify_time"));
                        result.put("event_cost", jObjResult.optInt("event_cost"));
                        result.put("eventTypeId", jObjResult.optInt("eventTypeId"));
                        result.put("eventSubtype", jObjResult.optString("eventSubtype"));
                        // The optional gift list is turned into a LinkedHashMap keyed by each
                        // entry's "tag", which keeps the server's order. The map is stored only
                        // when the array is present and not empty.
                        JSONArray giftArr = jObjResult.optJSONArray("gift_list");
                        if (giftArr != null && giftArr.length() > 0){
                            LinkedHashMap<String,GiftBean> giftMap = new LinkedHashMap<>();
                            int size = giftArr.length();
                            for(int i = 0; i < size; i++){
                                JSONObject jsonObject = giftArr.optJSONObject(i);
                                String tag = jsonObject.optString("tag");
                                GiftBean giftBean = GiftBean.jsonToBean(tag,jsonObject);
                                // If two entries share a tag, the later GiftBean replaces the
                                // earlier one, but the key keeps the position of its first
                                // occurrence.
                                giftMap.put(tag,giftBean);
                            }
                            result.put("gift_list",giftMap);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any parse or number error ends up here, and the partly filled map still goes through
            // handleStatus below.
            e.printStackTrace();
        }
        // handleStatus runs outside the try block, so it is applied whether or not parsing failed.
        return handleStatus(result, ShowSelfApp.getInstance());
    }

    /**
     * Sends a gift outside a room. count is never put in the request; it and propId go only to
     * parsePackageGift. The initial empty map is replaced by the parser's result, or by
     * handleStatus's return when there is no response.
     */
    public HashMap<Object, Object> sendChatGift(int targetId, int propId, int giftTplId, int count, String category) {
        String url;
        String resp = null;
        HashMap<Object, Object> result = new HashMap<>();
        try {
            JSONObject jObj = new JSONObject();
            JSONObject jObjData = new JSONObject();
            addLocationAndSession(jObjData, true, true, true, ShowSelfApp.getInstance());
            if (category != null) {
                jObjData.put("category", category);
            }
            jObjData.put("fuid", targetId);
            jObjData.put("gids", propId);
            if (giftTplId != 0) {
                jObjData.put("gifttpl_id", giftTplId);
            }
            jObj.put("data", jObjData);

            String req = jObj.toString();
            DLog.i("sendChatGift req", req);
            url = getServerUrl("serv_sendgiftwithoutroom.php");
            resp = PostParam.Testparam(url, req);
            DLog.i("sendChatGift resp", resp);
            if (resp != null)
                result = ShowselfJsonParser.parsePackageGift(resp, propId, count);

            // handleStatus is reached even when resp is null, so the empty map created above is
            // passed through it.
            result = handleStatus(result, ShowSelfApp.getInstance());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Fetches the gift details for one target user, sent as "fuid".
     */
    public HashMap<Object, Object> getChatGiftInfo(int targetId) {
        String url;
        String resp = null;
        HashMap<Object, Object> result = null;
        JSONObject jObj = new JSONObject();
        try {
            JSONObject jObjData = new JSONObject();
            addLocationAndSession(jObjData, true, true, true, ShowSelfApp.getInstance());
            jObjData.put("fuid", targetId);
            jObj.put("data", jObjData);

            String req = jObj.toString();
            DLog.i("getChatGiftInfo req", req);
            url = getServerUrl("serv_getgift_detail.php");
            resp = PostParam.Testparam(url, req);
            DLog.i("getChatGiftInfo resp", resp);
            if (resp != null)
                result = ShowselfJsonParser.parseChatGiftInfo(resp);

            result = handleStatus(result, ShowSelfApp.getInstance());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds a REST URL from a path with a "%d" placeholder and an empty parameter map, then fills
     * in the room id.
     */
    public HashMap<Object, Object> getRoomMember(int rid) {
        String url;
        String resp = null;
        HashMap<Object, Object> result = null;
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        url = getCoalesceJavaUrl("v2/rooms/%d/members/users", params);
        // String.format fills the "%d" that survives getCoalesceJavaUrl, so rid 1024 puts
        // "v2/rooms/1024/members/users" into the URL. The returned URL must hold no other percent
        // sequences, or format would read them as specifiers.
        url = String.format(url, rid);
        resp = PostParam.getHttp(url);

        DLog.i("getRoomMember resp", resp);
        if (resp != null)
            result = ShowselfJsonParser.parseRommMemberList(resp);

        return handleStatus(result, ShowSelfApp.getInstance());
    }

    /**
     * Looks up one song by id through a GET request. The "%s" in the path is filled after
     * getCoalesceJavaUrl returns, in the same way as getRoomMember, and the response goes through
     * the same song-list parser as a search.
     */
    public HashMap<Object, Object> getSong(String songId) {
        String url;
        String resp = null;
        HashMap<Object, Object> result = null;
        url = String.format(getCoalesceJavaUrl("v2/song/%s", new HashMap<Object, Object>()), songId);
        resp = PostParam.getHttp(url);

        DLog.i("getRoomMember resp", resp);
        if (resp != null)
            result = ShowselfJsonParser.parseSearchSongList(resp);

        return handleStatus(result, ShowSelfApp.getInstance());
    }

    /**
     * Searches songs by name with a GET request that carries the encoded name as the "searchTxt"
     * parameter.
     */
    public HashMap<Object, Object> searchSong(String songName) {
        String url;
        String resp = null;
        HashMap<Object, Object> result = null;
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        try {
            // The name is form-encoded before it becomes a parameter, so "a b" is sent as "a+b".
            // Java always supports UTF-8, so the catch is not expected to run; if it did,
            // searchTxt would be missing.
            params.put("searchTxt", URLEncoder.encode(songName, "UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        url = getCoalesceJavaUrl("v2/song/search", params);
        resp = PostParam.getHttp(url);

        DLog.i("getRoomMember resp", resp);
        if (resp != null)
            result = ShowselfJsonParser.parseSearchSongList(resp);

        return handleStatus(result, ShowSelfApp.getInstance());
    }

    /**
     * Opens a red packet through the REST API with a JSON POST. Both ids go into the URL path, not
     * the body.
     */
    public HashMap<Object, Object> openRedPacket(int uid, int redPacketId, int packetGameId, int packetType, int isFollowed) {
        String url;
        String resp = null;
        HashMap<Object, Object> result = null;
        HashMap<Object, Object> params = new HashMap<>();
        JSONObject jObj = new JSONObject();
        try {
            JSONObject jObjData = new JSONObject();
            addLocationAndSession(jObjData, true, true, true, ShowSelfApp.getInstance());
            jObjData.put("uid", uid);
            // The login session id is written into the body as "sessionid", and it is also sent as
            // the accessToken parameter below. Any sessionid that addLocationAndSession set is
            // replaced.
            jObjData.put("sessionid", SharePrenceUtil.getLonginInfo(ShowSelfApp.getInstance()).getSessionId());
            jObjData.put("packetType", packetType);
            jObjData.put("isFollowed", isFollowed);
            jObj.put("data", jObjData);
            String req = jObj.toString();
            DLog.i("getChatGiftInfo req", req);
            params.put("accessToken", SharePrenceUtil.getLonginInfo(ShowSelfApp.getInstance()).getSessionId());
            // The ints are formatted with %s before getCoalesceJavaUrl sees the path, so
            // redPacketId 12 and packetGameId 3 give "v2/ygames/redpacket/12/packetgames/3".
            url = getCoalesceJavaUrl(String.format("v2/ygames/redpacket/%s/packetgames/%s", redPacketId, packetGameId),
                    params);
            // The four-argument Testparam is given "application/json" as the content type for this
            // REST endpoint.
            resp = PostParam.Testparam(url, req, "application/json", false);
            DLog.i("getCardAchivement resp", resp);
            if (resp != null) {
                result = ShowselfJsonParser.parseOpenRedPacket(resp);
            }
            result = handleStatus(result, ShowSelfApp.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Closes one packet game with a POST to the "/close" path. The body carries only uid beyond
     * the common fields, and the reply is read by the same parser that sendRedPacket uses.
     */
    public HashMap<Object, Object> closeRedPacket(int uid, int redPacketId, int packetGameId) {
        String url;
        String resp = null;
        HashMap<Object, Object> result = null;
        HashMap<Object, Object> params = new HashMap<>();
        JSONObject jObj = new JSONObject();
        try {
            JSONObject jObjData = new JSONObject();
            addLocationAndSession(jObjData, true, true, true, ShowSelfApp.getInstance());
            jObjData.put("uid", uid);
            jObj.put("data", jObjData);
            String req = jObj.toString();
            DLog.i("getChatGiftInfo req", req);
            params.put("accessToken", SharePrenceUtil.getLonginInfo(ShowSelfApp.getInstance()).getSessionId());
            url = getCoalesceJavaUrl(String.format("v2/ygames/redpacket/%s/packetgames/%s/close", redPacketId, packetGameId)
                    , params);
            resp = PostParam.Testparam(url, req, "application/json", false);
            DLog.i("getCardAchivement resp", resp);
            if (resp != null) {
                result = ShowselfJsonParser.parseSendRedPacket(resp);
            }
            result = handleStatus(result, ShowSelfApp.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads the red-packet settings with a GET. The only thing added to the URL is the session id
     * as accessToken; the JSON body built first is only logged.
     */
    public HashMap<Object, Object> getRedPacketSet() {
        String url;
        String resp = null;
        HashMap<Object, Object> result = null;
        HashMap<Object, Object> params = new HashMap<>();
        JSONObject jObj = new JSONObject();
        try {
            JSONObject jObjData = new JSONObject();
            addLocationAndSession(jObjData, true, true, true, ShowSelfApp.getInstance());
            jObj.put("data", jObjData);
            String req = jObj.toString();
            DLog.i("getRedPacketSet req", req);
            params.put("accessToken", SharePrenceUtil.getLonginInfo(ShowSelfApp.getInstance()).getSessionId());
            url = getCoalesceJavaUrl("v2/ygames/redpacket/setting", params);
            // This is a GET, so req is not sent.
            resp = PostParam.getHttp(url);
            DLog.i("getRedPacketSet resp", resp);
            if (resp != null) {
                result = ShowselfJsonParser.parseRedPacketSet(resp);
            }
            result = handleStatus(result, ShowSelfApp.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Creates packet games for a red packet. coinAmount and copies are sent exactly as the
     * caller's strings. redPacketId is turned into a string before formatting, so 12 gives
     * "v2/ygames/redpacket/12/packetgames". As in openRedPacket, the session id goes both in the
     * body and as accessToken.
     */
    public HashMap<Object, Object> SendRedPacket(int uid, String coinAmount, String copies, int redPacketId, int type) {
        String url;
        String resp = null;
        HashMap<Object, Object> result = null;
        HashMap<Object, Object> params = new HashMap<>();
        JSONObject jObj = new JSONObject();
        try {
            JSONObject jObjData = new JSONObject();
            addLocationAndSession(jObjData, true, true, true, ShowSelfApp.getInstance());
            jObjData.put("uid", uid);
            jObjData.put("coinAmount", coinAmount);
            jObjData.put("copies", copies);
            jObjData.put("sessionid", SharePrenceUtil.getLonginInfo(ShowSelfApp.getInstance()).getSessionId());
            jObjData.put("packetType", type);
            jObj.put("data", jObjData);
            String req = jObj.toString();
            DLog.i("getRedPacketSet req", req);
            params.put("accessToken", SharePrenceUtil.getLonginInfo(ShowSelfApp.getInstance()).getSessionId());
            url = getCoalesceJavaUrl(String.format("v2/ygames/redpacket/%s/packetgames", "" + redPacketId)
                    , params);
            resp = PostParam.Testparam(url, req, "application/json", false);
            DLog.i("getRedPacketSet resp", resp);
            if (resp != null) {
                result = ShowselfJsonParser.parseSendRedPacket(resp);
            }
            result = handleStatus(result, ShowSelfApp.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Loads the prop list for the anchor whose uid is given, sent as "anchor_uid".
     */
    public HashMap<Object, Object> getShowPropList(int uid) {
        String url;
        String resp = null;
        HashMap<Object, Object> result = null;
        JSONObject jObj = new JSONObject();
        try {
            JSONObject jObjData = new JSONObject();
            addLocationAndSession(jObjData, true, true, true, ShowSelfApp.getInstance());
            jObjData.put("anchor_uid", uid);
            jObj.put("data", jObjData);
            String req = jObj.toString();
            DLog.i("getPropList req", req);
            url = getServerUrl("serv_getprop_shall.php");
            resp = PostParam.Testparam(url, req);
            DLog.i("getPropList resp", resp);
            if (resp != null) {
                result = ShowselfJsonParser.parseShowProp(resp);
            }
            result = handleStatus(result, ShowSelfApp.getInstance());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Fetches room notifications for a room and anchor, with res_ver sent as given. The parsed map
     * is returned as it is, without handleStatus, so a null response returns null.
     */
    public HashMap<Object, Object> getShowNotify(int rid, int uid, int res_ver) {
        String url;
        String resp = null;
        HashMap<Object, Object> result = null;
        JSONObject jObj = new JSONObject();
        try {
            JSONObject jObjData = new JSONObject();
            addLocationAndSession(jObjData, true, true, true, ShowSelfApp.getInstance());
            jObjData.put("anchor_uid", uid);
            jObjData.put("roomid", rid);
            jObjData.put("res_ver", res_ver);
            jObj.put("data", jObjData);
            String req = jObj.toString();
            DLog.i("syncReq", req);
            url = getServerUrl("serv_getnotif_shall.php");
            resp = PostParam.Testparam(url, req);
            DLog.i("syncResp", resp);
            if (resp != null) {
                result = ShowselfJsonParser.parseShowNotify(resp);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Loads one page of rooms. A null attend leaves "type" out of the body, so only startindex and
     * recordnum are sent beyond the common fields.
     */
    public HashMap<Object, Object> getFllowRoomList(Integer attend, int startIndex, int recordNum) {
        String url;
        String resp = null;
        HashMap<Object, Object> result = null;
        JSONObject jObj = new JSONObject();
        try {
            JSONObject jObjData = new JSONObject();
            addLocationAndSession(jObjData, true, true, true, ShowSelfApp.getInstance());
            jObjData.put("startindex", startIndex);
            jObjData.put("recordnum", recordNum);
            if (attend != null) {
                jObjData.put("type", attend);
            }
            jObj.put("data", jObjData);
            String req = jObj.toString();
            DLog.i("getFllowRoomList req", req);
            url = getServerUrl("serv_get_shalllist.php");
            resp = PostParam.Testparam(url, req);
            DLog.i("getFllowRoomList resp", resp);
            if (resp != null) {
                // The parser is told to read the room list from the response's "rooms" field.
                result = ShowselfJsonParser.parseShowRoomList(resp, "rooms");
            }
            result = handleStatus(result, ShowSelfApp.getInstance());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

	/*
	 * Each public method makes one server call and hands back its reply as a HashMap. Read-only
	 * lookups build a GET URL from a path plus a map of query parameters through getJavaMapUrl or
	 * getCoalesceJavaUrl. Actions that change something instead wrap fields from addLocationAndSession
	 * and their own values in a {"data": {...}} JSON envelope and send it with PostParam. The reply
	 * string goes to one ShowselfJsonParser (or GetStorePropParser) method, and the result is passed
	 * through handleStatus before returning. The class keeps no fields, so calls share no state and
	 * can be made in any order.
	 */
	/**
	 * Builds server requests, sends them and turns the replies into maps.
	 */
    /**
     * Sends a GET to v2/homepage/rooms/{tag_id} with startindex and recordnum as query parameters.
     * The reply's "rooms" array is parsed by parseShowRoomList. When PostParam gives back null,
     * handleStatus receives null.
     */
    public HashMap<Object, Object> getRoomTagList(Integer tag_id, int startindex, int recordnum) {//获取直播列表
        JSONObject jsonObjectOut = new JSONObject();
        HashMap<Object, Object> mapReturn = null;
        try {

            JSONObject jsonObject = new JSONObject();
            addLocationAndSession(jsonObject, true, true, true, ShowSelfApp.getInstance());
            jsonObject.put("startindex", startindex);
            jsonObject.put("recordnum", recordnum);
            // tag_id is an Integer so callers can leave it out; the key goes into the JSON
            // envelope only when a value is given.
            if (tag_id != null) {
                jsonObject.put("tag_id", tag_id);
            }
            jsonObjectOut.put("data", jsonObject);

            DLog.i("getRoomTagList req", jsonObjectOut.toString());
            HashMap<Object, Object> map = new HashMap<Object, Object>();
            map.put("startindex", startindex);
            map.put("recordnum", recordnum);
            // Concatenating with "" turns the id into text for the %s slot, so tag_id 5 gives the
            // path v2/homepage/rooms/5.
            String strResp = PostParam.getHttp(getJavaMapUrl(String.format("v2/homepage/rooms/%s", tag_id + ""), map));
            DLog.i("getRoomTagList resp", strResp);
            if (strResp != null) {
                mapReturn = ShowselfJsonParser.parseShowRoomList(strResp, "rooms");
            }
            mapReturn = handleStatus(mapReturn, ShowSelfApp.getInstance());
        } catch (JSONException e) {
            // A JSONException from building the envelope or from parsing lands here and skips
            // handleStatus. mapReturn stays null if the exception came before parsing.
            e.printStackTrace();
        }

        return mapReturn;
    }

    /**
     * Sends a plain GET with no JSON envelope, for example school_id 12 with startindex 0 and
     * recordnum 20 asks for v2/homepage/themerooms/12 with those two query parameters. Rooms are
     * read from the "rooms" key, as in getRoomTagList.
     */
    public HashMap<Object, Object> getShowRoomList(int startindex, int recordnum, int school_id) {//获取某个主题的直播间列表
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("startindex", startindex);
        map.put("recordnum", recordnum);
        String url = getJavaMapUrl(String.format("v2/homepage/themerooms/%s", school_id + ""), map);
        DLog.i("getAffinityAnnouncement req", url);
        String strResp = PostParam.getHttp(url);

        HashMap<Object, Object> mapReturn = null;
        if (strResp != null) {
            mapReturn = ShowselfJsonParser.parseShowRoomList(strResp, "rooms");
        }
        // handleStatus runs whether or not a reply arrived, so it may receive null.
        mapReturn = handleStatus(mapReturn, ShowSelfApp.getInstance());
        return mapReturn;
    }

    /**
     * Fetches v2/homepage/rooms/{uid} and parses the "roominfolist" key with parseShowRoomTheme
     * rather than a room list.
     */
    public HashMap<Object, Object> getShowRoomTheme(int uid) {//获取直播间主题信息
        JSONObject jsonObjectOut = new JSONObject();
        HashMap<Object, Object> mapReturn = null;
        try {
            JSONObject jsonObject = new JSONObject();
            addLocationAndSession(jsonObject, true, true, true, ShowSelfApp.getInstance());
            jsonObjectOut.put("data", jsonObject);

            DLog.i("getShowRoomTheme req", jsonObjectOut.toString());
            // String.format is applied to the URL that getServerJavaUrl returns, so the %s
            // placeholder has to come through getServerJavaUrl intact before uid fills it.
            String strResp = PostParam.getHttp(String.format(getServerJavaUrl("v2/homepage/rooms/%s"), uid + ""));
            DLog.i("getShowRoomTheme resp", strResp);
            if (strResp != null) {
                mapReturn = ShowselfJsonParser.parseShowRoomTheme(strResp, "roominfolist");
            }
            mapReturn = handleStatus(mapReturn, ShowSelfApp.getInstance());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mapReturn;
    }

    /**
     * Parses the reply inline instead of through a ShowselfJsonParser method. It sends the
     * diamonds argument under the key "c_id".
     */
    public HashMap<Object, Object> convertCoin(int diamonds) {//兑换谈呗
        // The map is created up front, not left null, so the "connect" flag can be stored even
        // when the reply is not JSON. A null reply returns this empty map after handleStatus.
        HashMap<Object, Object> mapReturn = new HashMap<Object, Object>();
        JSONObject jsonObjectOut = new JSONObject();
        String responseString = null;
        try {

            JSONObject jsonObject = new JSONObject();
            addLocationAndSession(jsonObject, true, true, true, ShowSelfApp.getInstance());
            jsonObject.put("c_id", diamonds);
            jsonObjectOut.put("data", jsonObject);
            String requestdate = jsonObjectOut.toString();

            DLog.i("convertCoin req", requestdate);
            responseString = PostParam.Testparam(getServerUrl("serv_exchangediamond.php"), jsonObjectOut.toString());
            DLog.i("convertCoin resp", responseString);
            if (responseString != null) {
                // A reply of exactly "fail" sets connect to 1 and nothing else is read. Any other
                // text sets connect to 0 and is parsed as a JSON object.
                if (responseString.equals("fail")) {
                    mapReturn.put("connect", 1);
                } else {
                    mapReturn.put("connect", 0);
                    JSONObject dataObject = new JSONObject(responseString);
                    JSONObject statusObject = dataObject.optJSONObject(ShowselfJsonParser.STATUS_KEY);
                    JSONObject mapDataObject = dataObject.optJSONObject(ShowselfJsonParser.DATA_KEY);
                    // Without a status object the method returns null at once, skipping
                    // handleStatus, so callers must cope with a null result here as well.
                    if (statusObject == null) {
                        return null;
                    }
                    // The status code is read as text and then parsed, so "0" becomes 0 and is
                    // stored with the message under the NetworkConstant keys.
                    int statuscode = Integer.parseInt(statusObject.optString("statuscode"));
                    String message = statusObject.optString("message");
                    mapReturn.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
                    mapReturn.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                    // Balances are read only on status 0. optInt gives 0 for a missing key, so a
                    // data object of {"money":100,"diamonds":5} stores money 100, diamonds 5 and
                    // goldingot 0.
                    if (statuscode == 0) {
                        int money = mapDataObject.optInt("money");
                        int diamond_num = mapDataObject.optInt("diamonds");

                        int goldingot = mapDataObject.optInt("goldingot");

                        mapReturn.put("money", money);
                        mapReturn.put("diamonds", diamond_num);

                        mapReturn.put("goldingot", goldingot);
                    }
                }
            }
            mapReturn = handleStatus(mapReturn, ShowSelfApp.getInstance());
        } catch (JSONException e) {
            // On a JSONException the map is returned as filled so far, for example holding only
            // connect 0 and the status entries, without going through handleStatus.
            e.printStackTrace();
        }

        return mapReturn;
    }

    /**
     * Posts paging, type, roomid and anchor_uid to serv_rcvgift_shall.php. The same type value is
     * handed to parseShowGiftNoticeOrPack, so the reply is read according to what was requested.
     */
    public HashMap<Object, Object> getGiftNotice(int type, int roomid, int anchor_uid, int startindex, int recordnum) {// 获取礼物周榜月榜和礼品包裹
        JSONObject jsonObjectOut = new JSONObject();
        HashMap<Object, Object> mapReturn = null;
        try {
            JSONObject jsonObject = new JSONObject();
            addLocationAndSession(jsonObject, true, true, true, ShowSelfApp.getInstance());
            jsonObject.put("startindex", startindex);
            jsonObject.put("recordnum", recordnum);
            jsonObject.put("type", type);
            jsonObject.put("roomid", roomid);
            jsonObject.put("anchor_uid", anchor_uid);
            jsonObjectOut.put("data", jsonObject);

            String requestdate = jsonObjectOut.toString();

            DLog.i("getGiftNotice req", requestdate);
            String strResp = PostParam.Testparam(getServerUrl("serv_rcvgift_shall.php"), jsonObjectOut.toString());
            DLog.i("getGiftNotice resp", strResp);
            if (strResp != null) {
                mapReturn = ShowselfJsonParser.parseShowGiftNoticeOrPack(strResp, type);
            }
            mapReturn = handleStatus(mapReturn, ShowSelfApp.getInstance());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mapReturn;
    }

    /**
     * Uses a GET with query parameters only. start maps to startindex and count to recordnum,
     * which is the reverse of the argument order.
     */
    public HashMap<Object, Object> getArmylist(int type, int count, int start) {// 获取军团周排行榜，1：本周，其他：上周
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("startindex", start);
        map.put("recordnum", count);
        String t1 = "last";
        // Only type 1 selects "this"; every other value, for example 0 or 2, requests
        // armyservice11/custarmygrouprank/weekrank/last.
        if (type == 1) {
            t1 = "this";
        }

        HashMap<Object, Object> mapReturn = null;
        String strResp = PostParam.getHttp(getJavaMapUrl("armyservice11/custarmygrouprank/weekrank/" + t1, map));
        DLog.i("getArmylist resp", strResp);
        if (strResp != null) {
            mapReturn = ShowselfJsonParser.parseArmyList(strResp);
        }
        mapReturn = handleStatus(mapReturn, ShowSelfApp.getInstance());
        return mapReturn;
    }

    /**
     * Sends monthBefore unchanged as a query parameter next to the paging values. The reply is
     * read by parsePKList.
     */
    public HashMap<Object, Object> getPKlist(int monthBefore, int num, int start) {// PK总榜
        HashMap<Object, Object> mapReturn = null;
        HashMap<Object, Object> map = new HashMap<Object, Object>();

        map.put("startindex", start);
        map.put("recordnum", num);
        map.put("monthBefore", monthBefore);
        //主播pk积分榜
        String strResp = PostParam.getHttp(getJavaMapUrl("v2/ygames/pkrank", map));

        DLog.i("getPKlist resp", strResp);
        if (strResp != null) {
            mapReturn = ShowselfJsonParser.parsePKList(strResp);
        }
        mapReturn = handleStatus(mapReturn, ShowSelfApp.getInstance());
        return mapReturn;
    }

    /**
     * The type argument is sent as the "terminal" query parameter, not as "type".
     */
    public HashMap<Object, Object> getViewerList(int uid, int roomid, int type, int num, int start) {// 进入直播间拉取贵族用户列表
        HashMap<Object, Object> mapReturn = null;
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("startindex", start);
        map.put("recordnum", num);
        map.put("terminal", type);

        // The explicit indexes put roomid first and uid second, so roomid 300 and uid 42 give
        // v2/yrooms/300/visitors/42.
        String strResp = PostParam.getHttp(getJavaMapUrl(String.format("v2/yrooms/%1$d/visitors/%2$d", roomid, uid), map));

        DLog.i("getViewerList resp", strResp);
        if (strResp != null) {
            mapReturn = ShowselfJsonParser.parseViewerList(strResp);
        }
        mapReturn = handleStatus(mapReturn, ShowSelfApp.getInstance());
        return mapReturn;
    }

    /**
     * Sends the team id string as the armyGroupId query parameter, with no paging values, and
     * reads the full member ranking.
     */
    public HashMap<Object, Object> getArmyContribution(String team_id) {   // 获取军团贡献列表
        HashMap<Object, Object> mapReturn = null;

        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("armyGroupId", team_id);

        String strResp = PostParam.getHttp(getJavaMapUrl("armyservice11/custarmygrouprank/memberrank", map));
        DLog.i("getArmyContribution resp", strResp);
        if (strResp != null) {
            mapReturn = ShowselfJsonParser.parseArmyContributionList(strResp);
        }
        mapReturn = handleStatus(mapReturn, ShowSelfApp.getInstance());
        return mapReturn;
    }

    /**
     * Sends the same armyGroupId parameter as getArmyContribution to the path ending in /top. It
     * parses the reply with parseArmyContributionTopList.
     */
    public HashMap<Object, Object> getArmyContributionTop(String team_id) {   // 获取军团贡献列表前几名
        HashMap<Object, Object> mapReturn = null;

        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("armyGroupId", team_id);
        String strResp = PostParam.getHttp(getJavaMapUrl("armyservice11/custarmygrouprank/memberrank/top", map));
        DLog.i("getArmyContribution resp", strResp);
        if (strResp != null) {
            mapReturn = ShowselfJsonParser.parseArmyContributionTopList(strResp);
        }
        mapReturn = handleStatus(mapReturn, ShowSelfApp.getInstance());
        return mapReturn;
    }

    /**
     * Sends the int team id as armyGroupId together with startindex and recordnum. handleStatus
     * gets the application instance rather than the context argument.
     */
    public HashMap<Object, Object> getArmyProtectList(int team_id, int start, int num, Context context) {   // 获取守护神排行榜
        HashMap<Object, Object> mapReturn = null;

        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("armyGroupId", team_id);
        map.put("startindex", start);
        map.put("recordnum", num);
        String strResp = PostParam.getHttp(getJavaMapUrl("armyservice11/custarmygrouprank/anchormember/page", map));
        DLog.i("getArmyContribution resp", strResp);
        if (strResp != null) {
            mapReturn = ShowselfJsonParser.parseArmyProtectList(strResp);
        }
        mapReturn = handleStatus(mapReturn, ShowSelfApp.getInstance());
        return mapReturn;
    }

    /**
     * Posts the session envelope to v2/mall/{type} and parses the reply with
     * GetStorePropParser.parseEmoji. Session fields come from the caller's context, but
     * handleStatus gets the application instance.
     */
    public HashMap<Object, Object> getStorePropList(int type, Context context) {   // 根据道具类型获取单项道具列表
        JSONObject jsonObjectOut = new JSONObject();
        HashMap<Object, Object> mapReturn = null;
        try {
            JSONObject jsonObject = new JSONObject();
            addLocationAndSession(jsonObject, true, true, true, context);
            jsonObjectOut.put("data", jsonObject);
            String requestdate = jsonObjectOut.toString();

            DLog.i("getArmyContribution req", requestdate);
            // As in getShowRoomTheme, the type is put into the URL after getServerJavaUrl builds
            // it, so type 3 gives .../v2/mall/3.
            String strResp = PostParam.Testparam(String.format(getServerJavaUrl("v2/mall/%s"), type + ""), jsonObjectOut.toString());
            DLog.i("getArmyContribution resp", strResp);
            if (strResp != null) {
                mapReturn = GetStorePropParser.parseEmoji(strResp);
            }
            mapReturn = handleStatus(mapReturn, ShowSelfApp.getInstance());
        } catch (Exception e) {
            // This catch takes any Exception, including runtime failures in parsing. The method
            // then returns what mapReturn held, without handleStatus.
            e.printStackTrace();
        }
        return mapReturn;
    }

    /**
     * Posts fuid inside the session envelope to GET_CARD_ACHIEVEMENT. The generic
     * parseJSONObjectResult reads the reply.
     */
    public HashMap<Object, Object> getCardAchivement(int fuid) {// 陪伴卡  查看陪伴卡
        JSONObject jsonObjectOut = new JSONObject();
        HashMap<Object, Object> mapReturn = null;
        try {

            JSONObject jsonObject = new JSONObject();
            addLocationAndSession(jsonObject, true, true, true, ShowSelfApp.getInstance());
            jsonObject.put("fuid", fuid);
            jsonObjectOut.put("data", jsonObject);

            String requestdate = jsonObjectOut.toString();

            DLog.i("getCardAchivement req", requestdate);
            String strResp = PostParam.Testparam(getServerUrl(NetworkConstant.GET_CARD_ACHIEVEMENT), jsonObjectOut.toString());
            DLog.i("getCardAchivement resp", strResp);
            if (strResp != null) {
                mapReturn = ShowselfJsonParser.parseJSONObjectResult(strResp);
            }
            mapReturn = handleStatus(mapReturn, ShowSelfApp.getInstance());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mapReturn;
    }

    /**
     * The query map stays empty, so both ids travel only in the path, for example uid 1 and
     * other_uid 2 give v2/closenessservices/users/1/closeness/2.
     */
    public HashMap<Object, Object> getAffinity(int uid, int other_uid) {//获取用户间当前亲密值
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        HashMap<Object, Object> mapReturn = null;
        String url = getCoalesceJavaUrl(String.format("v2/closenessservices/users/%s/closeness/%s", uid + "", other_uid + ""), map);
        DLog.i("getAffinity req", url);
        String strResp = PostParam.getHttp(url);
        DLog.i("getAffinity resp", strResp);
        if (strResp != null) {
            mapReturn = ShowselfJsonParser.parseCurrentAffinity(strResp);
        }
        mapReturn = handleStatus(mapReturn, ShowSelfApp.getInstance());
        return mapReturn;
    }

    /**
     * This endpoint pages with "start" and "count" rather than the startindex and recordnum keys
     * used elsewhere. type is passed through as a string.
     */
    public HashMap<Object, Object> getAffinityAnnouncement(int uid, int start, int num, String type) {//获取亲密榜单
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("type", type);
        map.put("start", start);
        map.put("count", num);
        String url = getCoalesceJavaUrl(String.format("v2/closenessservices/users/%s/closeness", uid + ""), map);
        DLog.i("getAffinityAnnouncement req", url);
        String strResp = PostParam.getHttp(url);
        DLog.i("getAffinityAnnouncement resp", strResp);
        HashMap<Object, Object> mapReturn = null;
        if (strResp != null) {
            mapReturn = ShowselfJsonParser.parseAffinityAnn(strResp);
        }
        mapReturn = handleStatus(mapReturn, ShowSelfApp.getInstance());
        return mapReturn;
    }

    /**
     * Takes no arguments: an empty parameter map is passed to getCoalesceJavaUrl and the reply
     * goes to parseAffinityRules.
     */
    public HashMap<Object, Object> getAffinityRules() {//获取亲密值规则
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        HashMap<Object, Object> mapReturn = null;
        String url = getCoalesceJavaUrl("v2/closenessservices/rules", map);
        DLog.i("getAffinityRules req", url);
        String strResp = PostParam.getHttp(url);
        DLog.i("getAffinityRules resp", strResp);
        if (strResp != null) {
            mapReturn = ShowselfJsonParser.parseAffinityRules(strResp);
        }
        mapReturn = handleStatus(mapReturn, ShowSelfApp.getInstance());
        return mapReturn;
    }

    /**
     * Posts uid inside the session envelope to getArmyGroupMemberInfo.do. Any Exception is caught,
     * as in getStorePropList.
     */
    public HashMap<Object, Object> getArmyJoinTeamGroup(int uid) {// 获取当前用户是否已经加入该家族，同时获取是否已经申请
        JSONObject jsonObjectOut = new JSONObject();
        HashMap<Object, Object> mapReturn = null;
        try {

            JSONObject jsonObject = new JSONObject();
            addLocationAndSession(jsonObject, true, true, true, ShowSelfApp.getInstance());
            jsonObject.put("uid", uid);
            jsonObjectOut.put("data", jsonObject);

            String requestdate = jsonObjectOut.toString();

            DLog.i("getArmyContribution req", requestdate);
            String strResp = PostParam.Testparam(getServerJavaUrl("armyservice11/armygroupmemberinfo/getArmyGroupMemberInfo.do"), jsonObjectOut.toString());
            DLog.i("getArmyContribution resp", strResp);
            if (strResp != null) {
                mapReturn = ShowselfJsonParser.parseArmyJoinTeamGroup(strResp);
            }
            mapReturn = handleStatus(mapReturn, ShowSelfApp.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mapReturn;
    }

    /**
     * Sends a plain GET with no session envelope. Here uid is formatted into the path with %d
     * before getServerJavaUrl is called, the reverse of the order in getShowRoomTheme.
     */
    public HashMap<Object, Object> getGuardRoomToDisplay(int uid) {// 获取要展示的守护房间
        HashMap<Object, Object> mapReturn = null;
        try {

            String strResp = PostParam.getHttp(getServerJavaUrl(String.format("v2/users/achievement/%d", uid)));
            DLog.i("getArmyContribution resp", strResp);
            if (strResp != null) {
                mapReturn = ShowselfJsonParser.parseGuardRoomToDisplay(strResp);
            }
            mapReturn = handleStatus(mapReturn, ShowSelfApp.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mapReturn;
    }


    /**
     * Posts msgbox 1 and the current time in the session envelope to GET_NOTIFICATION_URL. The
     * reply is parsed by parseShowSlefMsg.
     */
    public HashMap<Object, Object> getShowSelfMsg() {//获取秀场的消息
        // Integer division gives whole seconds, for example 123456 ms becomes 123. The value is
        // sent as "dateline".
        long time = System.currentTimeMillis() / 1000;
        JSONObject jsonObjectOut = new JSONObject();
        HashMap<Object, Object> mapReturn = null;
        try {

            JSONObject jsonObject = new JSONObject();
            addLocationAndSession(jsonObject, true, true, true, ShowSelfApp.getInstance());
            jsonObject.put("msgbox", 1);
            jsonObject.put("dateline", time);
            jsonObjectOut.put("data", jsonObject);

            String requestdate = jsonObjectOut.toString();

            DLog.i("getShowSelfMsg req", requestdate);
            String strResp = PostParam.Testparam(getServerUrl(NetworkConstant.GET_NOTIFICATION_URL), jsonObjectOut.toString());
            DLog.i("getShowSelfMsg resp", strResp);
            if (strResp != null) {
                mapReturn = ShowselfJsonParser.parseShowSlefMsg(strResp);
            }
            mapReturn = handleStatus(mapReturn, ShowSelfApp.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mapReturn;
    }

    /**
     * Posts the type inside the session envelope to GET_STOP_LIVE_INFO_MASTER. The reply is read
     * by parseStopLiveInofMaster.
     */
    public HashMap<Object, Object> getMasterStopLiveInfo(int type) {//主播停播时拉取消息
        JSONObject jsonObjectOut = new JSONObject();
        HashMap<Object, Object> mapReturn = null;
        try {

            JSONObject jsonObject = new JSONObject();
            addLocationAndSession(jsonObject, true, true, true, ShowSelfApp.getInstance());
            jsonObject.put("type", type);
            jsonObjectOut.put("data", jsonObject);

            String requestdate = jsonObjectOut.toString();

            DLog.i("getShowSelfMsg req", requestdate);
            String strResp = PostParam.Testparam(getServerUrl(NetworkConstant.GET_STOP_LIVE_INFO_MASTER), jsonObjectOut.toString());
            DLog.i("getShowSelfMsg resp", strResp);
            if (strResp != null) {
                mapReturn = ShowselfJsonParser.parseStopLiveInofMaster(strResp);
            }
            mapReturn = handleStatus(mapReturn, ShowSelfApp.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mapReturn;
    }

    /**
     * Posts the action value inside the session envelope to serv_interact_shall.php. The reply
     * goes to parseGetStartLiveAvatar.
     */
    public HashMap<Object, Object> getStartLiveAvatar(int action) {//获取主播头像
        JSONObject jsonObjectOut = new JSONObject();
        HashMap<Object, Object> mapReturn = null;
        try {

            JSONObject jsonObject = new JSONObject();
            addLocationAndSession(jsonObject, true, true, true, ShowSelfApp.getInstance());
            jsonObject.put("action", action);
            jsonObjectOut.put("data", jsonObject);

            String requestdate = jsonObjectOut.toString();

            DLog.i("getShowSelfMsg req", requestdate);
            String strResp = PostParam.Testparam(getServerUrl("serv_interact_shall.php"), jsonObjectOut.toString());
            DLog.i("getShowSelfMsg resp", strResp);
            if (strResp != null) {
                mapReturn = ShowselfJsonParser.parseGetStartLiveAvatar(strResp);
            }
            mapReturn = handleStatus(mapReturn, ShowSelfApp.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mapReturn;
    }

    /**
     * %s accepts the boxed int, so roomId 88 gives games/pkgame/room/88/status. No query
     * parameters are added.
     */
    public HashMap<Object, Object> getPKInfo(int roomId) {// 获取pk信息
        HashMap<Object, Object> mapReturn = null;
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        String url = getCoalesceJavaUrl(String.format("games/pkgame/room/%s/status", roomId), map);
        String strResp = PostParam.getHttp(url);
        DLog.i("getRoomTagList resp", strResp);
        if (strResp != null) {
            mapReturn = ShowselfJsonParser.parseGetPkInfo(strResp);
        }
        mapReturn = handleStatus(mapReturn, ShowSelfApp.getInstance());
        return mapReturn;
    }

    /**
     * Lists clothes with a GET that carries no parameters. The reply is read by parseClothList.
     */
    public HashMap<Object, Object> getClothList() {// 获取服装列表
        HashMap<Object, Object> mapReturn = null;
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        String url = getCoalesceJavaUrl("v2/users/clothes", map);
        DLog.i("getClothList req", url);
        String strResp = PostParam.getHttp(url);
        DLog.i("getClothList resp", strResp);
        if (strResp != null) {
            mapReturn = ShowselfJsonParser.parseClothList(strResp);
        }
        mapReturn = handleStatus(mapReturn, ShowSelfApp.getInstance());
        return mapReturn;
    }

    /**
     * Sends product_id under the key "adminPropId" to TASK_BUY_CLOTH. Both addLocationAndSession
     * and handleStatus use the caller's context.
     */
    public HashMap<Object, Object> bugClothFromHttp(int product_id, Context context) {// 购买服装
        JSONObject jsonObjectOut = new JSONObject();
        HashMap<Object, Object> mapReturn = null;
        try {

            JSONObject jsonObject = new JSONObject();
            addLocationAndSession(jsonObject, true, true, true, context);
            jsonObject.put("adminPropId", product_id);
            jsonObjectOut.put("data", jsonObject);

            String requestdate = jsonObjectOut.toString();

            DLog.i("buyProp:requestdate", requestdate);
            String responseString = PostParam.Testparam(getServerJavaUrl(NetworkConstant.TASK_BUY_CLOTH), jsonObjectOut.toString());
            DLog.i("buyProp:responseString", responseString);
            if (responseString != null) {
                mapReturn = ShowselfJsonParser.parseBuyClothResult(responseString);
            }
            mapReturn = handleStatus(mapReturn, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mapReturn;
    }

    /**
     * opt_type fills the format in GET_SILENTE_ATTACK_VALUE and action_type is sent as "type". The
     * body goes through PostParam.postParam, and neither request nor reply is logged.
     */
    public HashMap<Object, Object> getAttackValue(int uid, int fuid, int action_type, int opt_type) {//领取各种值
        JSONObject jsonObjectOut = new JSONObject();
        HashMap<Object, Object> mapReturn = null;
        try {
            JSONObject jsonObject = new JSONObject();
            addLocationAndSession(jsonObject, true, true, true, ShowSelfApp.getInstance());
            jsonObject.put("uid", uid);
            jsonObject.put("fuid", fuid);
            jsonObject.put("type", action_type);
            jsonObjectOut.put("data", jsonObject);

            String requestdate = jsonObjectOut.toString();
            String responseString = PostParam.postParam(getServerJavaUrl(String.format(NetworkConstant.GET_SILENTE_ATTACK_VALUE, opt_type)), requestdate);
            if (responseString != null) {
                mapReturn = ShowselfJsonParser.parseGetAttackValueResult(responseString);
            }
            mapReturn = handleStatus(mapReturn, ShowSelfApp.getInstance());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mapReturn;
    }

    /**
     * Builds the same envelope as getAttackValue, but sends it through PostParam.putParam to the
     * PUT_SILENTE path formatted with opt_type.
     */
    public HashMap<Object, Object> putSilente(int uid, int fuid, int action_type, int opt_type) {//添加禁言
        JSONObject jsonObjectOut = new JSONObject();
        HashMap<Object, Object> mapReturn = null;
        try {

            JSONObject jsonObject = new JSONObject();
            addLocationAndSession(jsonObject, true, true, true, ShowSelfApp.getInstance());
            jsonObject.put("uid", uid);
            jsonObject.put("fuid", fuid);
            jsonObject.put("type", action_type);
            jsonObjectOut.put("data", jsonObject);

            String requestdate = jsonObjectOut.toString();
            String responseString = PostParam.putParam(getServerJavaUrl(String.format(NetworkConstant.PUT_SILENTE, opt_type)), requestdate);
            if (responseString != null) {
                mapReturn = ShowselfJsonParser.parsePutSilenteResult(responseString);
            }
            mapReturn = handleStatus(mapReturn, ShowSelfApp.getInstance());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mapReturn;
    }

    /**
     * 获取充值对话框状态
     */
    public HashMap<Object, Object> getRechargeDialogState(int uid, int room_id, String saleKey) {
        // strResp first holds the request body and is then overwritten with the reply.
        String strResp = null;

        HashMap<Object, Object> mapReturn = new HashMap<Object, Object>();
        JSONObject objectOut = new JSONObject();
        try {
            JSONObject jsonObject = new JSONObject();
            // This is the only caller here that passes false as the third flag, and it uses
            // ShowSelfApp.getContext() for the session fields.
            addLocationAndSession(jsonObject, true, true, false, ShowSelfApp.getContext());
            jsonObject.put("uid", uid);
            jsonObject.put("roomId", room_id);
            jsonObject.put("saleKey", saleKey);
            objectOut.put("data", jsonObject);
            strResp = objectOut.toString();
        } catch (Exception e) {
            // If building the body fails, strResp stays null and is still passed to Testparam as
            // the body.
            e.printStackTrace();
        }
        strResp = PostParam.Testparam(getServerJavaUrl(NetworkConstant.RECHARGE_DIALOG_STATE), strResp);
        DLog.i("getRechargeDialogState resp", strResp);
        if (strResp != null) {
            // publicParse receives mapReturn along with the reply. The JSON object it returns is
            // stored under "data" only when it is non-null.
            JSONObject jsonObject = ShowselfJsonParser.publicParse(mapReturn, strResp);
            if (jsonObject != null) {
                mapReturn.put("data", jsonObject);
            }
        }

        mapReturn = handleStatus(mapReturn, ShowSelfApp.getInstance());
        return mapReturn;
    }

    /**
     * Updates the avatar. Query parameters isCheckDisable=false, fromApp=false and platform=3 are
     * always appended.
     */
    public HashMap<Object, Object> updateAvatar(String api, String path, Context context) {// 修改头像
        JSONObject jsonObjectOut = new JSONObject();
        HashMap<Object, Object> mapReturn = null;
        try {

            JSONObject jsonObject = new JSONObject();
            addLocationAndSession(jsonObject, true, true, true, context);
            File file;
            // With no path, file stays null; the check below tests path first so exists() is never
            // called on null.
            if (path != null) {
                file = new File(path);
            } else {
                file = null;
            }
            jsonObjectOut.put("data", jsonObject);

            String requestdate = jsonObjectOut.toString();

            String responseString = null;
            HashMap<Object, Object> map = new HashMap<Object, Object>();
            map.put("isCheckDisable", false);
            map.put("fromApp", false);
            map.put("platform", NetworkConstant.PLATFORM);
            // api must be a format string whose placeholder takes the logged-in user id read from
            // SharePrenceUtil.
            String url = getJavaMapUrl(String.format(api, SharePrenceUtil.getLonginInfo(context).getUserId()), map);
            // An existing file is uploaded through ParamImageFile under the field name "image". A
            // missing file or a null path sends the JSON envelope to the same URL instead.
            if (path != null && file.exists()) {
                responseString = PostParam.ParamImageFile(url, file, "image", "");
            } else {
                responseString = PostParam.Testparam(url, requestdate);
            }
            DLog.i("updateProfileWithUser:responseString", responseString);
            if (responseString != null) {
                mapReturn = ShowselfJsonParser.parseUpdateProfile(responseString);
            }
            mapReturn = handleStatus(mapReturn, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mapReturn;
    }

    /**
     * Sends nt, uid and version_str as query parameters to GET_VERSION_UPDATE_STATE. handleStatus
     * gets the caller's context.
     */
    public HashMap<Object, Object> getVersionUpdateState(int nt, int uid, String version_str, Context context) {//获取联系我并进行版本检测接口
        HashMap<Object, Object> mapReturn = null;
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        String strResp;
        map.put("nt", nt);
        map.put("uid", uid);
        map.put("version_str", version_str);

        strResp = PostParam.getHttp(getJavaMapUrl(NetworkConstant.GET_VERSION_UPDATE_STATE, map));
        DLog.i("feedBackAndCheckVersion:responseString", strResp);
        if (strResp != null) {
            mapReturn = ShowselfJsonParser.parseVersionUpdateState(strResp);
        }
        mapReturn = handleStatus(mapReturn, context);
        return mapReturn;
    }

    /**
     * Returns null for every input: no request is made and no argument is read.
     */
    public HashMap<Object, Object> uploadingAudio(int uid, String toIds, String path, String startPacketData, int grade, Context context) {
        return null;
    }

    /**
     * Like uploadingAudio, this returns null for every input and sends nothing.
     */
    public HashMap<Object, Object> uploadingVideo(int radioType, String userSecret, String path, String toUid, int userType,
                                                  String startPacketData, String friendPorfilestring, Context context) {
        return null;
    }

}
