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
			DLog.i("registerAccount:requestdate", requestJsonStr);
			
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
			DLog.i("loginWithAccount:requestString", requestJsonStr);

			String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.REGINSTER_LOGINMOBILE), requestJsonStr);
			DLog.i("loginWithAccount:responseString", responseString);

			// Type 0 tells handLoginResult this is a password login. Account and password are
			// passed, and token and expiry are null.
			resultMap = handLoginResult(responseString, 0, account, pass, null, null, context);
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
			DLog.i("loginWithAccount:requestString", requestJsonStr);

			// Same request as loginWithAccount except for the LOGIN_URL endpoint and the absence
			// of a "token" field.
			String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.LOGIN_URL), requestJsonStr);
			DLog.i("loginWithAccount:responseString", responseString);

			resultMap = handLoginResult(responseString,0, phoneNumber, pass,null,null, context);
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
			case 1:
				jsonReginfo.put("account", "sina" + openId);
				url = NetworkConstant.LOGIN_WITH_WEIBO;
				break;
			case 2:
				jsonReginfo.put("account", "qq" + openId);
				jsonReginfo.put("nickname", weiboName);
				jsonReginfo.put("gender", gender);
				jsonReginfo.put("figureurl_2", headUrl);
				url = NetworkConstant.LOGIN_WITH_QQ;
				break;
			case 3:
				jsonReginfo.put("account", "renren" + openId);
				url = NetworkConstant.LOGIN_WITH_RENREN;
				break;
			case 5:
				jsonReginfo.put("account", openId);
				url = NetworkConstant.LOGIN_WITH_WX;
				break;
			case 8:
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

			// Local state is updated only when loginInfo is non-null and has a session id at this
			// point. Otherwise nothing is saved and only resultMap is returned.
			if (loginInfo != null && loginInfo.getSessionId() != null) {
				// 更新本地
				switch (type) {
				case 1:
					loginInfo.setSinaWeiboId(openId);
					break;
				case 2:
					loginInfo.setQqOpenId(openId);
					break;
				case 3:
					loginInfo.setRenrenId(openId);
					break;
				case 5:
					loginInfo.setWxOpenId(openId);
					break;
				case 8:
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
		resultMap = handLoginVisitorResult(responseString,4,context);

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

			// On a session id, only the QQ open id, login type and token are updated before
			// saving.
			if (loginInfo != null && loginInfo.getSessionId() != null) {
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

}
