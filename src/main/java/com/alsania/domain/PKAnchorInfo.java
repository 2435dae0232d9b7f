/*
 * Pkanchor info as its callers fill and read it: avatar, coinUpdateTime, level, money, nickname, roomId and more.
 */
package com.alsania.domain;

import java.io.Serializable;

public class PKAnchorInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String avatar;
	private long coinUpdateTime;
	private String level;
	private int money;
	private String nickname;
	private int roomId;
	private int status;
	private int winTimes;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setCoinUpdateTime(long coinUpdateTime) {
		this.coinUpdateTime = coinUpdateTime;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getWinTimes() {
		return winTimes;
	}

	public void setWinTimes(int winTimes) {
		this.winTimes = winTimes;
	}
}
