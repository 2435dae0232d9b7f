/*
 * Plain holder for one auction record: the bidder (auctor fields), the target user, the cost, the
 * room and a raw dateline. jsonToGloryInfo fills every field from a JSON string with opt getters,
 * so absent keys become 0 or an empty string.
 */
package com.alsania.domain;

import org.json.JSONException;
import org.json.JSONObject;

public class AuctionInfo {
	private int auctor;
	private String auctor_avatar;
	private String auctor_nickname;
	private int cost;
	/**
	 * Kept as the raw number from JSON with no unit conversion here, unlike ActivityMessageInfo,
	 * which multiplies seconds by 1000.
	 */
	private long dateline;
	private int roomid;
	private String target_avatar;
	private String target_nickname;
	private int target_uid;
	
	public String getTarget_avatar() {
		return target_avatar;
	}

	public void setTarget_avatar(String target_avatar) {
		this.target_avatar = target_avatar;
	}

	public int getCost() {
		return cost;
	}

	public void setCost(int cost) {
		this.cost = cost;
	}

	public String getAuctor_avatar() {
		return auctor_avatar;
	}

	public void setAuctor_avatar(String auctor_avatar) {
		this.auctor_avatar = auctor_avatar;
	}

	public int getTarget_uid() {
		return target_uid;
	}

	public void setTarget_uid(int target_uid) {
		this.target_uid = target_uid;
	}

	public int getAuctor() {
		return auctor;
	}

	public void setAuctor(int auctor) {
		this.auctor = auctor;
	}

	public String getTarget_nickname() {
		return target_nickname;
	}

	public void setTarget_nickname(String target_nickname) {
		this.target_nickname = target_nickname;
	}

	public String getAuctor_nickname() {
		return auctor_nickname;
	}

	public void setAuctor_nickname(String auctor_nickname) {
		this.auctor_nickname = auctor_nickname;
	}

	public int getRoomid() {
		return roomid;
	}

	public void setRoomid(int roomid) {
		this.roomid = roomid;
	}

	public long getDateline() {
		return dateline;
	}

	public void setDateline(long dateline) {
		this.dateline = dateline;
	}

	/**
	 * JONS解析
	 * 
	 * @param strBody
	 * @return
	 */
	public static AuctionInfo jsonToGloryInfo(String strBody) {
		// A null string yields null; any other input yields an instance, even when parsing fails.
		if (null == strBody)
			return null;

		AuctionInfo auctionInfo = new AuctionInfo();
		JSONObject object;
		try {
			object = new JSONObject(strBody);
			auctionInfo.setAuctor(object.optInt("auctor"));
			auctionInfo.setAuctor_avatar(object.optString("auctor_avatar"));
			auctionInfo.setAuctor_nickname(object.optString("auctor_nickname"));
			auctionInfo.setCost(object.optInt("cost"));
			auctionInfo.setDateline(object.optLong("dateline"));
			auctionInfo.setRoomid(object.optInt("roomid"));
			auctionInfo.setTarget_nickname(object
					.optString("target_nickname"));
			auctionInfo.setTarget_uid(object.optInt("target_uid"));
			auctionInfo.setTarget_avatar(object.optString("target_avatar"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return auctionInfo;
	}

}
