/*
 * User info as its callers fill and read it: avatar, gender, role, uid, username, vip.
 */
package com.alsania.domain;

import java.io.Serializable;

/**
 * Basic user identity: uid, username, avatar, and int codes for gender, role and vip. There is one
 * getter and setter per field and no validation.
 */
public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String avatar;
	/**
	 * gender, role and vip are plain ints. Their meanings come from whoever sets them, since this
	 * class does not check or map them.
	 */
	private int gender;
	private int role;
	private int uid;
	private String username;
	private int vip;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getVip() {
		return vip;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}
}
