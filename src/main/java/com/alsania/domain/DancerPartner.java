/*
 * Dancer partner read from a server reply by jsonToBean (JSON keys = field names):
 * avatar, birthday, category_desc, fuid, gender, intimate and more.
 */
package com.alsania.domain;

import java.io.Serializable;
import java.util.Date;
import org.json.JSONException;
import org.json.JSONObject;

public class DancerPartner implements Serializable {
	private static final long serialVersionUID = 1L;

	private String avatar;
	private Date birthday;
	private String category_desc;
	private int fuid;
	private int gender;
	private String intimate;
	private String nickname;

	public String getAvatar() {
		return avatar;
	}

	public Date getBirthday() {
		return birthday;
	}

	public String getCategory_desc() {
		return category_desc;
	}

	public int getFuid() {
		return fuid;
	}

	public int getGender() {
		return gender;
	}

	public String getIntimate() {
		return intimate;
	}

	public String getNickname() {
		return nickname;
	}

	/** Fills a DancerPartner from a reply object whose keys are the field names. */
	public static DancerPartner fromJson(JSONObject o) {
		DancerPartner b = new DancerPartner();
		b.avatar = o.optString("avatar");
		b.birthday = new Date(o.optLong("birthday") * 1000);
		b.category_desc = o.optString("category_desc");
		b.fuid = o.optInt("fuid");
		b.gender = o.optInt("gender");
		b.intimate = o.optString("intimate");
		b.nickname = o.optString("nickname");
		return b;
	}

	public static DancerPartner jsonToBean(String json) {
		try {
			return fromJson(new JSONObject(json));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
