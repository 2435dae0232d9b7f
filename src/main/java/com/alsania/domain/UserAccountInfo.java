/*
 * User account info as its callers fill and read it: accesstoken, account, avatar, expiretime, levelUrl, loginType and more.
 */
package com.alsania.domain;

import java.io.Serializable;

/**
 * One stored account: login identity (account, password, loginType), a session token with its
 * expiry, and display data (avatar, levelUrl, userName, showId). Every field has a plain getter
 * and setter with no checks.
 */
public class UserAccountInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * accesstoken and expiretime are both kept as strings. This class neither parses nor compares
	 * the expiry.
	 */
	private String accesstoken;
	private String account;
	private String avatar;
	private String expiretime;
	private String levelUrl;
	private int loginType;
	/**
	 * password is stored exactly as passed in. Being a non-transient field of a Serializable
	 * class, it is written out whenever the object is serialized.
	 */
	private String password;
	private boolean select;
	private int showId;
	private int uid;
	private String userName;

	public String getAccesstoken() {
		return accesstoken;
	}

	public void setAccesstoken(String accesstoken) {
		this.accesstoken = accesstoken;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getExpiretime() {
		return expiretime;
	}

	public void setExpiretime(String expiretime) {
		this.expiretime = expiretime;
	}

	public String getLevelUrl() {
		return levelUrl;
	}

	public void setLevelUrl(String levelUrl) {
		this.levelUrl = levelUrl;
	}

	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * The boolean getter is named isSelect, following the bean naming rule for boolean properties.
	 */
	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public int getShowId() {
		return showId;
	}

	public void setShowId(int showId) {
		this.showId = showId;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
