/*
 * The logged-in user and the settings of the login reply (session, ids, XMPP host and port, client
 * timeouts, home layout indexes, switches). jsonToLoginInfo reads the reply's data object, whose keys
 * are the field names (customer_level for customerLevel).
 */
package com.alsania.domain;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable holder that fromJson fills in one pass. Eight fields are public and have no
 * accessors (annoucement, the four *_index ints, pop_senconds, pop_times, mLoadingAdBean). The
 * four *_alertmessage strings, fly_screen_words, max_msglength_forlimitation, min_sendmsg_interval
 * and min_wealth_credit have getters but no setters, so fromJson is the only way to set them. A
 * bean made with new has null strings until it is filled.
 */
public class LoginResultInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/** The launch ad of the login reply: image, the page it links to and how long it shows. */
	public static class LoadingAdBean implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Set by fromJson with optString, so it is "" rather than null when the ad object lacks
		 * the key; the same holds for ref_html.
		 */
		public String image;
		public String ref_html;
		/**
		 * 0 when the ad object lacks interv or holds a non-numeric value there.
		 */
		public int interv;
	}

	private String accessToken;
	private String accountString;
	private int alterpwd;
	/**
	 * fromJson reads this from the literal key "annoucement", spelled as the reply spells it, so
	 * correcting the spelling in that string would stop the value from loading.
	 */
	public String annoucement;
	private String appUrl;
	private String appVersion;
	private String audience_pay_qq;
	private String avatar;
	/**
	 * Read with optInt like client_timeout; both are 0 when the reply omits them, so a caller
	 * using them as limits sees zero rather than a missing value.
	 */
	private int client_retry_times;
	private int client_timeout;
	/**
	 * The only long field: fromJson reads it with optLong, so a value such as 3000000000, past the
	 * int range, is kept whole.
	 */
	private long cr_hours;
	private int credit_level;
	private int customerLevel;
	/**
	 * Public like the other *_index fields; each one is 0 when the reply omits its key.
	 */
	public int discover_index;
	private String discover_pay_qq;
	private String email;
	private int emailstatus;
	private String fly_screen_alertmessage;
	private int fly_screen_words;
	private int gender;
	public int homepage_index;
	private String intro;
	public int liveshow_index;
	private int loginType;
	/**
	 * Stays null when the reply has no mLoadingAdBean object, so code reading image or interv must
	 * check it first.
	 */
	public LoadingAdBean mLoadingAdBean;
	private int max_msglength_forlimitation;
	public int messagebox_index;
	private String min_sendmsg_alertmessage;
	private int min_sendmsg_interval;
	private int min_wealth_credit;
	private String mobile;
	private int mobilestatus;
	private String msg_tolong_alertmessage;
	private int notificationInterval;
	private int partner;
	private int photoNum;
	/**
	 * The key fromJson reads is the literal "pop_senconds", spelled as in the reply.
	 */
	public int pop_senconds;
	public int pop_times;
	private int priv_letter_upload_switch;
	private String qqOpenId;
	private String renrenId;
	private String repeat_sendmsg_alertmessage;
	private String sessionId;
	private int shall_public_talk_node;
	private int showid;
	private String sinaWeiboId;
	private String skey;
	private int skyVersion;
	private int spvswitch;
	private int taskDef;
	/**
	 * Read with optInt, so a reply without userId leaves 0 here.
	 */
	private int userId;
	private String userName;
	/**
	 * Read with optBoolean: true for true or the text "true" in any case, false for anything else
	 * or a missing key.
	 */
	private boolean whiteUser;
	private String wxOpenId;
	/**
	 * 0 when the reply omits xmppPort, while xmppServer becomes "" in the same case, so neither is
	 * null after fromJson.
	 */
	private int xmppPort;
	private String xmppServer;

	public String getAccessToken() {
		return accessToken;
	}

	/**
	 * Unlike fromJson, the setters store whatever they get, null included, so a null passed here
	 * is not turned into "".
	 */
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getAccountString() {
		return accountString;
	}

	public void setAccountString(String accountString) {
		this.accountString = accountString;
	}

	public int getAlterpwd() {
		return alterpwd;
	}

	public void setAlterpwd(int alterpwd) {
		this.alterpwd = alterpwd;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getAudience_pay_qq() {
		return audience_pay_qq;
	}

	public void setAudience_pay_qq(String audience_pay_qq) {
		this.audience_pay_qq = audience_pay_qq;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getClient_retry_times() {
		return client_retry_times;
	}

	public void setClient_retry_times(int client_retry_times) {
		this.client_retry_times = client_retry_times;
	}

	public int getClient_timeout() {
		return client_timeout;
	}

	public void setClient_timeout(int client_timeout) {
		this.client_timeout = client_timeout;
	}

	public long getCr_hours() {
		return cr_hours;
	}

	public void setCr_hours(long cr_hours) {
		this.cr_hours = cr_hours;
	}

	public int getCredit_level() {
		return credit_level;
	}

	public void setCredit_level(int credit_level) {
		this.credit_level = credit_level;
	}

	public int getCustomerLevel() {
		return customerLevel;
	}

	public void setCustomerLevel(int customerLevel) {
		this.customerLevel = customerLevel;
	}

	public String getDiscover_pay_qq() {
		return discover_pay_qq;
	}

	public void setDiscover_pay_qq(String discover_pay_qq) {
		this.discover_pay_qq = discover_pay_qq;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getEmailstatus() {
		return emailstatus;
	}

	public void setEmailstatus(int emailstatus) {
		this.emailstatus = emailstatus;
	}

	public String getFly_screen_alertmessage() {
		return fly_screen_alertmessage;
	}

	public int getFly_screen_words() {
		return fly_screen_words;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	/**
	 * Getter only: this and the other limit values stay as fromJson set them.
	 */
	public int getMax_msglength_forlimitation() {
		return max_msglength_forlimitation;
	}

	public String getMin_sendmsg_alertmessage() {
		return min_sendmsg_alertmessage;
	}

	public int getMin_sendmsg_interval() {
		return min_sendmsg_interval;
	}

	public int getMin_wealth_credit() {
		return min_wealth_credit;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getMobilestatus() {
		return mobilestatus;
	}

	public void setMobilestatus(int mobilestatus) {
		this.mobilestatus = mobilestatus;
	}

	public String getMsg_tolong_alertmessage() {
		return msg_tolong_alertmessage;
	}

	public int getNotificationInterval() {
		return notificationInterval;
	}

	public void setNotificationInterval(int notificationInterval) {
		this.notificationInterval = notificationInterval;
	}

	public int getPartner() {
		return partner;
	}

	public void setPartner(int partner) {
		this.partner = partner;
	}

	public int getPhotoNum() {
		return photoNum;
	}

	public void setPhotoNum(int photoNum) {
		this.photoNum = photoNum;
	}

	public int getPriv_letter_upload_switch() {
		return priv_letter_upload_switch;
	}

	public void setPriv_letter_upload_switch(int priv_letter_upload_switch) {
		this.priv_letter_upload_switch = priv_letter_upload_switch;
	}

	public String getQqOpenId() {
		return qqOpenId;
	}

	public void setQqOpenId(String qqOpenId) {
		this.qqOpenId = qqOpenId;
	}

	public String getRenrenId() {
		return renrenId;
	}

	public void setRenrenId(String renrenId) {
		this.renrenId = renrenId;
	}

	public String getRepeat_sendmsg_alertmessage() {
		return repeat_sendmsg_alertmessage;
	}

	public String getSessionId() {
		return sessionId;
	}

	/**
	 * Lets a caller replace the session id that fromJson set; passing null puts the bean back in
	 * the state of a reply without one.
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public int getShall_public_talk_node() {
		return shall_public_talk_node;
	}

	public void setShall_public_talk_node(int shall_public_talk_node) {
		this.shall_public_talk_node = shall_public_talk_node;
	}

	public int getShowid() {
		return showid;
	}

	public void setShowid(int showid) {
		this.showid = showid;
	}

	public String getSinaWeiboId() {
		return sinaWeiboId;
	}

	public void setSinaWeiboId(String sinaWeiboId) {
		this.sinaWeiboId = sinaWeiboId;
	}

	public String getSkey() {
		return skey;
	}

	public void setSkey(String skey) {
		this.skey = skey;
	}

	public int getSkyVersion() {
		return skyVersion;
	}

	public void setSkyVersion(int skyVersion) {
		this.skyVersion = skyVersion;
	}

	public int getSpvswitch() {
		return spvswitch;
	}

	public void setSpvswitch(int spvswitch) {
		this.spvswitch = spvswitch;
	}

	public int getTaskDef() {
		return taskDef;
	}

	public void setTaskDef(int taskDef) {
		this.taskDef = taskDef;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public boolean isWhiteUser() {
		return whiteUser;
	}

	public void setWhiteUser(boolean whiteUser) {
		this.whiteUser = whiteUser;
	}

	public String getWxOpenId() {
		return wxOpenId;
	}

	public void setWxOpenId(String wxOpenId) {
		this.wxOpenId = wxOpenId;
	}

	public int getXmppPort() {
		return xmppPort;
	}

	public void setXmppPort(int xmppPort) {
		this.xmppPort = xmppPort;
	}

	public String getXmppServer() {
		return xmppServer;
	}

	public void setXmppServer(String xmppServer) {
		this.xmppServer = xmppServer;
	}

	/** Fills a LoginResultInfo from a reply object whose keys are the field names. */
	public static LoginResultInfo fromJson(JSONObject o) {
		// Every read uses an opt getter, so a missing or wrongly typed key never throws: strings
		// fall back to "", ints and the long to 0, the boolean to false. Only sessionId is given
		// an explicit null fallback. A null o throws NullPointerException at the first read;
		// jsonToLoginInfo never passes null.
		LoginResultInfo b = new LoginResultInfo();
		b.accessToken = o.optString("accessToken");
		b.accountString = o.optString("accountString");
		b.alterpwd = o.optInt("alterpwd");
		b.annoucement = o.optString("annoucement");
		b.appUrl = o.optString("appUrl");
		b.appVersion = o.optString("appVersion");
		b.audience_pay_qq = o.optString("audience_pay_qq");
		b.avatar = o.optString("avatar");
		b.client_retry_times = o.optInt("client_retry_times");
		b.client_timeout = o.optInt("client_timeout");
		b.cr_hours = o.optLong("cr_hours");
		b.credit_level = o.optInt("credit_level");
		b.customerLevel = o.optInt("customer_level");
		b.discover_index = o.optInt("discover_index");
		b.discover_pay_qq = o.optString("discover_pay_qq");
		b.email = o.optString("email");
		b.emailstatus = o.optInt("emailstatus");
		b.fly_screen_alertmessage = o.optString("fly_screen_alertmessage");
		b.fly_screen_words = o.optInt("fly_screen_words");
		b.gender = o.optInt("gender");
		b.homepage_index = o.optInt("homepage_index");
		b.intro = o.optString("intro");
		b.liveshow_index = o.optInt("liveshow_index");
		b.loginType = o.optInt("loginType");
		b.max_msglength_forlimitation = o.optInt("max_msglength_forlimitation");
		b.messagebox_index = o.optInt("messagebox_index");
		b.min_sendmsg_alertmessage = o.optString("min_sendmsg_alertmessage");
		b.min_sendmsg_interval = o.optInt("min_sendmsg_interval");
		b.min_wealth_credit = o.optInt("min_wealth_credit");
		b.mobile = o.optString("mobile");
		b.mobilestatus = o.optInt("mobilestatus");
		b.msg_tolong_alertmessage = o.optString("msg_tolong_alertmessage");
		b.notificationInterval = o.optInt("notificationInterval");
		b.partner = o.optInt("partner");
		b.photoNum = o.optInt("photoNum");
		b.pop_senconds = o.optInt("pop_senconds");
		b.pop_times = o.optInt("pop_times");
		b.priv_letter_upload_switch = o.optInt("priv_letter_upload_switch");
		b.qqOpenId = o.optString("qqOpenId");
		b.renrenId = o.optString("renrenId");
		b.repeat_sendmsg_alertmessage = o.optString("repeat_sendmsg_alertmessage");
		b.shall_public_talk_node = o.optInt("shall_public_talk_node");
		b.showid = o.optInt("showid");
		b.sinaWeiboId = o.optString("sinaWeiboId");
		b.skey = o.optString("skey");
		b.skyVersion = o.optInt("skyVersion");
		b.spvswitch = o.optInt("spvswitch");
		b.taskDef = o.optInt("taskDef");
		b.userId = o.optInt("userId");
		b.userName = o.optString("userName");
		b.whiteUser = o.optBoolean("whiteUser");
		b.wxOpenId = o.optString("wxOpenId");
		b.xmppPort = o.optInt("xmppPort");
		b.xmppServer = o.optString("xmppServer");
		// No session id in the reply means no login: it stays null rather than "".
		b.sessionId = o.optString("sessionId", null);
		// The ad bean is created only when the key holds an object; a missing key or a non-object
		// value leaves mLoadingAdBean null, and its three fields get the same "" and 0 fallbacks
		// as the outer fields.
		JSONObject ad = o.optJSONObject("mLoadingAdBean");
		if (ad != null) {
			// A new ad bean is made on each call, so two LoginResultInfo objects never share one.
			b.mLoadingAdBean = new LoadingAdBean();
			b.mLoadingAdBean.image = ad.optString("image");
			b.mLoadingAdBean.ref_html = ad.optString("ref_html");
			b.mLoadingAdBean.interv = ad.optInt("interv");
		}
		return b;
	}

	/**
	 * Expects the text of a single JSON object; malformed text prints the stack trace and gives
	 * null, so callers must handle null. Valid text with none of the keys still gives a bean, with
	 * "" and 0 values and a null sessionId.
	 */
	public static LoginResultInfo jsonToLoginInfo(String json) {
		try {
			return fromJson(new JSONObject(json));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
