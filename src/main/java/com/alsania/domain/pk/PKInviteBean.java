/*
 * Pkinvite bean as its callers fill and read it: avatar, level, nickname, pkId, pkRestShowTime, pkWebType and more.
 */
package com.alsania.domain.pk;

import java.io.Serializable;

public class PKInviteBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String avatar;
	private String level;
	private String nickname;
	private int pkId;
	private long pkRestShowTime;
	private int pkWebType;
	private int roomId;
	private String toRoomIds;

	public String getAvatar() {
		return avatar;
	}

	public String getLevel() {
		return level;
	}

	public String getNickname() {
		return nickname;
	}

	public int getPkId() {
		return pkId;
	}

	public long getPkRestShowTime() {
		return pkRestShowTime;
	}

	public int getPkWebType() {
		return pkWebType;
	}

	public int getRoomId() {
		return roomId;
	}

	public String getToRoomIds() {
		return toRoomIds;
	}
}
