/*
 * One page of the vertical room switcher: a room id and the big avatar shown while it loads.
 */
package com.alsania.show.bean;

import java.io.Serializable;

public class RoomVerticalVewPagerBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String avatar;
	private int roomId;

	public RoomVerticalVewPagerBean() {
	}

	public RoomVerticalVewPagerBean(int roomId, String avatar) {
		this.roomId = roomId;
		this.avatar = avatar;
	}

	public String getAvatar() {
		return avatar;
	}

	public int getRoomId() {
		return roomId;
	}
}
