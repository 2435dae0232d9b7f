/*
 * Team mass list bean as its callers fill and read it: avatar, massData, nickName, roomID.
 */
package com.alsania.show.bean;

import java.io.Serializable;

/**
 * A plain holder that reads no JSON of its own. Each field is written through its setter and
 * starts at null or 0.
 */
public class TeamMassListBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String avatar;
	/**
	 * Unlike the int fields, massData is a long, so values above Integer.MAX_VALUE fit.
	 */
	private long massData;
	private String nickName;
	private int roomID;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public long getMassData() {
		return massData;
	}

	public void setMassData(long massData) {
		this.massData = massData;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getRoomID() {
		return roomID;
	}

	public void setRoomID(int roomID) {
		this.roomID = roomID;
	}
}
