/*
 * Message manage info as its callers fill and read it: avatar, dateline, gender, intro, level_url, push and more.
 */
package com.alsania.domain;

import java.io.Serializable;

/**
 * Filled only through setters; until one is called, its strings are null and its ints 0. dateline
 * has a setter but no getter, so once set it cannot be read back through this class's methods.
 */
public class MessageManageInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String avatar;
	/**
	 * An int, so it holds values only up to 2147483647.
	 */
	private int dateline;
	private int gender;
	private String intro;
	private String level_url;
	private int push;
	private int uid;
	private String username;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setDateline(int dateline) {
		this.dateline = dateline;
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

	public String getLevel_url() {
		return level_url;
	}

	public void setLevel_url(String level_url) {
		this.level_url = level_url;
	}

	public int getPush() {
		return push;
	}

	public void setPush(int push) {
		this.push = push;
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
}
