/*
 * Block user info read from a server reply by jsonToUserPage (JSON keys = field names):
 * avatar, birthday, dateline, gender, nickname, uid.
 */
package com.alsania.domain;

import java.io.Serializable;
import java.util.Date;
import org.json.JSONException;
import org.json.JSONObject;

public class BlockUserInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String avatar;
	private Date birthday;
	private Date dateline;
	private int gender;
	private String nickname;
	private int uid;

	public String getAvatar() {
		return avatar;
	}

	public Date getBirthday() {
		return birthday;
	}

	public Date getDateline() {
		return dateline;
	}

	public int getGender() {
		return gender;
	}

	public String getNickname() {
		return nickname;
	}

	public int getUid() {
		return uid;
	}

	/** Fills a BlockUserInfo from a reply object whose keys are the field names. */
	public static BlockUserInfo fromJson(JSONObject o) {
		BlockUserInfo b = new BlockUserInfo();
		b.avatar = o.optString("avatar");
		b.birthday = new Date(o.optLong("birthday") * 1000);
		b.dateline = new Date(o.optLong("dateline") * 1000);
		b.gender = o.optInt("gender");
		b.nickname = o.optString("nickname");
		b.uid = o.optInt("uid");
		return b;
	}

	public static BlockUserInfo jsonToUserPage(String json) {
		try {
			return fromJson(new JSONObject(json));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
