/*
 * Red packet result bean as its callers fill and read it: amount, avatar, gameId, id, max, nickname and more.
 */
package com.alsania.show.bean;

import java.io.Serializable;

public class RedPacketResultBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int amount;
	private String avatar;
	private int gameId;
	private int id;
	private boolean max;
	private String nickname;
	private int uid;

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isMax() {
		return max;
	}

	public void setMax(boolean max) {
		this.max = max;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}
}
