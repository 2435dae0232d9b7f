/*
 * What a sign-in platform hands back: the login type (1 Weibo, 2 QQ, 5 WeChat, 8 one-key), the
 * account's user id or open id, its token and expiry, or the WeChat code to exchange.
 */
package com.alsania.ui.share.beans;

public class LoginInfoEntity {
    private int loginType;
    private String userId;
    private String openId;
    private String token;
    private long expireTime;
    private String wxCode;

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getWxCode() {
        return wxCode;
    }

    public void setWxCode(String wxCode) {
        this.wxCode = wxCode;
    }
}
