/*
 * Converts a JSON string into a Serializable record of a room: its id, nickname, avatar and level
 * image links, and live status.
 */
package com.alsania.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomManageInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int roomId;
	
	private String nickName;
	
	private String avatar_url;
	
	private String lvl_url;
	
	private int status;
	
	public static RoomManageInfo jsonToBean(String json) {
		RoomManageInfo bean = null;
		if (json != null) {
			// The bean is created only after the JSON parses, so null input and malformed JSON
			// both return null.
			try {
				JSONObject jsonObject = new JSONObject(json);
				bean = new RoomManageInfo();
				bean.setRoomId(jsonObject.optInt("roomid"));
				bean.setNickName(jsonObject.optString("nickname"));
				bean.setAvatarUrl(jsonObject.optString("avatar"));
				// JSON key level_url fills lvl_url and live_status fills status. Missing keys give
				// 0 or the empty string.
				bean.setLvlUrl(jsonObject.optString("level_url"));
				bean.setStatus(jsonObject.optInt("live_status"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	public void setRoomId(int roomId){
		this.roomId = roomId;
	}
	
	public int getRoomId() {
		return roomId;
	}
	
	public void setAvatarUrl(String avatar_url) {
		this.avatar_url = avatar_url;
	}

	public String getAvatarUrl() {
		return avatar_url;
	}
	
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getNickName() {
		return nickName;
	}
	
	public void setLvlUrl(String lvl_url) {
		this.lvl_url = lvl_url;
	}

	public String getLvlUrl() {
		return lvl_url;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Private, so code outside this class can read status but cannot set it.
	 */
	private void setStatus(int status) {
		this.status = status;
	}

}
