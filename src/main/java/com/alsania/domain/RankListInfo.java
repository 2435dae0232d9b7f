/*
 * Holds one ranking-list entry (a user, their room, live state and a gift) and converts a
 * JSONObject into it. The converter reads each key once with opt accessors, so absent keys become
 * 0 or the empty string. The exception is uid, which must be numeric text.
 */
package com.alsania.domain;

import org.json.JSONObject;

public class RankListInfo {
	private int uid;//{param:0,descr:"用户UID"},
	private String username;//{param:"",descr:"用户昵称"},
	private String avatar;//{param:"",descr:"用户头像url"},
	private String credit_url;//{param:"",descr:"用户级别url"},
	private int role_type;//{param:0,descr:"用户角色分类紧跟级别后面显示"},
	private String media_url;//{param:"",descr:"安卓礼物播放地址"},
	private int roomid;//{param:1,descr:"所在房间房间ID0为没在房间"},
	private int giftid;//{param:0,descr:"礼物id，为0时不显示"},
	private String gift_name;//{param:"",descr:"礼物名字"},
	private String gift_image;//{param:"",descr:"礼物url"},
	/**
	 * Kept as the raw rank_value string; nothing here parses or compares it.
	 */
	private String rank_value;//{param:"",descr:"榜单排序数值"},
	private int live_status;//{param：0，是否在直播 0没直播 1直播}
	
	/**
	 * Returns null only for a null object. Several JSON keys differ from the field names: nickname
	 * fills username, media_url_android fills media_url and liveStatus fills live_status.
	 */
	public static RankListInfo objToRankListInfo(JSONObject jsonObject) {
		RankListInfo rankListInfo = null;
		if (jsonObject != null) {
			rankListInfo = new RankListInfo();
			// uid is parsed from text with no catch here. A missing key, where optString gives an
			// empty string, or a non-numeric value throws NumberFormatException to the caller.
			rankListInfo.setUid(Integer.parseInt(jsonObject.optString("uid")));
			rankListInfo.setUsername(jsonObject.optString("nickname"));
			rankListInfo.setAvatar(jsonObject.optString("avatar"));
			rankListInfo.setCredit_url(jsonObject.optString("credit_url"));
			rankListInfo.setRole_type(jsonObject.optInt("role_type"));
			// optInt yields 0 when giftid is absent, which is the value the field note gives for a
			// hidden gift.
			rankListInfo.setGiftid(jsonObject.optInt("giftid"));
			rankListInfo.setRoomid(jsonObject.optInt("roomid"));
			rankListInfo.setMedia_url(jsonObject.optString("media_url_android"));
			rankListInfo.setGift_name(jsonObject.optString("gift_name"));
			rankListInfo.setGift_image(jsonObject.optString("gift_image"));
			rankListInfo.setRank_value(jsonObject.optString("rank_value"));
			// This key is camelCase liveStatus, unlike the snake_case keys around it; a missing
			// key leaves 0.
			rankListInfo.setLiveStatus(jsonObject.optInt("liveStatus"));
		}
		return rankListInfo;
	}
	
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getCredit_url() {
		return credit_url;
	}
	public void setCredit_url(String credit_url) {
		this.credit_url = credit_url;
	}
	public int getRole_type() {
		return role_type;
	}
	public void setRole_type(int role_type) {
		this.role_type = role_type;
	}
	public String getMedia_url() {
		return media_url;
	}
	public void setMedia_url(String media_url) {
		this.media_url = media_url;
	}
	public int getRoomid() {
		return roomid;
	}
	public void setRoomid(int roomid) {
		this.roomid = roomid;
	}
	public int getGiftid() {
		return giftid;
	}
	public void setGiftid(int giftid) {
		this.giftid = giftid;
	}
	public String getGift_name() {
		return gift_name;
	}
	public void setGift_name(String gift_name) {
		this.gift_name = gift_name;
	}
	public String getGift_image() {
		return gift_image;
	}
	public void setGift_image(String gift_image) {
		this.gift_image = gift_image;
	}
	public String getRank_value() {
		return rank_value;
	}
	public void setRank_value(String rank_value) {
		this.rank_value = rank_value;
	}

	public int getLiveStatus() {
		return live_status;
	}

	public void setLiveStatus(int live_status) {
		this.live_status = live_status;
	}
}
