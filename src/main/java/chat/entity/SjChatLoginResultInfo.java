/*
 * The logged-in user as the chat module keeps it (SJChatSharePrenceUtils, prefs file login_info):
 * session, ids, profile, the XMPP server and port, login type and tokens, and app switches.
 */
package chat.entity;

/**
 * A plain holder with no constructor and no checks: a new instance has null Strings and zero
 * numbers until the setters or direct assignments fill it. It does not implement Serializable, so
 * it cannot be put into a Bundle or Intent as a Serializable.
 */
public class SjChatLoginResultInfo {
    /**
     * These seven fields are public and have no accessors, so code reads and writes them directly;
     * renaming one changes every such access.
     */
    public int discover_index;
    public int homepage_index;
    public int liveshow_index;
    public int messagebox_index;
    public int pop_senconds;
    public int pop_times;
    public String annoucement;
    /**
     * Each of the thirty-nine private fields from here down has exactly one getter and one setter
     * below, and each setter stores what it is given, null included.
     */
    private String sessionId;
    private String userName;
    private int gender;
    /**
     * userId and showid are separate ints, each with its own accessors; an id outside the int
     * range cannot be stored here.
     */
    private int userId;
    private int showid;
    private int alterpwd;
    private String email;
    private String avatar;
    private int photoNum;
    private String mobile;
    private String accountString;
    private int emailstatus;
    private int mobilestatus;
    private int notificationInterval;
    private int skyVersion;
    private String skey;
    private String appVersion;
    private String appUrl;
    /**
     * Port and server are set independently; until both are set, xmppPort reads 0 and xmppServer
     * null, so code that builds a connection from this object must check them first.
     */
    private int xmppPort;
    private String xmppServer;
    /**
     * Stored as given; this class fixes no unit for them, and an unset value reads 0.
     */
    private int client_timeout;
    private int client_retry_times;
    private String sinaWeiboId;
    private String wxOpenId;
    private String qqOpenId;
    private String renrenId;
    /**
     * loginType and accessToken are set independently, so a login type can be present while
     * accessToken is still null; readers of the token must allow for that.
     */
    private int loginType;
    private String accessToken;
    private int partner;
    private String intro;
    private int taskDef;
    /**
     * The only long field here: getCr_hours returns a long, and storing it into an int narrows it
     * and can change the value.
     */
    private long cr_hours;
    private int customerLevel;
    /**
     * These switches are ints rather than booleans, so any int, not only 0 and 1, passes through
     * the setter unchanged.
     */
    private int priv_letter_upload_switch;
    private int shall_public_talk_node;
    private String audience_pay_qq;
    private String discover_pay_qq;
    private int spvswitch;
    private int credit_level;

    /**
     * Every getter returns the field as stored and every setter replaces it, with no trimming,
     * range check or copy; after setSessionId(null), getSessionId returns null.
     */
    public String getSessionId() { return sessionId; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }
    public int getUserId() { return userId; }
    public void setUserId(int userId) { this.userId = userId; }
    public int getShowid() { return showid; }
    public void setShowid(int showid) { this.showid = showid; }
    public int getAlterpwd() { return alterpwd; }
    public void setAlterpwd(int alterpwd) { this.alterpwd = alterpwd; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public int getPhotoNum() { return photoNum; }
    public void setPhotoNum(int photoNum) { this.photoNum = photoNum; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getAccountString() { return accountString; }
    public void setAccountString(String accountString) { this.accountString = accountString; }
    public int getEmailstatus() { return emailstatus; }
    public void setEmailstatus(int emailstatus) { this.emailstatus = emailstatus; }
    public int getMobilestatus() { return mobilestatus; }
    public void setMobilestatus(int mobilestatus) { this.mobilestatus = mobilestatus; }
    public int getNotificationInterval() { return notificationInterval; }
    public void setNotificationInterval(int notificationInterval) { this.notificationInterval = notificationInterval; }
    public int getSkyVersion() { return skyVersion; }
    public void setSkyVersion(int skyVersion) { this.skyVersion = skyVersion; }
    public String getSkey() { return skey; }
    public void setSkey(String skey) { this.skey = skey; }
    public String getAppVersion() { return appVersion; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public String getAppUrl() { return appUrl; }
    public void setAppUrl(String appUrl) { this.appUrl = appUrl; }
    /**
     * No range check on the port: a value set outside 0 to 65535 comes back unchanged.
     */
    public int getXmppPort() { return xmppPort; }
    public void setXmppPort(int xmppPort) { this.xmppPort = xmppPort; }
    public String getXmppServer() { return xmppServer; }
    public void setXmppServer(String xmppServer) { this.xmppServer = xmppServer; }
    public int getClient_timeout() { return client_timeout; }
    public void setClient_timeout(int client_timeout) { this.client_timeout = client_timeout; }
    public int getClient_retry_times() { return client_retry_times; }
    public void setClient_retry_times(int client_retry_times) { this.client_retry_times = client_retry_times; }
    public String getSinaWeiboId() { return sinaWeiboId; }
    public void setSinaWeiboId(String sinaWeiboId) { this.sinaWeiboId = sinaWeiboId; }
    public String getWxOpenId() { return wxOpenId; }
    public void setWxOpenId(String wxOpenId) { this.wxOpenId = wxOpenId; }
    public String getQqOpenId() { return qqOpenId; }
    public void setQqOpenId(String qqOpenId) { this.qqOpenId = qqOpenId; }
    public String getRenrenId() { return renrenId; }
    public void setRenrenId(String renrenId) { this.renrenId = renrenId; }
    public int getLoginType() { return loginType; }
    public void setLoginType(int loginType) { this.loginType = loginType; }
    public String getAccessToken() { return accessToken; }
    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
    public int getPartner() { return partner; }
    public void setPartner(int partner) { this.partner = partner; }
    public String getIntro() { return intro; }
    public void setIntro(String intro) { this.intro = intro; }
    public int getTaskDef() { return taskDef; }
    public void setTaskDef(int taskDef) { this.taskDef = taskDef; }
    public long getCr_hours() { return cr_hours; }
    public void setCr_hours(long cr_hours) { this.cr_hours = cr_hours; }
    public int getCustomerLevel() { return customerLevel; }
    public void setCustomerLevel(int customerLevel) { this.customerLevel = customerLevel; }
    public int getPriv_letter_upload_switch() { return priv_letter_upload_switch; }
    public void setPriv_letter_upload_switch(int priv_letter_upload_switch) { this.priv_letter_upload_switch = priv_letter_upload_switch; }
    public int getShall_public_talk_node() { return shall_public_talk_node; }
    public void setShall_public_talk_node(int shall_public_talk_node) { this.shall_public_talk_node = shall_public_talk_node; }
    public String getAudience_pay_qq() { return audience_pay_qq; }
    public void setAudience_pay_qq(String audience_pay_qq) { this.audience_pay_qq = audience_pay_qq; }
    public String getDiscover_pay_qq() { return discover_pay_qq; }
    public void setDiscover_pay_qq(String discover_pay_qq) { this.discover_pay_qq = discover_pay_qq; }
    public int getSpvswitch() { return spvswitch; }
    public void setSpvswitch(int spvswitch) { this.spvswitch = spvswitch; }
    public int getCredit_level() { return credit_level; }
    public void setCredit_level(int credit_level) { this.credit_level = credit_level; }
}
