/*
 * Activity user vote person read from a server reply by jsonToActivityUserVotePerson (JSON keys = field names):
 * avatar, birthday, gender, intro, uid, username and more.
 */
package com.alsania.domain;

import java.io.Serializable;
import java.util.Date;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityUserVotePerson implements Serializable {
	private static final long serialVersionUID = 1L;

	private String avatar;
	private Date birthday;
	private int gender;
	private String intro;
	private int uid;
	private String username;
	private int voteNum;

	public String getAvatar() {
		return avatar;
	}

	public Date getBirthday() {
		return birthday;
	}

	public int getGender() {
		return gender;
	}

	public String getIntro() {
		return intro;
	}

	public int getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public int getVoteNum() {
		return voteNum;
	}

	/** Fills a ActivityUserVotePerson from a reply object whose keys are the field names. */
	public static ActivityUserVotePerson fromJson(JSONObject o) {
		ActivityUserVotePerson b = new ActivityUserVotePerson();
		b.avatar = o.optString("avatar");
		b.birthday = new Date(o.optLong("birthday") * 1000);
		b.gender = o.optInt("gender");
		b.intro = o.optString("intro");
		b.uid = o.optInt("uid");
		b.username = o.optString("username");
		b.voteNum = o.optInt("voteNum");
		return b;
	}

	public static ActivityUserVotePerson jsonToActivityUserVotePerson(String json) {
		try {
			return fromJson(new JSONObject(json));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
