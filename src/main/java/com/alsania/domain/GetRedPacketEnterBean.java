/*
 * Get red packet enter bean as its callers fill and read it: basetime, dateline, gameId, roomId, sendAvatar, sendNickName and more.
 */
package com.alsania.domain;

import java.io.Serializable;

/**
 * A plain holder with no parse method: each value comes in through its setter, and the getters
 * hand it back unchanged.
 */
public class GetRedPacketEnterBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Both times stay raw longs with no unit conversion, unlike the reply classes here that turn
	 * seconds into a Date.
	 */
	private long basetime;
	private long dateline;
	private int gameId;
	private int roomId;
	/**
	 * The sender's picture, nickname and uid are kept side by side so one bean describes who sent
	 * the packet.
	 */
	private String sendAvatar;
	private String sendNickName;
	private int sendUid;

	public long getBasetime() {
		return basetime;
	}

	public void setBasetime(long basetime) {
		this.basetime = basetime;
	}

	public long getDateline() {
		return dateline;
	}

	public void setDateline(long dateline) {
		this.dateline = dateline;
	}

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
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

	public int getSendUid() {
		return sendUid;
	}

	public void setSendUid(int sendUid) {
		this.sendUid = sendUid;
	}
}
