/*
 * Prop person as its callers fill and read it: avatar, fuid, unit, username, valid, wealthvalue.
 */
package com.alsania.domain;

import java.io.Serializable;

/**
 * Holds one of two shapes, depending on the constructor used: a display row (fuid, nickname,
 * valid, unit, avatar), or a uid with its wealth value. Fields the chosen constructor skips stay 0
 * or null.
 */
public class PropPerson implements Serializable {
	private static final long serialVersionUID = 1L;

	private String avatar;
	private int fuid;
	private String unit;
	private String username;
	private int valid;
	private int wealthvalue;

	public PropPerson() {
	}

	/**
	 * The nickname argument is stored as username, so getUsername returns it.
	 */
	public PropPerson(int fuid, String nickname, int valid, String unit, String avatar) {
		this.fuid = fuid;
		this.username = nickname;
		this.valid = valid;
		this.unit = unit;
		this.avatar = avatar;
	}

	/**
	 * The uid argument goes into fuid, so getFuid returns it. avatar, unit and username stay null.
	 */
	public PropPerson(int uid, int wealthvalue) {
		this.fuid = uid;
		this.wealthvalue = wealthvalue;
	}

	public String getAvatar() {
		return avatar;
	}

	public int getFuid() {
		return fuid;
	}

	public String getUnit() {
		return unit;
	}

	public String getUsername() {
		return username;
	}

	public int getValid() {
		return valid;
	}
}
