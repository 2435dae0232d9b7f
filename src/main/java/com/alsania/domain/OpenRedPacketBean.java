/*
 * Open red packet bean as its callers fill and read it: amount, avatar, dateStr, gameId, id, nickName and more.
 */
package com.alsania.domain;

import java.io.Serializable;

/**
 * Filled through setters; only amount, sendAvatar and sendNickName have getters, so avatar,
 * dateStr, gameId, id, nickName, status and uid can be set but not read back through its methods.
 * Fields left unset stay null or 0.
 */
public class OpenRedPacketBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int amount;
	private String avatar;
	private String dateStr;
	private int gameId;
	private int id;
	private String nickName;
	private String sendAvatar;
	private String sendNickName;
	private int status;
	private int uid;

	/**
	 * 0 until setAmount is called, since nothing else in this class sets it.
	 */
	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getSendAvatar() {
		return sendAvatar;
	}

	public void setSendAvatar(String sendAvatar) {
		this.sendAvatar = sendAvatar;
	}

	public String getSendNickName() {
		return sendNickName;
	}

	public void setSendNickName(String sendNickName) {
		this.sendNickName = sendNickName;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}
}
