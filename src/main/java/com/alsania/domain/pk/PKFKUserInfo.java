/*
 * Pkfkuser info read from a server reply by fromJson (JSON keys = field names):
 * colorId, currentRoomId, isLandlord, money, nickname, roleName and more.
 */
package com.alsania.domain.pk;

import java.io.Serializable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

public class PKFKUserInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int colorId;
	private int currentRoomId;
	private int isLandlord;
	private int money;
	private String nickname;
	private String roleName;
	private int roomId;

	public int getColorId() {
		return colorId;
	}

	public int getIsLandlord() {
		return isLandlord;
	}

	public int getMoney() {
		return money;
	}

	public String getNickname() {
		return nickname;
	}

	public String getRoleName() {
		return roleName;
	}

	public int getRoomId() {
		return roomId;
	}

	/** Fills a PKFKUserInfo from a reply object whose keys are the field names. */
	public static PKFKUserInfo fromJson(JSONObject o) {
		PKFKUserInfo b = new PKFKUserInfo();
		b.colorId = o.optInt("colorId");
		b.isLandlord = o.optInt("isLandlord");
		b.money = o.optInt("money");
		b.nickname = o.optString("nickname");
		b.roleName = o.optString("roleName");
		b.roomId = o.optInt("roomId");
		return b;
	}


	/** The fight-king users of the message's "users" array, each marked with the room it came to. */
	public static ArrayList<PKFKUserInfo> jsonToData(JSONObject o, int roomId) {
		ArrayList<PKFKUserInfo> list = new ArrayList<>();
		JSONArray arr = o == null ? null : o.optJSONArray("users");
		for (int i = 0; arr != null && i < arr.length(); i++) {
			PKFKUserInfo b = fromJson(arr.optJSONObject(i));
			b.currentRoomId = roomId;
			list.add(b);
		}
		return list;
	}
}
