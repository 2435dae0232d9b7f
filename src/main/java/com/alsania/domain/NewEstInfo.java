/*
 * Holds a room id, a live status and an avatar behind plain accessors. jsonToUserPage builds an
 * instance from a response string.
 */
package com.alsania.domain;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述:最新入驻信息类
 * ==========================================================================
 */
public class NewEstInfo {
	private int roomid;
	private int live_status;
	private String avatar;
	
	public int getRoomid() {
		return roomid;
	}
	public void setRoomid(int roomid) {
		this.roomid = roomid;
	}
	
	public int getLive_status() {
		return live_status;
	}
	public void setLive_status(int live_status) {
		this.live_status = live_status;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	/**
	 * Returns a non-null instance for every input, null included. No value is copied from the
	 * parsed object, so the fields keep their defaults of 0, 0 and null. Malformed JSON only
	 * prints a stack trace.
	 */
	public static NewEstInfo jsonToUserPage(String response) {
		NewEstInfo estInfo = new NewEstInfo();
		if (response != null) {
		 estInfo = new NewEstInfo();
			try {
				new JSONObject(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return estInfo;
	}
}
