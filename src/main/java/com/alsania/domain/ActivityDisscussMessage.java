/*
 * Activity disscuss message read from a server reply by jsonToActivityDiscussMessage (JSON keys = field names):
 * act_id, avatar, join_flag, mid, nickname, note and more.
 */
package com.alsania.domain;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDisscussMessage implements Serializable {
	/**
	 * Fixed serial version, so a serialized copy is matched against this number rather than one
	 * the runtime derives from the class's shape.
	 */
	private static final long serialVersionUID = 1L;

	private int act_id;
	private String avatar;
	private int join_flag;
	private int mid;
	private String nickname;
	private String note;
	private int uid;

	public void setAct_id(int act_id) {
		this.act_id = act_id;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getJoin_flag() {
		return join_flag;
	}

	public void setJoin_flag(int join_flag) {
		this.join_flag = join_flag;
	}

	public int getMid() {
		return mid;
	}

	public void setMid(int mid) {
		this.mid = mid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	/** Fills a ActivityDisscussMessage from a reply object whose keys are the field names. */
	public static ActivityDisscussMessage fromJson(JSONObject o) {
		ActivityDisscussMessage b = new ActivityDisscussMessage();
		// The opt readers never throw on a missing or mistyped key: absent numbers become 0 and
		// absent texts an empty string, so a partial reply still gives a full object.
		b.act_id = o.optInt("act_id");
		b.avatar = o.optString("avatar");
		b.join_flag = o.optInt("join_flag");
		b.mid = o.optInt("mid");
		b.nickname = o.optString("nickname");
		b.note = o.optString("note");
		b.uid = o.optInt("uid");
		return b;
	}

	/**
	 * Wraps the parse of raw reply text; text that is not a JSON object is caught here, its trace
	 * printed and null returned, so callers must check for null before reading any field.
	 */
	public static ActivityDisscussMessage jsonToActivityDiscussMessage(String json) {
		try {
			return fromJson(new JSONObject(json));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
