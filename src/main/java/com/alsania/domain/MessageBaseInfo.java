/*
 * Converts a JSON array of user entries into MessageBaseInfo beans, one per element and in the
 * same order. Each bean carries nickname, avatar, relation, intro, anchor flag, live status, uid
 * and two level image URLs. The rest of the class is plain getters and setters.
 */
package com.alsania.domain;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageBaseInfo {
	private String nickname;//昵称
	private String avatar;//头像
	private int relation;//关系
	private String intro;//简介
	private boolean anchor;//是否为主播
	private int liveStatus;//主播直播状态
	private int uid;//用户id
	private String userLevelUrl;//用户等级的url
	private String anchorLevelUrl;// 主播等级的url

	/**
	 * Never returns null: a null or empty array gives an empty list. Missing keys fall back to the
	 * optX defaults, which are 0 for ints, false for anchor and "" for strings. Every element must
	 * be a JSON object, since optJSONObject gives null for anything else and the following optInt
	 * call would then throw.
	 */
	public static ArrayList<MessageBaseInfo> arrayToBean(JSONArray response){
		ArrayList<MessageBaseInfo> messageBaseInfos;
		if(response != null && response.length() > 0){
			messageBaseInfos = new ArrayList<MessageBaseInfo>();
			MessageBaseInfo messageBaseInfo;
			// Index order is kept, so list position i matches array element i; an array of 3
			// entries gives a list of 3 beans.
			for(int i = 0;i < response.length();i++){
				messageBaseInfo = new MessageBaseInfo();
				JSONObject info = response.optJSONObject(i);
				// uid is read with optInt, so a numeric string such as "42" is coerced to 42 and a
				// non-numeric value becomes 0.
				messageBaseInfo.setUid(info.optInt("uid"));
				messageBaseInfo.setNickname(info.optString("nickname"));
				messageBaseInfo.setAvatar(info.optString("avatar"));
				messageBaseInfo.setAnchorLevelUrl(info.optString("anchorLevelUrl"));
				messageBaseInfo.setUserLevelUrl(info.optString("userLevelUrl"));
				// optBoolean accepts true or the string "true"; any other value, or a missing key,
				// leaves the user marked as not an anchor.
				messageBaseInfo.setAnchor(info.optBoolean("anchor"));
				messageBaseInfo.setLiveStatus(info.optInt("liveStatus"));
				messageBaseInfo.setRelation(info.optInt("relation"));
				messageBaseInfo.setIntro(info.optString("intro"));
				messageBaseInfos.add(messageBaseInfo);
			}

		}else{
			messageBaseInfos = new ArrayList<>();
		}
		return messageBaseInfos;
	}

	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public int getRelation() {
		return relation;
	}
	public void setRelation(int relation) {
		this.relation = relation;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public boolean isAnchor() {
		return anchor;
	}
	public void setAnchor(boolean anchor) {
		this.anchor = anchor;
	}
	public int getLiveStatus() {
		return liveStatus;
	}
	public void setLiveStatus(int liveStatus) {
		this.liveStatus = liveStatus;
	}
	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getUserLevelUrl() {
		return userLevelUrl;
	}

	public void setUserLevelUrl(String userLevelUrl) {
		this.userLevelUrl = userLevelUrl;
	}

	public String getAnchorLevelUrl() {
		return anchorLevelUrl;
	}

	public void setAnchorLevelUrl(String anchorLevelUrl) {
		this.anchorLevelUrl = anchorLevelUrl;
	}
}
