/*
 * Persists app state in Android SharedPreferences files: the login session, saved accounts, server
 * switches, notification and red-dot counters, beauty-filter levels, share payloads, search
 * history, game versions and the user's location. Almost every method is a save/get pair that
 * opens a named preference file, writes one key and commits it, or reads that key with a literal
 * default, so the default is what callers see before any save and after a clear. Some methods take
 * a Context, while most get one from ShowSelfApp or SJChatManager, so those only work once the
 * application object exists. The one shared in-memory state is the static login object:
 * SaveLoginUserInfo sets it and every getLonginInfo call refills it from the login_info file.
 * Several methods key their values by user id, show id or the current login's user id, so what
 * they return depends on which account the login file holds at the time.
 */
package com.alsania.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import chat.Emoji.SJEmoji.bean.SongData;
import chat.base.SJChatManager;
import chat.entity.NotificationNumber;

import com.galvavik.core.util.JsonUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.media.beauty.entity.Effect;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.Md5Info;
import com.alsania.domain.SystemInfo;
import com.alsania.domain.UserAccountInfo;
import com.alsania.resource.DefaultResourceProvider;
import com.alsania.resource.ResourceManager;
import com.alsania.show.bean.GameGradeInfo;
import com.alsania.ui.ShowSelfApp;
import com.taltatec.TaltaTecEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * sharedPreference存储
 */
public class SharePrenceUtil {

	/**
	 * Cached login object, shared by every caller. SaveLoginUserInfo replaces it with the caller's
	 * instance, and getLonginInfo creates it only when it is null and then overwrites its fields
	 * in place. Every LoginResultInfo returned by getLonginInfo is therefore this same object, and
	 * a later read changes values a caller already holds.
	 */
	private static LoginResultInfo loginInfo;

	/**
	 * Stores a successful login. It caches the given object, gives its session id to TaltaTecEngine,
	 * then writes each field into login_info under a key of its own name. The object must not be
	 * null, because its getters are called straight away. The keys here must match the ones
	 * getLonginInfo reads, or that field comes back as its default.
	 */
	public static void SaveLoginUserInfo(Context context, LoginResultInfo userInfo) {
		// The cache is set before anything is written, so getLonginInfo calls made while this
		// method is still running already see the new object.
		loginInfo = userInfo;
		// TaltaTecEngine 保存登录成功的信息
		TaltaTecEngine.getInstance().saveTaltaTecLoginInfo(loginInfo.getSessionId());
		// The network engine already has the new session id before this point. The preference
		// write happens after that hand-off and does not affect it.
		SharedPreferences sharedPreferences = context.getSharedPreferences("login_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("sessionId", loginInfo.getSessionId()); // 用户登录id（非重要）
		editor.putString("userName", loginInfo.getUserName()); // 用户名
		editor.putInt("gender", loginInfo.getGender()); // 性别
		editor.putInt("userId", loginInfo.getUserId()); // 用户id（重要）
		editor.putInt("showid", loginInfo.getShowid()); // 用户showid（重要）
		editor.putString("email", loginInfo.getEmail()); // Email
		editor.putString("avatar", loginInfo.getAvatar()); // 用户头像链接
		editor.putInt("photoNum", loginInfo.getPhotoNum()); // 照片数量
		editor.putString("mobile", loginInfo.getMobile()); // 手机号码
		editor.putString("accountString", loginInfo.getAccountString()); // 麦粒数
		editor.putInt("emailstatus", loginInfo.getEmailstatus()); // Email验证的状态(0,未验证，1已验证)
		editor.putInt("mobilestatus", loginInfo.getMobilestatus()); // 手机号码验证的状态(0,未验证，1已验证)
		editor.putInt("notificationInterval", loginInfo.getNotificationInterval()); // 保留字段
		editor.putInt("skyVersion", loginInfo.getSkyVersion()); // sky版本号
		editor.putString("skey", loginInfo.getSkey()); // Skey
		editor.putString("appVersion", loginInfo.getAppVersion()); // APP版本号
		editor.putInt("alterpwd", loginInfo.getAlterpwd()); // 是否修改登录密码 0：显示窗口；1：不显示窗口

		editor.putString("appUrl", loginInfo.getAppUrl()); // APP下载地址
		editor.putInt("xmppPort", loginInfo.getXmppPort()); // xmpp端口号
		editor.putString("xmppServer", loginInfo.getXmppServer()); // xmpp服务地址
		editor.putInt("client_timeout", loginInfo.getClient_timeout()); // 请求超时时间
		editor.putInt("client_retry_times", loginInfo.getClient_retry_times()); // 请求失败重新请求次数

		editor.putString("sinaWeiboId", loginInfo.getSinaWeiboId()); // 用户新浪微博ID
		editor.putString("wxOpenId", loginInfo.getWxOpenId()); // 用户微信ID
		editor.putString("qqOpenId", loginInfo.getQqOpenId()); // 用户QQ ID
		editor.putString("renrenId", loginInfo.getRenrenId()); // 用户人人网 ID
		editor.putInt("loginType", loginInfo.getLoginType()); // 登录类型:0为麦颗帐号登录;1为第三方帐号登录
		editor.putString("accessToken", loginInfo.getAccessToken()); // 令牌
		editor.putInt("partner", loginInfo.getPartner()); // 1填写邀请码
		// These four tab counters are public fields on LoginResultInfo rather than getter values.
		// getLonginInfo assigns them back to the fields in the same way.
		editor.putInt("discover_index", loginInfo.discover_index); // 【发现】标签页提醒数
		editor.putInt("homepage_index", loginInfo.homepage_index); // 【首页】红点
		editor.putInt("liveshow_index", loginInfo.liveshow_index); // 【关注】标签页提醒数
		editor.putInt("messagebox_index", loginInfo.messagebox_index);// 【消息】标签页提醒数
		editor.putString("intro", loginInfo.getIntro());             // 个人简介
		editor.putInt("taskDef", loginInfo.getTaskDef());
		editor.putInt("pop_senconds", loginInfo.pop_senconds);
		editor.putInt("pop_times", loginInfo.pop_times);
		editor.putString("annoucement", loginInfo.annoucement);      // 短信互动：公告
		editor.putInt("priv_letter_upload_switch", loginInfo.getPriv_letter_upload_switch());
		editor.putInt("shall_public_talk_node", loginInfo.getShall_public_talk_node());
		editor.putLong("cr_hours", loginInfo.getCr_hours());
		editor.putInt("customer_level", loginInfo.getCustomerLevel());
		editor.putString("audience_pay_qq", loginInfo.getAudience_pay_qq());
		editor.putString("discover_pay_qq", loginInfo.getDiscover_pay_qq());
		editor.putInt("spvswitch", loginInfo.getSpvswitch());
		editor.putInt("credit_level", loginInfo.getCredit_level());
		// This is the only boolean in login_info. getLonginInfo reads it with a default of false,
		// so an account saved before this key existed reads as not white-listed.
		editor.putBoolean("whiteUser", loginInfo.isWhiteUser());
		// commit writes synchronously and blocks until the file is on disk, so a read made right
		// after this call returns the new login.
		editor.commit();
	}

	/**
	 * Convenience overload that reads with the application context from ShowSelfApp.
	 */
	public static LoginResultInfo getLonginInfo() {
		return getLonginInfo(ShowSelfApp.getContext());
	}

	/**
	 * Rebuilds the cached login object from login_info and returns it. Any key that is missing
	 * reads as null for strings and 0 or false for the rest, so after deleteInfo the result is an
	 * empty login with userId 0 rather than null. Callers can rely on a non-null return.
	 */
	public static LoginResultInfo getLonginInfo(Context context) {
		// The object is created only on the first call, or when nothing has been saved yet. After
		// that, the same instance is refilled on every call.
		if (loginInfo == null) {
			loginInfo = new LoginResultInfo();
		}
		// Every call reads the file again, so each caller pays for about fifty lookups. The values
		// always reflect the latest commit, even one made through another method that writes
		// login_info, such as saveIsHideGame.
		SharedPreferences sharedPreferences = context.getSharedPreferences("login_info", Context.MODE_PRIVATE);
		loginInfo.setSessionId(sharedPreferences.getString("sessionId", null)); // 用户登录id（非重要）
		loginInfo.setUserName(sharedPreferences.getString("userName", null)); // 用户名
		loginInfo.setGender(sharedPreferences.getInt("gender", 0)); // 性别
		loginInfo.setUserId(sharedPreferences.getInt("userId", 0)); // 用户id（重要）
		loginInfo.setShowid(sharedPreferences.getInt("showid", 0)); // 用户showid（重要）
		loginInfo.setAlterpwd(sharedPreferences.getInt("alterpwd", 0));// 是否修改登录密码
		loginInfo.setEmail(sharedPreferences.getString("email", null)); // Email
		loginInfo.setAvatar(sharedPreferences.getString("avatar", null)); // 用户头像链接
		loginInfo.setPhotoNum(sharedPreferences.getInt("photoNum", 0)); // 照片数量
		loginInfo.setMobile(sharedPreferences.getString("mobile", null)); // 手机号码
		loginInfo.setAccountString(sharedPreferences.getString("accountString", null)); // 麦粒数
		loginInfo.setEmailstatus(sharedPreferences.getInt("emailstatus", 0)); // Email验证的状态(0,未验证，1已验证)
		loginInfo.setMobilestatus(sharedPreferences.getInt("mobilestatus", 0)); // 手机号码验证的状态(0,未验证，1已验证)
		loginInfo.setNotificationInterval(sharedPreferences.getInt("notificationInterval", 0)); // 保留字段
		loginInfo.setSkyVersion(sharedPreferences.getInt("skyVersion", 0)); // sky版本号
		loginInfo.setSkey(sharedPreferences.getString("skey", null)); // Skey
		loginInfo.setAppVersion(sharedPreferences.getString("appVersion", null)); // APP版本号
		loginInfo.setAppUrl(sharedPreferences.getString("appUrl", null)); // APP下载地址
		loginInfo.setXmppPort(sharedPreferences.getInt("xmppPort", 0)); // xmpp端口号
		loginInfo.setXmppServer(sharedPreferences.getString("xmppServer", null)); // xmpp服务地址
		loginInfo.setClient_timeout(sharedPreferences.getInt("client_timeout", 0)); // 请求超时时间
		loginInfo.setClient_retry_times(sharedPreferences.getInt("client_retry_times", 0)); // 请求失败重新请求次数
		loginInfo.setSinaWeiboId(sharedPreferences.getString("sinaWeiboId", null)); // 用户新浪微博ID
		loginInfo.setWxOpenId(sharedPreferences.getString("wxOpenId", null)); // 用户微信ID
		loginInfo.setQqOpenId(sharedPreferences.getString("qqOpenId", null)); // 用户QQ ID
		loginInfo.setRenrenId(sharedPreferences.getString("renrenId", null)); // 用户人人网 ID
		loginInfo.setLoginType(sharedPreferences.getInt("loginType", 0)); // 登录类型:0为麦颗帐号登录;1为第三方帐号登录
		loginInfo.setAccessToken(sharedPreferences.getString("accessToken", null)); // 令牌
		loginInfo.setPartner(sharedPreferences.getInt("partner", 0)); // 1填写邀请码
		loginInfo.discover_index = sharedPreferences.getInt("discover_index", 0);
		loginInfo.homepage_index = sharedPreferences.getInt("homepage_index", 0);
		loginInfo.liveshow_index = sharedPreferences.getInt("liveshow_index", 0);
		loginInfo.messagebox_index = sharedPreferences.getInt("messagebox_index", 0);
		// Unlike most string fields here, intro, audience_pay_qq and discover_pay_qq default to an
		// empty string instead of null.
		loginInfo.setIntro(sharedPreferences.getString("intro", ""));
		loginInfo.setTaskDef(sharedPreferences.getInt("taskDef", 0));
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
		loginInfo.setWhiteUser(sharedPreferences.getBoolean("whiteUser", false));
		// The returned reference is the static cache, not a copy.
		return loginInfo;
	}

	/**
	 * 删除登陆信息
	 * 
	 * @param context
	 */
	public static void deleteInfo(Context context) {
		// Logs out locally. It empties login_info and then removes its XML file. isHideGame lives
		// in the same file, so it is cleared too and reads back as its default of 1. The static
		// cache object is not reset, but the next getLonginInfo call overwrites it with default
		// values.
		SharedPreferences sharedPreferences = context.getSharedPreferences("login_info", Context.MODE_PRIVATE);
		// The clear is committed before the file is deleted, so the in-memory SharedPreferences
		// instance for login_info is also empty. Deleting the file alone would leave the old
		// values in memory until the process restarts.
		sharedPreferences.edit().clear().commit();
		// The path is built by hand from the package name, in the app's private data directory
		// where SharedPreferences keeps its XML files.
		File file = new File("/data/data/" + context.getPackageName().toString() + "/shared_prefs", "login_info.xml");
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * 保存服务端返回的MD5
	 */
	public static void SaveLocalMd5(Context context, String md5vlue) {
		// Stores the MD5 string returned by the server in the md5_info file. getLocalMd5 reads the
		// same key back, or null when nothing has been stored.
		SharedPreferences sharedPreferences = context.getSharedPreferences("md5_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("md5", md5vlue);
		editor.commit();
	}

	public static String getLocalMd5(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("md5_info", Context.MODE_PRIVATE);
		return sharedPreferences.getString("md5", null);

	}

	/**
	 * Stores a server MD5 check result, its message and its custom URL in the same md5_info file
	 * as the raw MD5, each under its own key.
	 */
	public static void SaveMd5Info(Context context, Md5Info md5Info) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("md5_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("md5ChecktResult", md5Info.check_result);
		editor.putString("md5Msg", md5Info.msg);
		editor.putString("md5Url", md5Info.custom_url);
		editor.commit();
	}

	/**
	 * Builds a new Md5Info on each call. When nothing was stored, the check result defaults to
	 * true and the URL and message to null, so a fresh install reads as a check that passed.
	 */
	public static Md5Info getMd5Info(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("md5_info", Context.MODE_PRIVATE);
		Md5Info md5Info = new Md5Info();
		md5Info.setCheckResult(sharedPreferences.getBoolean("md5ChecktResult", true));
		md5Info.setCustomUrl(sharedPreferences.getString("md5Url", null));
		md5Info.setMsg(sharedPreferences.getString("md5Msg", null));
		return md5Info;
	}
	/**
	 * 获取服务端 其它 开关状态
	 * 
	 * @param context
	 * @param key
	 *            开关的存储键
	 * @return
	 */
	public static boolean getShowselfOtherSwitch(Context context, String key) {
		// Reads one boolean from the lehai_other_switch file. A key never written by
		// SaveShowselfOtherSwitch returns false.
		SharedPreferences sharedPreferences = context.getSharedPreferences("lehai_other_switch", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean(key, false);
	}

	/**
	 * 保存服务端返回的 其它 开关状态
	 * 
	 * @param context
	 * @param tag
	 *            逗号分隔的type
	 *            1注册开关 
	 *            2任务开关 
	 *            3歌单开关
	 *            4金元宝开关
	 *            5311客服开关
	 */
	public static void SaveShowselfOtherSwitch(Context context, String tag) {
		// Turns a comma-separated list of type codes from the server into boolean keys in
		// lehai_other_switch. For example, "1,3" turns reg_switch and song_switch on and leaves
		// mission_switch and goldingot_switch off.
		SharedPreferences sharedPreferences = context.getSharedPreferences("lehai_other_switch", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// These five keys are first written as false in the same edit, so a code missing from this
		// call's list turns its switch off rather than keeping an older true value.
		editor.putBoolean("reg_switch", false);
		editor.putBoolean("mission_switch", false);
		editor.putBoolean("song_switch", false);
		editor.putBoolean("goldingot_switch", false);
		editor.putBoolean("customer_service_switch", false);
		// A null or empty tag skips parsing, which leaves all five reset switches false.
		if(!TextUtils.isEmpty(tag)){
			// Codes are matched exactly after the split with no trimming, so "1, 3" matches only
			// 1, because " 3" has a leading space. Unknown codes are ignored.
			String[] type=tag.split(",");
			for (int i = 0; i < type.length; i++) {
				if(type[i].equals("1")){
					editor.putBoolean("reg_switch", true);
				}else if(type[i].equals("2")){
					editor.putBoolean("mission_switch", true);
				}else if(type[i].equals("3")){
					editor.putBoolean("song_switch", true);
				}else if(type[i].equals("4")){
					editor.putBoolean("goldingot_switch", true);
				}
				else if(type[i].equals("5311")) {
					editor.putBoolean("customer_service_switch", true);
				}
			}
		}
		
		// The resets and the switches turned on are committed together, so readers never see a
		// state that is only half updated.
		editor.commit();
	}



	/**
	 * 保存登录用户信息
	 * 
	 * @param context
	 * @param userInfo
	 */
	public static void saveLoginAccount(Context context, UserAccountInfo userInfo) {
		// 先取本地已存数据
		List<UserAccountInfo> infos = getLoginAccountList(context);
		// getLoginAccountList never returns null in the code shown, so the else branch handles the
		// empty list by adding the account as the only entry.
		if (infos != null && infos.size() > 0) {
			// Position of the stored entry with the same uid. -1 means the account is new.
			int index = -1;
			// 判断列表是否存在已存登录信息
			for (int i = 0; i < infos.size(); i++) {
				// The loop does not stop at a match, so if duplicate uids exist, the last one is
				// the one replaced.
				if (infos.get(i).getUid() == userInfo.getUid()) {
					index = i;
				}
			}
			// An account that is already stored is replaced at the same position, so the list
			// order stays the same and its newer fields take over.
			if (index != -1) {
				infos.remove(index);
				infos.add(index, userInfo);
			} else {
				// 列表中不存在信息拼接在后面，最多保留10条
				if (infos.size() >= 10) {
					// Keeps at most 10 accounts. With 10 stored and a new uid arriving, the entry
					// at index 0 (the oldest one appended) is dropped, and the new one goes at the
					// end, so the size stays 10.
					infos.remove(0);
				}
				infos.add(userInfo);
			}
		} else {
			// Reached when nothing is stored, in which case getLoginAccountList returned a new
			// empty ArrayList that can be added to.
			infos.add(userInfo);
		}
		// The whole list is written back as one JSON string under account_list, replacing the
		// previous value.
		SharedPreferences sharedPreferences = context.getSharedPreferences("login_account_list", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Gson writes the UserAccountInfo fields, including the password that updateLoginAccount
		// keeps in sync.
		String json = new Gson().toJson(infos);
		editor.putString("account_list", json);
		editor.commit();
	}

	/**
	 * 获取本地保存的登录信息集合
	 * 
	 * @param context
	 * @return
	 */
	public static List<UserAccountInfo> getLoginAccountList(Context context) {
		// Reads the saved account list, stored as one Gson JSON array string under account_list in
		// login_account_list.
		SharedPreferences sharedPreferences = context.getSharedPreferences("login_account_list", Context.MODE_PRIVATE);
		String json = sharedPreferences.getString("account_list", "");
		// A missing or empty value skips parsing, and a new empty list is returned instead.
		if (!TextUtils.isEmpty(json)) {
			// The anonymous TypeToken subclass keeps the generic type, so Gson builds
			// UserAccountInfo objects rather than maps.
			return new Gson().fromJson(json, new TypeToken<List<UserAccountInfo>>() {
			}.getType());
		}
		return new ArrayList<UserAccountInfo>();
	}

	/**
	 * 删除本地登录信息
	 * 
	 * @param context
	 * @param uid
	 */
	public static void deleteLoginAccount(Context context, int uid) {
		// Removes the first account whose uid matches and saves the remaining list. When nothing
		// matches, nothing is written.
		List<UserAccountInfo> infos = getLoginAccountList(context);
		if (infos != null && infos.size() > 0) {
			int index = -1;
			// 判断列表是否存在已存登录信息
			for (int i = 0; i < infos.size(); i++) {
				if (uid == infos.get(i).getUid()) {
					index = i;
					// Only the first match is removed, unlike saveLoginAccount, which replaces the
					// last one.
					break;
				}
			}
			if (index != -1) {
				// 存在已存登录信息，删除该登录信息
				infos.remove(index);

				// The file is rewritten only when an entry was actually removed.
				SharedPreferences sharedPreferences = context.getSharedPreferences("login_account_list",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				String json = new Gson().toJson(infos);
				editor.putString("account_list", json);
				editor.commit();
			}
		}
	}

	/**
	 * 更新本地登录信息(密码)
	 * 
	 * @param context
	 * @param uid
	 * @param password
	 */
	public static void updateLoginAccount(Context context, int uid, String password) {
		// Updates the stored password of the first account with this uid. The file is written only
		// when the password actually differs.
		List<UserAccountInfo> infos = getLoginAccountList(context);
		if (infos != null && infos.size() > 0) {
			// 是否更新信息
			boolean updateFlag = false;
			// 判断列表是否存在已存登录信息
			for (int i = 0; i < infos.size(); i++) {
				// 匹对用户uid信息
				if (uid == infos.get(i).getUid()) {
					// 对比用户密码信息
					if (!infos.get(i).getPassword().equals(password)) {
						// The flag is set only on a real change, so calling this again with the
						// same password causes no disk write.
						updateFlag = true;
						infos.get(i).setPassword(password);
					}
					// The search stops at the first matching uid, whether or not anything changed.
					break;
				}
			}
			// With no matching uid, or an unchanged password, the stored list is left as it was.
			if (updateFlag) {
				SharedPreferences sharedPreferences = context.getSharedPreferences("login_account_list",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				String json = new Gson().toJson(infos);
				editor.putString("account_list", json);
				editor.commit();
			}
		}
	}

	/**
	 * 更新本地登录信息(头像名称等级信息)
	 * 
	 * @param context
	 * @param uid
	 * @param avatar
	 * @param userName
	 * @param levelUrl
	 */
	public static void updateLoginAccount(Context context, int uid, String avatar, String userName, String levelUrl) {
		// Updates the avatar, user name and level URL of the first account with this uid. If any
		// one of the three differs, all three are overwritten and the list is saved.
		List<UserAccountInfo> infos = getLoginAccountList(context);
		if (infos != null && infos.size() > 0) {
			// 是否更新信息
			boolean updateFlag = false;
			// 判断列表是否存在已存登录信息
			for (int i = 0; i < infos.size(); i++) {
				// 匹对用户uid信息
				if (uid == infos.get(i).getUid()) {
					// 对比用户头像昵称等级信息
					if (!infos.get(i).getAvatar().equals(avatar) || !infos.get(i).getUserName().equals(userName)
							|| !infos.get(i).getLevelUrl().equals(levelUrl)) {
						// One differing field is enough to rewrite all three from the arguments,
						// so each argument must carry the current value even when only one field
						// changed.
						updateFlag = true;
						// 执行更新操作
						infos.get(i).setAvatar(avatar);
						infos.get(i).setUserName(userName);
						infos.get(i).setLevelUrl(levelUrl);
					}
					// The search stops at the first match, like the password overload.
					break;
				}
			}
			if (updateFlag) {
				SharedPreferences sharedPreferences = context.getSharedPreferences("login_account_list",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				String json = new Gson().toJson(infos);
				editor.putString("account_list", json);
				editor.commit();
			}
		}
	}

	/**
	 * 保存搜索开关的开关状态
	 * 
	 * @param context
	 */
	public static void saveSearchSwitch(Context context, String searchSwitch) {
		// The search switch is stored as a string, not parsed. getSearchSwitch returns an empty
		// string until something is saved.
		SharedPreferences sharedPreferences = context.getSharedPreferences("elbedex_search_switch", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("search_switch", searchSwitch);
		editor.commit();
	}

	/**
	 * 取得保存的搜索开关的开关状态
	 * 
	 * @param context
	 * @return
	 */
	public static String getSearchSwitch(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("elbedex_search_switch", Context.MODE_PRIVATE);
		return sharedPreferences.getString("search_switch", "");
	}

	/**
	 * 存储system数据
	 * 
	 * @param context
	 * @param systemInfo
	 */
	public static void SaveSystemInfo(Context context, SystemInfo systemInfo) {
		// Writes the four SystemInfo values into system_info. This file also holds the update flag
		// and the host's play URL and uid, under other keys.
		SharedPreferences sharedPreferences = context.getSharedPreferences("system_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("sKeyString", systemInfo.getsKeyString());
		editor.putInt("sKeyVersion", systemInfo.getsKeyVersion());
		editor.putInt("defaultTimeOutSeconds", systemInfo.getDefaultTimeOutSeconds());
		editor.putInt("repeatRequestCount", systemInfo.getRepeatRequestCount());
		editor.commit();
	}

	/**
	 * 读取system数据
	 * 
	 * @param context
	 */
	public static SystemInfo getSystemInfo(Context context) {
		// The object from SystemInfo.getShareSystem() has its fields set in place and is then
		// returned, rather than a new object being built.
		SystemInfo systemInfo = SystemInfo.getShareSystem();
		SharedPreferences sharedPreferences = context.getSharedPreferences("system_info", Context.MODE_PRIVATE);
		systemInfo.setsKeyString(sharedPreferences.getString("sKeyString", "aaaaaaaaaaaaaaaa")); // 密钥字符串
		// Values that were never saved fall back to the literal defaults in these reads, so a
		// fresh install gets these fixed values for key version, timeout and retry count.
		systemInfo.setsKeyVersion(sharedPreferences.getInt("sKeyVersion", 5));// 密钥字符串版本
		systemInfo.setDefaultTimeOutSeconds(sharedPreferences.getInt("defaultTimeOutSeconds", 15));// 网络超时时间
		systemInfo.setRepeatRequestCount(sharedPreferences.getInt("repeatRequestCount", 1));// 请求失败次数
		return systemInfo;
	}

	/**
	 * 是否需要升级
	 */
	public static boolean isNeedupdata(Context context) {
		// Reads the update-needed flag from system_info, or false when it was never saved.
		SharedPreferences sharedPreferences = context.getSharedPreferences("system_info", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("isNeedUpdata", false);
	}

	/**
	 * 是否需要升级
	 */
	public static void saveIsNeedUpdata(boolean isNeedUpdata, Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("system_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("isNeedUpdata", isNeedUpdata);
		editor.commit();
	}

	/**
	 * 是否隐藏游戏 0：隐藏；1：不隐藏
	 * */
	public static int isHideGame(Context context) {
		// This flag is kept in login_info, not in its own file. deleteInfo clears it together with
		// the login, and it then reads back as 1.
		SharedPreferences sharedPreferences = context.getSharedPreferences("login_info", Context.MODE_PRIVATE);
		return sharedPreferences.getInt("isHideGame", 1);
	}

	/**
	 * 是否隐藏游戏 0：隐藏；1：不隐藏
	 */
	public static void saveIsHideGame(int isHideGame, Context context) {
		// Written to login_info with commit. It goes through the same file that SaveLoginUserInfo
		// and getLonginInfo use, but under a separate key that they do not touch.
		SharedPreferences sharedPreferences = context.getSharedPreferences("login_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("isHideGame", isHideGame);
		editor.commit();
	}

	/**
	 * 保存主播推流地址
	 */
	public static void savePlayingUrl(String urlStr, Context context) {
		// Stores the host's stream URL in system_info. getPlayingUrl returns an empty string when
		// nothing has been saved.
		SharedPreferences sharedPreferences = context.getSharedPreferences("system_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("play_url", urlStr);
		editor.commit();
	}

	/**
	 * 获取主播推流地址
	 */
	public static String getPlayingUrl(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("system_info", Context.MODE_PRIVATE);
		return sharedPreferences.getString("play_url", "");
	}

	/**
	 * 保存主播id
	 */
	public static void savePlayingUserId(int id, Context context) {
		// Stores the host's uid in system_info. getPlayingUserId returns 0 when nothing has been
		// saved.
		SharedPreferences sharedPreferences = context.getSharedPreferences("system_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("play_uid", id);
		editor.commit();
	}

	/**
	 * 获取主播id
	 */
	public static int getPlayingUserId(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("system_info", Context.MODE_PRIVATE);
		return sharedPreferences.getInt("play_uid", 0);
	}

	/**
	 * 保存动态so库是否存在标识
	 */
	public static void saveBaiduSo(boolean isexists, Context context) {
		// Boolean in the shared note file, which also holds last_medium_notif_time_ entries and
		// the nm key. It defaults to false.
		SharedPreferences sharedPreferences = context.getSharedPreferences("note", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("so_isexists", isexists);
		editor.commit();
	}

	/**
	 * 获取动态so库是否存在标识
	 */
	public static boolean getBaiduSo(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("note", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("so_isexists", false);
	}

	/**
	 * 保存推送的用户中奖信息
	 */
	public static void saveLuckUser(int showId, int uid) {
		// All the prize, notification-time and nearby-visit values below share the luckuser_info
		// file, so deleteLuckInfo wipes every one of them at once.
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("luckuser_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// The key joins the two ids, for example showId 100 and uid 7 give "100#7", and the value
		// stored is the showId itself.
		editor.putInt(showId + "#" + uid, showId);
		editor.commit();
	}

	/**
	 * 获取推送的用户中奖信息
	 */
	public static int getLuckUser(int showId, int uid) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("luckuser_info", Context.MODE_PRIVATE);
		// Returns the stored showId for that pair, or 0 when it was never saved. A result equal to
		// showId therefore means the pair was recorded.
		return sharedPreferences.getInt(showId + "#" + uid, 0);
	}

	/**
	 * 保存收到推送的时间
	 */
	public static void saveNotifiTime(int showId) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("luckuser_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// The key is the show id plus "#notifi_time", and the value is the current wall-clock time
		// in milliseconds when this is called.
		editor.putLong(showId + "#notifi_time", System.currentTimeMillis());
		editor.commit();
	}

	/**
	 * 获取收到推送的时间
	 */
	public static long getNotifiTime(int showId) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("luckuser_info", Context.MODE_PRIVATE);
		return sharedPreferences.getLong(showId + "#notifi_time", 0);
	}

	/**
	 * 保存推送红点
	 */
	public static void saveLuckNum(int showId, int num) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("luckuser_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// The shared NotificationNumber counter is updated as well as the file, so in-memory
		// readers see the new count without reading preferences.
		NotificationNumber.getShareNotificationNum().setLuckNum(num);
		editor.putInt(showId + "#luck_num", num);
		editor.commit();
	}

	/**
	 * 获取推送红点
	 */
	public static int getLuckNum(int showId) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("luckuser_info", Context.MODE_PRIVATE);
		int num = sharedPreferences.getInt(showId + "#luck_num", 0);
		// Reading also pushes the stored count into NotificationNumber, so calling the getter
		// resyncs the in-memory counter with the file for that show.
		NotificationNumber.getShareNotificationNum().setLuckNum(num);
		return num;
	}

	/**
	 * 删除推送的用户数据
	 */
	public static void deleteLuckInfo() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("luckuser_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// clear removes every key in luckuser_info, including NearByDate and all per-show
		// notification times and counts, not just the prize entries.
		editor.clear();
		editor.commit();
	}

	/**
	 * 保存我访附近的时间
	 */
	public static void saveNearByDate() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("luckuser_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Records the current time in milliseconds. getNearByDate returns 0 until this has been
		// called or after deleteLuckInfo.
		editor.putLong("NearByDate", System.currentTimeMillis());
		editor.commit();
	}

	/**
	 * 获取我访附近的时间
	 */
	public static long getNearByDate() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("luckuser_info", Context.MODE_PRIVATE);
		return sharedPreferences.getLong("NearByDate", 0);
	}

	public static void saveLastMediumNotifTime(int userId, long time) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences("note",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Per-user timestamp in the note file, keyed by the user id appended to the prefix. The
		// caller supplies the time value.
		editor.putLong("last_medium_notif_time_" + userId, time);
		editor.commit();
	}

	public static long getLastMediumNotifTime(int userId) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences("note",
				Context.MODE_PRIVATE);
		return sharedPreferences.getLong("last_medium_notif_time_" + userId, 0);
	}

	/** 保存idfa */
	public static void saveIDFA(String idfa) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences("note",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// The value passed in is stored under the key nm in the note file. getIDFA returns an
		// empty string when nothing has been saved.
		editor.putString("nm", idfa);
		editor.commit();
	}

	public static String getIDFA() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences("note",
				Context.MODE_PRIVATE);
		return sharedPreferences.getString("nm", "");

	}

	/** 保存资源包的版本 */
	public static void saveShowRes(int res_ver) {
		// This writes the fixed key res_ver, while getShowRes reads whatever key it is given. Only
		// a call like getShowRes("res_ver") reads back what this stored.
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences("show_res",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("res_ver", res_ver);
		editor.commit();
	}

	/** 获取资源包的版本 */
	public static int getShowRes(String resKey) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences("show_res",
				Context.MODE_PRIVATE);
		// Any key that was never written returns 0.
		return sharedPreferences.getInt(resKey, 0);
	}

	/** 保存音乐播放器状态 */
	public static void savePlayMusicStatus(int PlayMusicStatus) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("music_status", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("music_status", PlayMusicStatus);
		editor.commit();
	}

	/** 获取音乐播放器状态 */
	public static int getPlayMusicStatus() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("music_status", Context.MODE_PRIVATE);
		// Player status defaults to 1 when never saved. The code here gives no meaning to the
		// values.
		return sharedPreferences.getInt("music_status", 1);
	}

	/** 保存伴奏进度值 */
	public static void saveManSongStatus(int ManSongStatus) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("man_song_progress", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("man_song_progress", ManSongStatus);
		editor.commit();
	}

	/** 获取伴奏进度值 */
	public static int getManSongStatus() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("man_song_progress", Context.MODE_PRIVATE);
		// Both the accompaniment level and the voice level default to 5 when never saved. Each has
		// its own file with a key of the same name.
		return sharedPreferences.getInt("man_song_progress", 5);
	}

	/** 保存人声进度值 */
	public static void saveManVoiceStatus(int ManSongStatus) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("man_voice_progress", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("man_voice_progress", ManSongStatus);
		editor.commit();
	}

	/** 获取人声进度值 */
	public static int getManVoiceStatus() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("man_voice_progress", Context.MODE_PRIVATE);
		return sharedPreferences.getInt("man_voice_progress", 5);
	}

	/** 保存是否显示座驾使用完毕弹窗 */
	public static void saveActionAlert(boolean isShowAlert, int showId) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("show_res", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// The inverse of the argument is stored, so saveActionAlert(true, id) makes
		// isShowAlert(id) return false, and saving false makes it return true.
		editor.putBoolean("isShowAlert" + showId, !isShowAlert);
		editor.commit();
	}

	/** 获取是否显示座驾使用完毕弹窗 */
	public static boolean isShowAlert(int showId) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("show_res", Context.MODE_PRIVATE);
		// Defaults to true per show id, so the alert is shown for any show that has not yet been
		// saved.
		return sharedPreferences.getBoolean("isShowAlert" + showId, true);
	}

	/** 获取花的数量 */
	public static int getFlowernum() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("flowernum", Context.MODE_PRIVATE);
		// The key uses the user id of the current login, read fresh from login_info through
		// getLonginInfo. After logout that id is 0, so all logged-out reads share one key.
		String flowernum = sharedPreferences
				.getString("flowernum" + SharePrenceUtil.getLonginInfo(ShowSelfApp.getInstance()).getUserId(), null);
		// A missing or empty value gives a default count of 3.
		if (TextUtils.isEmpty(flowernum)) {
			return 3;
		} else {
			// The count is stored as a string, so Integer.parseInt throws NumberFormatException if
			// a non-numeric string was ever stored under this key.
			return Integer.parseInt(flowernum);
		}
	}

	/** 保存花的数量 */
	public static void saveFlowernum(int num) {
		// Saves the count as its decimal string under the same per-user key that getFlowernum
		// reads, and commits it at once.
		ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences("flowernum", Context.MODE_PRIVATE).edit()
				.putString("flowernum" + SharePrenceUtil.getLonginInfo(ShowSelfApp.getInstance()).getUserId(), num + "").commit();
	}

	/** 保存卡片开关 */
	public static void saveWardSwitch(int cardswitch) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("cardswitch", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("switch", cardswitch);
		editor.commit();
	}

	/** 获取卡片开关 */
	public static int getWardSwitch() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("cardswitch", Context.MODE_PRIVATE);
		// The card switch is an int under the key switch, and defaults to 0.
		return sharedPreferences.getInt("switch", 0);
	}

	/** 保存首页是否第一次打开 */
	public static void saveHomeHelp(boolean firstData) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("help", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("home_help", firstData);
		editor.commit();
	}

	/** 获取首页是否第一次打开 */
	public static boolean getHomeHelp() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("help", Context.MODE_PRIVATE);
		// The help file holds first-open flags. Each one defaults to true until a save writes
		// false, which lets the help show on the first visit.
		return sharedPreferences.getBoolean("home_help", true);
	}

	/**
	 * 保存首次查看个人信息是否阅读
	 * 
	 * @param isRead
	 */
	public static void saveIsRead(int uid, boolean isRead) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("msg_read_first", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Per-uid flag, stored as the prefix msg_read_first followed directly by the uid. It
		// defaults to false.
		editor.putBoolean("msg_read_first" + uid, isRead);
		editor.commit();
	}

	/**
	 * 获取首次查看个人信息是否阅读
	 */
	public static boolean getIsRead(int uid) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("msg_read_first", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("msg_read_first" + uid, false);
	}

	/** 保存直播间首次打开 */
	public static void saveRoomPlayHelp(boolean firstData) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("help", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("room_play_help", firstData);
		editor.commit();
	}

	/** 获取直播间首次打开 */

	// 判断直播间是不是第一次打开
	public static boolean getRoomPlayHelp() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("help", Context.MODE_PRIVATE);
		// Like home_help, this reads true until saveRoomPlayHelp stores a value.
		return sharedPreferences.getBoolean("room_play_help", true);
	}

	/** 保存直播间首次点击礼物 */
	public static void saveRoomGiftHelp(boolean firstData) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("help", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("room_play_gift_help", firstData);
		editor.commit();
	}

	/** 获取直播间首次点击礼物 */

	// 判断直播间是不是第一次点击礼物
	public static boolean getRoomGiftHelp() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("help", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("room_play_gift_help", true);
	}

	/** 保存首次帮助观看主播开播 */
	public static void saveRoomPushHelp(boolean firstData) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("help", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("room_push_help", firstData);
		editor.commit();
	}

	/** 获取首次帮助观看主播开播 */

	// 判断直播间是不是第一次帮助观看主播开播
	public static boolean getRoomPushHelp() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("help", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("room_push_help", true);
	}

	/** 保存歌单 */
	public static void saveSong(ArrayList<SongData> listsong) {
		// Builds a JSON array of objects with songId, singer and name. A song that fails to
		// serialise is logged and skipped, and the rest are still saved.
		JSONArray jArray = new JSONArray();
		for (int i = 0; i < listsong.size(); i++) {
			JSONObject object = new JSONObject();
			try {
				object.put("songId", listsong.get(i).songId);
				object.put("singer", listsong.get(i).singer);
				object.put("name", listsong.get(i).name);
				// The object is added only after all three puts succeed, so a partial entry is
				// never stored.
				jArray.put(object);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		SharedPreferences sp = ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences("song",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		// The array replaces the whole stored list each time. An empty input stores an empty
		// array.
		edit.putString("song", jArray.toString());
		edit.commit();
	}

	/** 读取歌单 */
	public static ArrayList<SongData> getSong() {
		SharedPreferences sp = ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences("song",
				Context.MODE_PRIVATE);
		ArrayList<SongData> listsong = new ArrayList<SongData>();
		// When nothing is stored, an empty list is returned.
		String song = sp.getString("song", null);
		if (null != song) {
			JSONArray jsonArray;
			try {
				// If the stored text is not a valid array, the JSONException is caught and the
				// list comes back empty. Missing fields in an entry read as empty strings through
				// optString.
				jsonArray = new JSONArray(song);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject o = jsonArray.optJSONObject(i);
					SongData sd = new SongData();
					sd.name = o.optString("name");
					sd.songId = o.optString("songId");
					sd.singer = o.optString("singer");
					listsong.add(sd);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return listsong;
	}

	/** 游戏列表 */
	public static ArrayList<GameGradeInfo> getGameDatas() {
		// 游戏资源列表
		Map<String, List<Map<String, Object>>> lists = ResourceManager.getProvider().getResourceMap().getDataLists();
		// The game list is built from the resource provider's data, not from preferences. The
		// result is never null.
		ArrayList<GameGradeInfo> gameGradeInfo = new ArrayList<GameGradeInfo>();
		// If there is no data map, or no gameResources entry in it, the result is an empty list.
		if (lists != null) {
			List<Map<String, Object>> gameList = lists.get("gameResources");
			if (gameList != null) {
				// The list of maps is turned into a JSON string and parsed again with org.json, so
				// each entry can be read with optInt and optString, which give 0 or an empty
				// string for missing fields.
				String gameListJson = JsonUtil.toJson(gameList);
				try {
					org.json.JSONArray arry = new org.json.JSONArray(gameListJson);
					for (int i = 0; i < arry.length(); i++) {
						GameGradeInfo gameGrade = new GameGradeInfo();
						JSONObject obj = arry.getJSONObject(i);
						gameGrade.setCode(obj.optInt("code"));
						gameGrade.setVersion(obj.optInt("gameVersion"));
						gameGrade.setUrl(obj.optString("url"));
						gameGrade.setNewZipUrl(obj.optString("newGameUrl"));
						int miniLevel = obj.optInt("minLevel");
						gameGrade.setMiniLevel(miniLevel);
						// The level name is looked up from the entry's minLevel through
						// ResourceManager, not read from the entry itself.
						String wealthName = ResourceManager.getWealthName(miniLevel);
						gameGrade.setLevelName(wealthName);
						gameGrade.setLuaName(obj.optString("luaName"));
						gameGrade.setShowselfKey(obj.optString("encryptKey"));
						gameGrade.setShowselfSign(obj.optString("encryptSign"));
						gameGradeInfo.add(gameGrade);
					}
				} catch (JSONException e) {
					// A parse failure stops the loop, but the games already added are still
					// returned.
					e.printStackTrace();
				}
			}
		}

		return gameGradeInfo;
	}

	/** 保存我的直播分享信息 */
	public static void saveMyLiveShareData(JSONArray data) {
		// A null array is ignored, so the value saved before stays in place. The other share
		// setters below follow the same rule.
		if (data != null) {
			SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
					.getSharedPreferences("share", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("mylive", data.toString());
			editor.commit();
		}
	}

	/** 获取我的直播分享信息 */
	public static String getMyLiveShareData() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("share", Context.MODE_PRIVATE);
		// Returns the raw JSON text saved by saveMyLiveShareData, or null when it was never saved.
		// The caller parses it.
		return sharedPreferences.getString("mylive", null);
	}

	/** 保存我的观看分享信息 */
	public static void saveMyWatchShareData(JSONArray data) {
		if (data != null) {
			SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
					.getSharedPreferences("share", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("mywatch", data.toString());
			editor.commit();
		}
	}

	/** 获取我的观看分享信息 */
	public static String getMyWatchShareData() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("share", Context.MODE_PRIVATE);
		return sharedPreferences.getString("mywatch", null);
	}

	/** 保存未读信息数 */
	public static void saveUnReadNum(int UnreadNum) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("imUnReadNum", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// The unread count is an int in its own file. getUnReadNum returns 0 until it is saved.
		editor.putInt("imUnReadNum", UnreadNum);
		editor.commit();
	}

	/** 获取未读信息数 */
	public static int getUnReadNum() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("imUnReadNum", Context.MODE_PRIVATE);
		return sharedPreferences.getInt("imUnReadNum", 0);
	}

	/** 保存照片分享信息 */
	public static void savePicShareData(JSONArray data) {
		if (data != null) {
			SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
					.getSharedPreferences("share", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("picshare", data.toString());
			editor.commit();
		}
	}

	/** 获取照片分享信息 */
	public static String getPicShareShareData() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("share", Context.MODE_PRIVATE);
		return sharedPreferences.getString("picshare", null);
	}

	/** 保存直播结束信息 */
	public static void saveLiveEndShareData(JSONArray data) {
		if (data != null) {
			SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
					.getSharedPreferences("share", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("liveend", data.toString());
			editor.commit();
		}
	}

	/** 获取直播结束信息 */
	public static String getLiveEndShareData() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("share", Context.MODE_PRIVATE);
		return sharedPreferences.getString("liveend", null);
	}

	// 保存和获取H5的根地址
	public static void saveHtmlRootUrl(String htmlUrl, Context con) {
		// Stores the H5 root URL. It takes the Context from the caller instead of ShowSelfApp.
		SharedPreferences sharedPreferences = con.getSharedPreferences("web_address", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("web_address", htmlUrl);
		editor.commit();
	}

	public static String getHtmlRootUrl(Context con) {
		SharedPreferences sharedPreferences = con.getSharedPreferences("web_address", Context.MODE_PRIVATE);
		return sharedPreferences.getString("web_address", "");
	}

	/**
	 * 福利开关(0：关，1：开)
	 **/
	public static void saveFansSwitch(String num) {
		// The welfare switch is kept as a string. getFansSwitch returns an empty string when it
		// has never been set.
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("switchNum", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("switchNum", num);
		editor.commit();
	}

	/** 获取福利开关(0：关，1：开) **/
	public static String getFansSwitch() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("switchNum", Context.MODE_PRIVATE);
		return sharedPreferences.getString("switchNum", "");
	}

	/**
	 * 保存广告图路径
	 * 
	 * @param context
	 * @param path
	 */
	public static void saveAdPicName(Context context, String path) {
		// Stores the ad image path as given. getAdPicName returns an empty string when none has
		// been saved.
		SharedPreferences sharedPreferences = context.getSharedPreferences("ad_path", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("ad_path", path);
		editor.commit();
	}

	/**
	 * 取得广告图文件路径
	 * 
	 * @param context
	 * @return
	 */
	public static String getAdPicName(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("ad_path", Context.MODE_PRIVATE);
		return sharedPreferences.getString("ad_path", "");
	}

	// 第一个参数是海报id， 第二个是海报状态
	public static void setRoomPosterState(Context context, int key, int value) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("roomposterstate", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Each poster's state is an int under poster_ followed by the poster id.
		editor.putInt("poster_" + key, value);
		editor.commit();
	}

	// 第一个参数是海报id
	public static int getRoomPosterState(Context context, int key) {
		// Returns the stored state for a poster, or 1 when none is stored, and resets every poster
		// to 1 the first time one is read after the app version name changes.
		SharedPreferences sharedPreferences = context.getSharedPreferences("roomposterstate", Context.MODE_PRIVATE);
		// 检查版本号是否变化,如果变化则将该海报重置为初始状态
		String versionName = Utils.getPackageInfo(context).versionName;
		// The version name saved by the last reset is null on first use, so the first call always
		// counts as a version change.
		String save_versionName = sharedPreferences.getString("versionName", null);
		// The current version is compared with the saved one. On a mismatch, the new version is
		// saved and every poster's state is set back to 1.
		if (!versionName.equals(save_versionName)) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("versionName", versionName);
			// All stored poster states are removed in the same commit as the new version name, so
			// every poster reads back as 1 after the change.
			for (String k : sharedPreferences.getAll().keySet()) {
				if (k.startsWith("poster_")) {
					editor.remove(k);
				}
			}
			editor.putInt("poster_" + key, 1);
			editor.commit();
		}
		// Read after the reset commit, so a poster that was just reset returns 1.
		return sharedPreferences.getInt("poster_" + key, 1);
	}

	/** 保存聊天限制状态 */
	public static void setChatLimitState(Context context, boolean state) {
		// The chat limit flag is kept in the settingfragment file, which also holds the per-user
		// message flags below. It defaults to false.
		SharedPreferences sharedPreferences = context.getSharedPreferences("settingfragment", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("chatlimitstate", state);
		editor.commit();
	}

	/** 获取聊天限制状态 */
	public static boolean getChatLimitState(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("settingfragment", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("chatlimitstate", false);
	}

	/** 设置IM通知信息开关 */
	public static void setMsgNotificationState(boolean state, int userId) {
		// Per-user notification flag in settingfragment, under the prefix followed by the user id.
		// Unlike the chat limit flag, it uses ShowSelfApp itself as the Context.
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getSharedPreferences("settingfragment", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("msg_notification_state_" + userId, state);
		editor.commit();
	}

	/** 获取IM通知信息开关 */
	public static boolean getMsgNotificationState(int userId) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getSharedPreferences("settingfragment", Context.MODE_PRIVATE);
		// Defaults to true, so notifications are on for a user until a value is saved for them.
		return sharedPreferences.getBoolean("msg_notification_state_" + userId, true);
	}

	/**
	 * Stores an int state for each user. getMsgState reads it back as a boolean.
	 */
	public static void setMsgState(int state, int userId) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getSharedPreferences("settingfragment", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("msgstate_" + userId, state);
		editor.commit();
	}

	public static boolean getMsgState(int userId) {		// 存储值为1时返回true
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getSharedPreferences("settingfragment", Context.MODE_PRIVATE);
		// Any stored value other than 1, including 0 and the default when nothing is stored, gives
		// false.
		return sharedPreferences.getInt("msgstate_" + userId, 0)==1;
	}
	/*---------------------------- 视频美颜 --------------------------*/

	/**
	 * 获取小下巴的数值
	 */
	public static double getSmallChinLevel() {
		// The face-shape and skin levels share the beauty_info_status file. Each is stored as a
		// float and widened to double on return.
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_info_status", Context.MODE_PRIVATE);
		// Defaults to 0 when nothing has been saved. The other shaping levels read the same way.
		return sharedPreferences.getFloat("small_chin_status", 0);
	}

	/**
	 * 保存小下巴的数据。
	 */
	public static void saveSmallChinLevel(double level) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_info_status", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// The double is narrowed to float before storing, so values with more precision than a
		// float come back rounded. For example, 0.1 returns as 0.10000000149011612.
		editor.putFloat("small_chin_status", (float) level);
		editor.commit();
	}

	/**
	 * 获取小额头的数值
	 */
	public static double getSmallForeHeadLevel() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_info_status", Context.MODE_PRIVATE);
		return sharedPreferences.getFloat("small_fore_head_status", 0);
	}

	/**
	 * 保存小额头的数据。
	 */
	public static void saveSmallForeHeadLevel(double level) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_info_status", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat("small_fore_head_status", (float) level);
		editor.commit();
	}

	/**
	 * 获取瘦鼻的数值
	 */
	public static double getSmallNoseLevel() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_info_status", Context.MODE_PRIVATE);
		return sharedPreferences.getFloat("small_nose_status", 0);
	}

	/**
	 * 保存瘦鼻的数据。
	 */
	public static void saveSmallNoseLevel(double level) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_info_status", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat("small_nose_status", (float) level);
		editor.commit();
	}

	/**
	 * 获取小嘴的数值
	 */
	public static double getSmallMouthLevel() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_info_status", Context.MODE_PRIVATE);
		return sharedPreferences.getFloat("small_mouth_level", 0);
	}

	/**
	 * 保存小嘴的数据。
	 */
	public static void saveSmallMouthLevel(double level) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_info_status", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat("small_mouth_level", (float) level);
		editor.commit();
	}

	/**
	 * 保存美白的数据。
	 */
	public static void saveBeautyWhite(double level) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_info_status", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat("white_status", (float) level);
		editor.commit();
	}

	/**
	 * 获取美白的数据。
	 */
	public static double getBeautyWhite() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_info_status", Context.MODE_PRIVATE);
		// The whitening level defaults to 0.1 rather than 0, so a first launch starts with some
		// whitening. Like every getter here, it returns the float widened to double.
		return sharedPreferences.getFloat("white_status", 0.1f);
	}

	/**
	 * 保存美颜美白的数据。
	 */
	public static void saveBeautyFaceWhite(double level) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_info_status", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat("face_white_status", (float) level);
		editor.commit();
	}

	/**
	 * 保存瘦胸（左）是否按下的标识位数据。
	 */
	public static void saveBeautyLeftIsCheck(boolean isCheck) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_info_status", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("left_chest_check", isCheck);
		editor.commit();
	}

	/**
	 * 获取瘦胸（左）是否按下的标识位数据。
	 */
	public static boolean getBeautyLeftIsCheck() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_info_status", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("left_chest_check", false);
	}

	/**
	 * 保存瘦胸（右）是否按下的标识位数据。
	 */
	public static void saveBeautyRightIsCheck(boolean isCheck) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_info_status", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("right_chest_check", isCheck);
		editor.commit();
	}

	/**
	 * 获取瘦胸（右）是否按下的标识位数据。
	 */
	public static boolean getBeautyRightIsCheck() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_info_status", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("right_chest_check", false);
	}

	/**
	 * 保存大眼的数据。
	 */
	public static void saveBeautyEye(double level) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_info_status", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat("eye_status", (float) level);
		editor.commit();
	}

	/**
	 * 获取大眼的数据。
	 */
	public static double getBeautyEye() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_info_status", Context.MODE_PRIVATE);
		// The big-eye level defaults to 0.3 when nothing has been saved.
		return sharedPreferences.getFloat("eye_status", 0.3f);
	}

	/**
	 * 保存桃花的数据。
	 */
	public static void savePeachBlossom(double level) {
		// Makeup levels are kept in a separate file, beauty_make_up_status, with one float key per
		// style or per numbered lip, blush, eyebrow and eyeshadow item, each defaulting to 0.
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_make_up_status", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat("peach_blossom_status", (float) level);
		editor.commit();
	}

	/**
	 * 获取桃花的数据。
	 */
	public static double getPeachBlossom() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_make_up_status", Context.MODE_PRIVATE);
		return sharedPreferences.getFloat("peach_blossom_status", 0);
	}
	/**
	 * 保存少女的数据。
	 */
	public static void saveYoungGir(double level) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_make_up_status", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat("young_gir_status", (float) level);
		editor.commit();
	}

	/**
	 * 获取少女的数据。
	 */
	public static double getYoungGir() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_make_up_status", Context.MODE_PRIVATE);
		return sharedPreferences.getFloat("young_gir_status", 0);
	}

	/**
	 * 保存法式的数据。
	 */
	public static void saveStyleFrench(double level) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_make_up_status", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat("style_french_status", (float) level);
		editor.commit();
	}

	/**
	 * 获取法式的数据。
	 */
	public static double getStyleFrench() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_make_up_status", Context.MODE_PRIVATE);
		return sharedPreferences.getFloat("style_french_status", 0);
	}

	/**
	 * 保存冬季的数据。
	 */
	public static void saveStyleWinter(double level) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_make_up_status", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat("style_winter_status", (float) level);
		editor.commit();
	}

	/**
	 * 获取冬季的数据。
	 */
	public static double getStyleWinter() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_make_up_status", Context.MODE_PRIVATE);
		return sharedPreferences.getFloat("style_winter_status", 0);
	}

	/**
	 * 获取嘴唇17的数据。
	 */
	public static double getMuLip17() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_make_up_status", Context.MODE_PRIVATE);
		return sharedPreferences.getFloat("mu_lip_17", 0);
	}

	/**
	 * 保存嘴唇17的数据。
	 */
	public static void saveMuLip17(double level) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_make_up_status", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat("mu_lip_17", (float) level);
		editor.commit();
	}

	/**
	 * 获取嘴唇21的数据。
	 */
	public static double getMuLip21() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_make_up_status", Context.MODE_PRIVATE);
		return sharedPreferences.getFloat("mu_lip_21", 0);
	}

	/**
	 * 保存嘴唇21的数据。
	 */
	public static void saveMuLip21(double level) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_make_up_status", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat("mu_lip_21", (float) level);
		editor.commit();
	}

	/**
	 * 获取嘴唇02的数据。
	 */
	public static double getMuLip02() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_make_up_status", Context.MODE_PRIVATE);
		return sharedPreferences.getFloat("mu_lip_02", 0);
	}

	/**
	 * 保存嘴唇02的数据。
	 */
	public static void saveMuLip02(double level) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_make_up_status", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat("mu_lip_02", (float) level);
		editor.commit();
	}

	/**
	 * 获取嘴唇01的数据。
	 */
	public static double getMuLip01() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_make_up_status", Context.MODE_PRIVATE);
		return sharedPreferences.getFloat("mu_lip_01", 0);
	}

	/**
	 * 保存嘴唇01的数据。
	 */
	public static void saveMuLip01(double level) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_make_up_status", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat("mu_lip_01", (float) level);
		editor.commit();
	}

	/**
	 * 获取嘴唇10的数据。
	 */
	public static double getMuLip10() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_make_up_status", Context.MODE_PRIVATE);
		return sharedPreferences.getFloat("mu_lip_10", 0);
	}

	/**
	 * 保存嘴唇10的数据。
	 */
	public static void saveMuLip10(double level) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_make_up_status", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat("mu_lip_10", (float) level);
		editor.commit();
	}

	/**
	 * 获取腮红06的数据。
	 */
	public static double getMuBlush06() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_make_up_status", Context.MODE_PRIVATE);
		return sharedPreferences.getFloat("mu_blush_06", 0);
	}

	/**
	 * 保存腮红06的数据。
	 */
	public static void saveMuBlush06(double level) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_make_up_status", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat("mu_blush_06", (float) level);
		editor.commit();
	}
	/**
	 * 获取腮红10的数据。
	 */
	public static double getMuBlush10() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_make_up_status", Context.MODE_PRIVATE);
		return sharedPreferences.getFloat("mu_blush_10", 0);
	}

	/**
	 * 保存腮红10的数据。
	 */
	public static void saveMuBlush10(double level) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_make_up_status", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat("mu_blush_10", (float) level);
		editor.commit();
	}
	/**
	 * 获取腮红11的数据。
	 */
	public static double getMuBlush11() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_make_up_status", Context.MODE_PRIVATE);
		return sharedPreferences.getFloat("mu_blush_11", 0);
	}

	/**
	 * 保存腮红11的数据。
	 */
	public static void saveMuBlush11(double level) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_make_up_status", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat("mu_blush_11", (float) level);
		editor.commit();
	}

	/**
	 * 获取腮红13的数据。
	 */
	public static double getMuBlush13() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_make_up_status", Context.MODE_PRIVATE);
		return sharedPreferences.getFloat("mu_blush_13", 0);
	}

	/**
	 * 保存腮红13的数据。
	 */
	public static void saveMuBlush13(double level) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_make_up_status", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat("mu_blush_13", (float) level);
		editor.commit();
	}
	/**
	 * 获取腮红04的数据。
	 */
	public static double getMuBlush04() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_make_up_status", Context.MODE_PRIVATE);
		return sharedPreferences.getFloat("mu_blush_04", 0);
	}

	/**
	 * 保存腮红04的数据。
	 */
	public static void saveMuBlush04(double level) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_make_up_status", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat("mu_blush_04", (float) level);
		editor.commit();
	}

	/**
	 * 获取眉毛05的数据。
	 */
	public static double getMuEyebrow05() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_make_up_status", Context.MODE_PRIVATE);
		return sharedPreferences.getFloat("mu_eyebrow_05", 0);
	}

	/**
	 * 保存眉毛05的数据。
	 */
	public static void saveMuEyebrow05(double level) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_make_up_status", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat("mu_eyebrow_05", (float) level);
		editor.commit();
	}

	/**
	 * 获取眉毛02的数据。
	 */
	public static double getMuEyebrow02() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_make_up_status", Context.MODE_PRIVATE);
		return sharedPreferences.getFloat("mu_eyebrow_02", 0);
	}

	/**
	 * 保存眉毛02的数据。
	 */
	public static void saveMuEyebrow02(double level) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_make_up_status", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat("mu_eyebrow_02", (float) level);
		editor.commit();
	}

	/**
	 * 获取眉毛06的数据。
	 */
	public static double getMuEyebrow06() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_make_up_status", Context.MODE_PRIVATE);
		return sharedPreferences.getFloat("mu_eyebrow_06", 0);
	}

	/**
	 * 保存眉毛06的数据。
	 */
	public static void saveMuEyebrow06(double level) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_make_up_status", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat("mu_eyebrow_06", (float) level);
		editor.commit();
	}

	/**
	 * 获取眉毛07的数据。
	 */
	public static double getMuEyebrow07() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_make_up_status", Context.MODE_PRIVATE);
		return sharedPreferences.getFloat("mu_eyebrow_07", 0);
	}

	/**
	 * 保存眉毛07的数据。
	 */
	public static void saveMuEyebrow07(double level) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_make_up_status", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat("mu_eyebrow_07", (float) level);
		editor.commit();
	}

	/**
	 * 获取眉毛04的数据。
	 */
	public static double getMuEyebrow04() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_make_up_status", Context.MODE_PRIVATE);
		return sharedPreferences.getFloat("mu_eyebrow_04", 0);
	}

	/**
	 * 保存眉毛04的数据。
	 */
	public static void saveMuEyebrow04(double level) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_make_up_status", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat("mu_eyebrow_04", (float) level);
		editor.commit();
	}

	/**
	 * 获取眼影01的数据。
	 */
	public static double getMuEyeshadow01() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_make_up_status", Context.MODE_PRIVATE);
		return sharedPreferences.getFloat("mu_eyeshadow_01", 0);
	}

	/**
	 * 保存眼影01的数据。
	 */
	public static void saveMuEyeshadow01(double level) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_make_up_status", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat("mu_eyeshadow_01", (float) level);
		editor.commit();
	}

	/**
	 * 获取眼影13的数据。
	 */
	public static double getMuEyeshadow13() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_make_up_status", Context.MODE_PRIVATE);
		return sharedPreferences.getFloat("mu_eyeshadow_13", 0);
	}

	/**
	 * 保存眼影13的数据。
	 */
	public static void saveMuEyeshadow13(double level) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_make_up_status", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat("mu_eyeshadow_13", (float) level);
		editor.commit();
	}

	/**
	 * 获取眼影05的数据。
	 */
	public static double getMuEyeshadow05() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_make_up_status", Context.MODE_PRIVATE);
		return sharedPreferences.getFloat("mu_eyeshadow_05", 0);
	}

	/**
	 * 保存眼影05的数据。
	 */
	public static void saveMuEyeshadow05(double level) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_make_up_status", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat("mu_eyeshadow_05", (float) level);
		editor.commit();
	}

	/**
	 * 获取眼影07的数据。
	 */
	public static double getMuEyeshadow07() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_make_up_status", Context.MODE_PRIVATE);
		return sharedPreferences.getFloat("mu_eyeshadow_07", 0);
	}

	/**
	 * 保存眼影07的数据。
	 */
	public static void saveMuEyeshadow07(double level) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_make_up_status", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat("mu_eyeshadow_07", (float) level);
		editor.commit();
	}

	/**
	 * 获取眼影08的数据。
	 */
	public static double getMuEyeshadow08() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_make_up_status", Context.MODE_PRIVATE);
		return sharedPreferences.getFloat("mu_eyeshadow_08", 0);
	}

	/**
	 * 保存眼影08的数据。
	 */
	public static void saveMuEyeshadow08(double level) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_make_up_status", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat("mu_eyeshadow_08", (float) level);
		editor.commit();
	}

	/**
	 * 获取滤镜的数值（自然）
	 */
	public static double getFilterNature() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_filter", Context.MODE_PRIVATE);
		// Filter strengths are kept in the beauty_filter file, one float per filter key, each
		// defaulting to 0.
		return sharedPreferences.getFloat("nature",0);
	}

	/**
	 * 保存滤镜的数据(自然)
	 */
	public static void saveFilterNature(double level) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_filter", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat("nature", (float) level);
		editor.commit();
	}

	/**
	 * 获取滤镜的数值（白亮）
	 */
	public static double getFilterBaiLiang() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_filter", Context.MODE_PRIVATE);
		return sharedPreferences.getFloat("bailiang",0);
	}

	/**
	 * 保存滤镜的数据(白亮)
	 */
	public static void saveFilterBaiLiang(double level) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_filter", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat("bailiang", (float) level);
		editor.commit();
	}

	public static String getFilterName() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_filter", Context.MODE_PRIVATE);
		// The selected filter name defaults to fennen, which is also the key getFilterFenNen uses
		// for its strength, so by default the name and the fennen level go together.
		return sharedPreferences.getString("filter_name","fennen");
	}

	public static void saveFilterName(String filterName) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
			.getSharedPreferences("beauty_filter", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("filter_name", filterName);
		editor.commit();
	}

	public static double getFilterLevel() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
			.getSharedPreferences("beauty_filter", Context.MODE_PRIVATE);
		// Single overall filter level, separate from the per-filter keys. It defaults to 0.
		return sharedPreferences.getFloat("filter_level",0);
	}

	public static void saveFilterLevel(double level) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
			.getSharedPreferences("beauty_filter", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat("filter_level", (float) level);
		editor.commit();
	}

	//粉嫩滤镜
	public static double getFilterFenNen() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
			.getSharedPreferences("beauty_filter", Context.MODE_PRIVATE);
		return sharedPreferences.getFloat("fennen",0);
	}

	public static void saveFilterFenNen(double level) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
			.getSharedPreferences("beauty_filter", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat("fennen", (float) level);
		editor.commit();
	}

	//小清新滤镜
	public static double getFilterXiaoQingXin() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
			.getSharedPreferences("beauty_filter", Context.MODE_PRIVATE);
		// The key for this filter carries a numeric suffix. It is used exactly as it stands in
		// both the getter and the setter.
		return sharedPreferences.getFloat("xiaoqingxin6",0);
	}

	public static void saveFilterXiaoQingXin(double level) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
			.getSharedPreferences("beauty_filter", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat("xiaoqingxin6", (float) level);
		editor.commit();
	}

	//冷色调
	public static double getFilterLengSeDiao() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
			.getSharedPreferences("beauty_filter", Context.MODE_PRIVATE);
		return sharedPreferences.getFloat("lengsediao1",0);
	}

	public static void saveFilterLengSeDiao(double level) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
			.getSharedPreferences("beauty_filter", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat("lengsediao1", (float) level);
		editor.commit();
	}

	//暖色调
	public static double getFilterNuanSeDiao() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
			.getSharedPreferences("beauty_filter", Context.MODE_PRIVATE);
		return sharedPreferences.getFloat("nuansediao1",0);
	}

	public static void saveFilterNuanSeDiao(double level) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
			.getSharedPreferences("beauty_filter", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat("nuansediao1", (float) level);
		editor.commit();
	}

	/**
	 * 保存美颜的整体数据。
	 */
	public static void saveBeautyFace(double level) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_info_status", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat("face_status", (float) level);
		editor.commit();
	}

	/**
	 * 获取美颜的整体数据。
	 */
	public static double getBeautyFace() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_info_status", Context.MODE_PRIVATE);
		// The overall beauty level defaults to 0.3 when nothing has been saved.
		return sharedPreferences.getFloat("face_status", 0.3f);
	}

	/**
	 * 保存模糊磨皮的整体数据。
	 */
	public static void saveBeautyBlur(double level) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_info_status", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat("blur_status_new", (float)level);
		editor.commit();
	}

	/**
	 * 获取模糊磨皮的整体数据。
	 */
	public static double getBeautyBlur() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_info_status", Context.MODE_PRIVATE);
		// The blur level uses the key blur_status_new and defaults to 0.6. Values saved under any
		// other key are not read.
		return sharedPreferences.getFloat("blur_status_new", 0.6f);
	}
	/**
	 * 保存小脸的数据。
	 */
	public static void saveBeautyFaceLittle(double level) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_info_status", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat("beauty_face_little", (float)level);
		editor.commit();
	}

	/**
	 * 获取小脸的数据。
	 */
	public static double getBeautyFaceLittle() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_info_status", Context.MODE_PRIVATE);
		return sharedPreferences.getFloat("beauty_face_little", 0f);
	}
	/**
	 * 保存窄脸的数据。
	 */
	public static void saveBeautyFaceNarrow(double level) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_info_status", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat("beauty_face_narrow", (float)level);
		editor.commit();
	}

	/**
	 * 获取窄脸的数据。
	 */
	public static double getBeautyFaceNarrow() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_info_status", Context.MODE_PRIVATE);
		return sharedPreferences.getFloat("beauty_face_narrow", 0f);
	}
	/**
	 * 保存V脸的数据。
	 */
	public static void saveBeautyFaceV(double level) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("beauty_info_status", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat("beauty_face_v", (float)level);
		editor.commit();
	}

	/**
	 * 保存 素材 的url
	 *
	 * @param item
	 */
	public static void savePropUrl(Effect item) {
		// Stores the current effect's first bundle path and first download URL. Only index 0 of
		// each array is kept.
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("prop_data", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// A null item, or one whose type is 0, stores empty strings, so getPropurl then returns an
		// empty string. In other cases the arrays must have at least one element.
		editor.putString("prop_url", item == null || item.getType() == 0 ? "" : item.getBundlePath()[0]);
		// The download URL is written next to the bundle path, but only prop_url has a getter in
		// this class.
		editor.putString("prop_download_url", item == null || item.getType() == 0 ? "" : item.getDownloadUrl()[0]);
		editor.commit();
	}

	/**
	 * 获取素材的url
	 * 
	 * @return
	 */
	public static String getPropurl() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("prop_data", Context.MODE_PRIVATE);
		return sharedPreferences.getString("prop_url", "");
	}

	/**
	 * 保存h5推送状态地址
	 *
	 * @param url
	 */
	public static void saveNotifications(String url) {
		// The file name carries the current user id, so each account keeps its own H5 notification
		// URL.
		LoginResultInfo info = SharePrenceUtil.getLonginInfo(ShowSelfApp.getContext());
		String fileName = "notifications";
		// getLonginInfo never returns null in the code shown, so the prefix is always applied.
		// When logged out the id is 0, and the file becomes 0notifications.
		if (info != null) {
			fileName = info.getUserId() + "notifications";
		}
		// The file name is built the same way as in getNotifications, so a value saved by one user
		// is read back only while that user's id is in login_info.
		SharedPreferences sharedPreferences = ShowSelfApp.getContext().getApplicationContext().getSharedPreferences(fileName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("h5_notifications", url);
		editor.commit();
	}

	/**
	 * 获取h5请求地址
	 *
	 * @return
	 */
	public static String getNotifications() {
		// The default file name is replaced by the per-user one exactly as in saveNotifications.
		// The two must stay in step for reads to match writes.
		String fileName = "notifications";
		LoginResultInfo info = SharePrenceUtil.getLonginInfo(ShowSelfApp.getContext());
		if (info != null) {
			fileName = info.getUserId() + "notifications";
		}
		SharedPreferences sharedPreferences = ShowSelfApp.getContext().getApplicationContext().getSharedPreferences(fileName,
				Context.MODE_PRIVATE);
		return sharedPreferences.getString("h5_notifications", "");
	}

	/**
	 * 保存sp_device_id
	 */
	public static void saveSpDeviceId(String device_id) {
		// Device id and uuid share the sp_device_id file under separate keys. Both read back as
		// null when they have not been saved.
		SharedPreferences sharedPreferences = ShowSelfApp.getContext().getSharedPreferences("sp_device_id",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("sp_device_id", device_id);
		editor.commit();
	}

	/**
	 * 获取sp_device_id
	 */
	public static String getSpDeviceId() {
		SharedPreferences sharedPreferences = ShowSelfApp.getContext().getSharedPreferences("sp_device_id",
				Context.MODE_PRIVATE);
		return sharedPreferences.getString("sp_device_id", null);
	}

	/**
	 * 保存sp_uuid
	 */
	public static void saveSpUuid(String uuid) {
		// Writes the uuid next to the device id in the same file, without changing it.
		SharedPreferences sharedPreferences = ShowSelfApp.getContext().getSharedPreferences("sp_device_id",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("sp_uuid", uuid);
		editor.commit();
	}

	/**
	 * 获取sp_uuid
	 */
	public static String getSpUuid() {
		SharedPreferences sharedPreferences = ShowSelfApp.getContext().getSharedPreferences("sp_device_id",
				Context.MODE_PRIVATE);
		return sharedPreferences.getString("sp_uuid", null);
	}

	/**
	 * APP上最后一次赠送的礼物类型
	 */
	public static void saveLastTimeSendGiftTab(String lastTimeSendGiftTab) {
		// The last gift tab outside the live room, stored as a string in sp_gift_tab. The
		// live-room tab and the packet flag live in the same file under other keys.
		SharedPreferences sharedPreferences = ShowSelfApp.getContext().getSharedPreferences("sp_gift_tab",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("sp_gift_tab", lastTimeSendGiftTab);
		editor.commit();
	}

	/**
	 * APP上最后一次赠送的礼物类型
	 */
	public static String getLastTimeSendGiftTab() {
		SharedPreferences sharedPreferences = ShowSelfApp.getContext().getSharedPreferences("sp_gift_tab",
				Context.MODE_PRIVATE);
		return sharedPreferences.getString("sp_gift_tab", null);
	}

	/**
	 * 是否更新了数美设备号
	 */
	public static void saveShumeiUpdate(boolean flag) {
		// Boolean in deviceId_update that records whether the device id update has happened. It
		// defaults to false.
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("deviceId_update", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("shumei", flag);
		editor.commit();
	}

	/**
	 * 是否更新了数美设备号
	 */
	public static boolean getShumeiUpdate() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("deviceId_update", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("shumei", false);
	}

	/**
	 * 弹窗问题，要不要显示规定，默认true
	 */
	public static void saveShowRule(boolean boo) {
		// The rules popup flag defaults to true, so the rules are shown until false is saved.
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences(
				"msg_is_show_rule", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("msg_is_show_rule", boo);
		editor.commit();
	}

	/**
	 * 弹窗问题，要不要显示规定，默认true
	 */
	public static boolean getShowRule() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences(
				"msg_is_show_rule", Context.MODE_PRIVATE);
		// Each popup flag has a file named after its key. This one returns true when nothing has
		// been saved.
		return sharedPreferences.getBoolean("msg_is_show_rule", true);
	}

	/**
	 * 弹窗问题，要不要显示权限，默认false
	 */
	public static void saveShowPermissions(boolean boo) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences(
				"msg_is_show_permissions", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("msg_is_show_permissions", boo);
		editor.commit();
	}

	/**
	 * 弹窗问题，要不要显示权限，默认false
	 */
	public static boolean getShowPermissions() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences(
				"msg_is_show_permissions", Context.MODE_PRIVATE);
		// The permissions popup flag defaults to false, the opposite of the rules flag.
		return sharedPreferences.getBoolean("msg_is_show_permissions", false);
	}
	/**
	 * 获取APP侧滑提醒是否显示
	 */
	public static boolean getLeftSlideState() {
		// Returns true while the hint has not been dismissed, and also when the app version
		// differs from the one saved at dismissal, so the hint comes back after an upgrade.
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("left_slide", Context.MODE_PRIVATE);
		String versionName = Utils.getPackageInfo(ShowSelfApp.getInstance()).versionName;
		// The current version is used as the default. Before any save the two are equal, so the
		// version check cannot cause a show by itself.
		String save_versionName = sharedPreferences.getString("versionName",versionName);
		// For example, after dismissal in one version, state is false. The same version gives
		// false, and a new version name gives true until saveLeftSlideState runs again.
		return sharedPreferences.getBoolean("state", true) || (versionName.equals(save_versionName) ? false : true);
	}

	/**
	 * 保存APP侧滑提醒是否显示
	 */
	public static void saveLeftSlideState() {
		// Dismisses the hint by storing state false together with the current version name, both
		// in one commit.
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("left_slide", Context.MODE_PRIVATE);
		String versionName = Utils.getPackageInfo(ShowSelfApp.getInstance()).versionName;

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("state", false);
		editor.putString("versionName", versionName);
		editor.commit();
	}

	/**
	 * 保存酷炫飞SVGA地址
	 */
	public static void saveSuperFlyMsgUrl(String giftId, String zipPath) {
		// Maps a gift id to the path of its zip. The gift id string itself is the key, so there is
		// one entry per gift.
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("super_fly_msg", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(giftId, zipPath);
		editor.commit();
	}

	/**
	 * 获取酷炫飞SVGA地址
	 */
	public static String getSuperFlyMsgUrl(String giftId) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("super_fly_msg", Context.MODE_PRIVATE);
		// An unknown gift id returns an empty string.
		return sharedPreferences.getString(giftId, "");
	}

	/**
	 * 获取游戏本地信息
	 *
	 * @param id
	 * @return
	 */
	public static JSONObject getGameData(int id) {
		// Looks up one game entry by code in the gameResources data from DefaultResourceProvider,
		// the same data getGameDatas reads through ResourceManager.
		Map<String, List<Map<String, Object>>> lists = DefaultResourceProvider.getInstance().getResourceMap().getDataLists();
		if (lists != null) {
			List<Map<String, Object>> gameList = lists.get("gameResources");
			if (gameList != null) {
				String gameListJson = JsonUtil.toJson(gameList);
				try {
					org.json.JSONArray arry = new org.json.JSONArray(gameListJson);
					for (int i = 0; i < arry.length(); i++) {
						JSONObject obj = arry.getJSONObject(i);
						// The codes are compared with optInt, so an entry without a code counts as
						// 0 and would match id 0. The first match is returned.
						if (id == obj.optInt("code")) {
							return obj;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// When there is no data, no match, or a parse error, an empty JSONObject is returned.
		// Callers never receive null.
		return new JSONObject();
	}

	/**
	 * 获取登录规则选中状态
	 *
	 * @return
	 */
	public static boolean getLoginRuleCheckStatus() {
		// The login-rule and one-key-rule check states share rule_check_status. Both default to
		// unchecked (false).
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getSharedPreferences("rule_check_status", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("login_rule_check_status", false);
	}

	/**
	 * 保存登录规则选中状态
	 */
	public static void setLoginRuleCheckStatus(boolean type) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getSharedPreferences("rule_check_status", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("login_rule_check_status", type);
		editor.commit();
	}

	/**
	 * 获取一键登录规则选中状态
	 * @return
	 */
	public static boolean getOnekeyRuleCheckStatus() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getSharedPreferences("rule_check_status", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("onekey_rule_check_status", false);
	}

	/**
	 * 保存一键登录规则选中状态
	 */
	public static void setOnekeyRuleCheckStatus(boolean type) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getSharedPreferences("rule_check_status", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("onekey_rule_check_status", type);
		editor.commit();
	}

	/**
	 * @param lastUploadLogTime 保存最后上传日志时间
	 */
	public static void saveLastUploadLogTime(long lastUploadLogTime) {
		// The upload time is a long under one fixed key in the LastUploadLogTime file.
		// getLastUploadLogTime reads the same key and returns 0 when nothing has been saved.
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getSharedPreferences("LastUploadLogTime", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong("", lastUploadLogTime);
		editor.commit();
	}

	/**
	 * 获取最后上传日志时间
	 */
	public static long getLastUploadLogTime() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getSharedPreferences("LastUploadLogTime", Context.MODE_PRIVATE);
		return sharedPreferences.getLong("", 0);
	}

	/**
	 * @param logName          保存日志名字
	 */
	public static void saveLogName(String logName) {
		// Stores a log file name. getLogName returns an empty string when none has been saved.
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getSharedPreferences("logName", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("logName", logName);
		editor.commit();
	}

	/**
	 * 获取日志名字
	 */
	public static String getLogName() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getSharedPreferences("logName", Context.MODE_PRIVATE);
		return sharedPreferences.getString("logName", "");
	}

	/**
	 * 保存搜索历史
	 *
	 * @param list
	 */
	public static void saveSearchHistory(List<String> list) {
		// Saves the history as a JSON array of objects, each holding its string under text, in the
		// same order as the list.
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences("SearchHistory", Context.MODE_PRIVATE);
		JSONArray jsonArray = new JSONArray();
		// A null or empty list stores an empty array, which reads back as an empty list.
		if (list != null && list.size() > 0) {
			for (String value : list) {
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("text", value);
					jsonArray.put(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// The whole array replaces the stored history. Entries are not merged.
		editor.putString("data", jsonArray.toString());
		editor.commit();
	}

	/**
	 * 清除搜索历史
	 */
	public static void clearSearchHistory() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences("SearchHistory", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// With SharedPreferences, putting a null string removes the key, so getSearchHistory then
		// reads its default and returns an empty list.
		editor.putString("data", null);
		editor.commit();
	}

	/**
	 * 获取搜索历史
	 */
	public static List<String> getSearchHistory() {
		List<String> list = new ArrayList<>();
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences("SearchHistory", Context.MODE_PRIVATE);
		// The text is read with an empty-string default when nothing has been saved.
		String data = sharedPreferences.getString("data", "");
		try {
			// When the stored text does not parse as an array, the exception is caught and the
			// empty list is returned.
			JSONArray jsonArray = new JSONArray(data);
			if (jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					// optJSONObject returns null for an element that is not an object. Arrays
					// written by saveSearchHistory only contain objects.
					list.add(jsonArray.optJSONObject(i).optString("text"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}


	/**
	 * 保存隐私政策同意的状态
	 * @param isAgree
	 */
	public static void savePrivacyStatus(Boolean isAgree) {
		// Privacy and agreement consent are separate keys in the PrivacyInfo file. Both default to
		// false, meaning not agreed.
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getSharedPreferences("PrivacyInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("privacy_status", isAgree);
		editor.commit();
	}

	/**
	 * 获取隐私政策同意的状态
	 * @return
	 */
	public static boolean getPrivacyStatus() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getSharedPreferences("PrivacyInfo", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("privacy_status", false);
	}

	/**
	 * 保存用户协议同意的状态
	 * @param isAgree
	 */
	public static void saveAgreementStatus(Boolean isAgree) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getSharedPreferences("PrivacyInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("agreement_status", isAgree);
		editor.commit();
	}

	/**
	 * 获取用户协议同意的状态
	 * @return
	 */
	public static boolean getAgreementStatus() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getSharedPreferences("PrivacyInfo", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("agreement_status", false);
	}


	/**
	 * 保存商城更新
	 *
	 * @param id
	 * @param updateStatus
	 */
	public static void saveMallUpdate(int id, int updateStatus) {
		// Mall update status per id, under mallUpdate_ followed by the id. getMallUpdate returns 0
		// for any id that has not been saved.
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getSharedPreferences("mallUpdate", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("mallUpdate_" + id, updateStatus);
		editor.commit();
	}

	/**
	 * 获取商城更新
	 *
	 * @param id
	 * @return
	 */
	public static int getMallUpdate(int id) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getSharedPreferences("mallUpdate", Context.MODE_PRIVATE);
		return sharedPreferences.getInt("mallUpdate_" + id, 0);
	}

	/**
	 * 获取当日下载量
	 */
	public static long getTodayDownloads() {
		// Downloads are counted under a key built from the current date string, so a new day reads
		// 0 without any reset. Counts from past days stay in the file.
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getSharedPreferences("daily_downloads", Context.MODE_PRIVATE);
		return sharedPreferences.getLong(DateUtils.getYmdStr(), 0l);
	}

	/**
	 * 保存/更新当日下载量
	 */
	public static void saveTodayDownloads(long num) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getSharedPreferences("daily_downloads", Context.MODE_PRIVATE);
		String ymdStr = DateUtils.getYmdStr();
		// Adds to today's stored total rather than replacing it. For example, a stored 3 plus num
		// 2 saves 5.
		long value = sharedPreferences.getLong(ymdStr, 0l);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong(ymdStr, value + num);
		// apply writes in the background, unlike the commit calls elsewhere. Two quick calls still
		// add up correctly, because apply updates the in-memory values at once.
		editor.apply();
	}

	public static Object getDownloadedGamesVersion(String gameName) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance()
			.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
		// getAll copies every entry in Cocos2dxPrefsFile. The value is returned as an Object
		// because its stored type depends on which code wrote it, and it is null for an unknown
		// name.
		Map<String, ?> maps = sharedPreferences.getAll();
		return maps.get(gameName);
	}

	public static Map<String, ?> getAllDownloadedGamesVersion() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance()
			.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
		// Returns every game name and version pair in the file as a map.
		return sharedPreferences.getAll();
	}

	public static void saveDownloadedGameVersion(String gameName, String gameVersion) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance()
			.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(gameName, gameVersion);
		// Game versions are stored as strings keyed by game name and written with apply.
		editor.apply();
	}

	public static void clearDownloadedGameVersion() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance()
			.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Removes every key in Cocos2dxPrefsFile, not just the entries this class wrote.
		editor.clear();
		editor.apply();
	}

	/**
	 * Latitude and longitude are floats in UserLocation, each defaulting to 0 until saveLocation
	 * stores a usable pair.
	 */
	public static float getLatitude() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getSharedPreferences("UserLocation", Context.MODE_PRIVATE);
		return sharedPreferences.getFloat("latitude", 0);
	}

	public static float getLongitude() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getSharedPreferences("UserLocation", Context.MODE_PRIVATE);
		return sharedPreferences.getFloat("longitude", 0);
	}
	/**
	 * 保存用户位置
	 *
	 * @param latitude  纬度
	 * @param longitude 经度
	 */
	public static void saveLocation(double latitude, double longitude) {
		// The pair is saved only when neither value is 0 or Double.MIN_VALUE. Double.MIN_VALUE is
		// the smallest positive double, not the most negative one, so negative coordinates pass.
		// If either check fails, nothing is written and the old location stays.
		if(latitude != 0 && latitude != Double.MIN_VALUE && longitude != 0 && longitude != Double.MIN_VALUE){
			SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getSharedPreferences("UserLocation", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// Coordinates are narrowed to float, which keeps about seven significant digits. For
			// example, 116.3974 is kept to about four decimal places.
			editor.putFloat("latitude", (float) latitude);
			editor.putFloat("longitude", (float) longitude);
			editor.commit();
		}
	}

    /**
     * APP上最后一次赠送的礼物类型  直播间
     */
    public static void saveLiveLastTimeSendGiftTab(String lastTimeSendGiftTab) {
        // The live-room tab is kept next to the non-live tab in sp_gift_tab under its own key, so
        // setting one does not change the other.
        SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getSharedPreferences("sp_gift_tab",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("sp_gift_tab_live", lastTimeSendGiftTab);
        editor.commit();
    }

    /**
     * APP上最后一次赠送的礼物类型  直播间
     */
    public static String getLiveLastTimeSendGiftTab() {
        SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getSharedPreferences("sp_gift_tab",
                Context.MODE_PRIVATE);
        return sharedPreferences.getString("sp_gift_tab_live", null);
    }
    /**
     * APP上最后一次赠送的礼物类型 直播间是否背包
     */
    public static void saveLiveLastTimeSendGiftIsPacket(boolean lastTimeSendGiftIsPacket) {
        // Uses the application context from SJChatManager instead of ShowSelfApp, but writes to
        // the same sp_gift_tab file. The packet flag defaults to false.
        SharedPreferences sharedPreferences = SJChatManager.getInstance().getApplicationContext().getSharedPreferences("sp_gift_tab",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("is_send_packet_gift_live", lastTimeSendGiftIsPacket);
        editor.commit();
    }

    /**
     * APP上最后一次赠送的礼物类型  直播间是否背包
     */
    public static boolean getLiveLastTimeSendGiftIsPacket() {
        SharedPreferences sharedPreferences = SJChatManager.getInstance().getApplicationContext().getSharedPreferences("sp_gift_tab",
                Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("is_send_packet_gift_live", false);
    }

	/**
	 * 保存直播间公聊消息大小
	 */
	public static void savePublicMsgSize(int show_id, int value) {
		// Per-show public chat message size, under public_msg_size_ followed by the show id.
		// getPublicMsgSize returns 0 when nothing has been saved.
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("public_msg_size", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("public_msg_size_" + show_id, value);
		editor.commit();
	}

	/**
	 * 取得保存的直播间公聊消息大小
	 *
	 * @return
	 */
	public static int getPublicMsgSize(int show_id) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance().getApplicationContext()
				.getSharedPreferences("public_msg_size", Context.MODE_PRIVATE);
		return sharedPreferences.getInt("public_msg_size_" + show_id, 0);
	}

	/**
	 * 获取本地存储的客服消息数量
	 */
	public static int getSobotServiceMsgNum(int show_id) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance()
			.getSharedPreferences("sobot_showid", Context.MODE_PRIVATE);
		// The key is sobot_showid followed directly by the show id, for example sobot_showid12 for
		// show 12. It returns 0 when nothing has been stored.
		return sharedPreferences.getInt("sobot_showid" + show_id, 0);
	}

	/**
	 * 保存本地客服消息数量
	 */
	public static void setSobotServiceMsgNum(int show_id, int service_msg_num) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance()
				.getSharedPreferences("sobot_showid", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("sobot_showid" + show_id, service_msg_num);
		// Saved with apply, so the write to disk happens in the background, while
		// getSobotServiceMsgNum sees the new value at once through the in-memory map.
		editor.apply();
	}

}
