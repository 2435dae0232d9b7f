/*
 * Army mass list bean as its callers fill and read it: armyGroupId, armyName, avatar, managerNickName, massDate, message and more.
 */
package com.alsania.show.bean;

import java.io.Serializable;

/**
 * Built through setters only: this class has no getter or JSON reader, so every field stays at its
 * default (0, or null for strings) until its setter is called.
 */
public class ArmyMassListBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int armyGroupId;
	private String armyName;
	private String avatar;
	private String managerNickName;
	/**
	 * A long, unlike the int fields beside it, so it holds values past the int range, such as
	 * millisecond times; setMassDate copies it unchanged.
	 */
	private long massDate;
	private String message;
	private String nickName;
	private int roomId;
	private int subType;
	private String title;
	private int type;

	public void setArmyGroupId(int armyGroupId) {
		this.armyGroupId = armyGroupId;
	}

	public void setArmyName(String armyName) {
		this.armyName = armyName;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setManagerNickName(String managerNickName) {
		this.managerNickName = managerNickName;
	}

	public void setMassDate(long massDate) {
		this.massDate = massDate;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public void setSubType(int subType) {
		this.subType = subType;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}
}
