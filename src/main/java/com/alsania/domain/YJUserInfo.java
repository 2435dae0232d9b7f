/*
 * Yjuser info as its callers fill and read it: anonymousUser, avatar, followers, followings, gender, intro and more.
 */
package com.alsania.domain;

import java.io.Serializable;

/**
 * A user as shown in a room or list: identity (uid, showid, nickname, avatars), social counts, and
 * rank and wealth values. avatar, nickname, relation, role, thumbAvatar and uid are public and can
 * be written directly. Of those, relation, role and uid have no getter or setter, so callers go
 * through the field.
 */
public class YJUserInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Stays false until setAnonymousUser(true) is called.
	 */
	private boolean anonymousUser;
	public String avatar;
	private int followers;
	private int followings;
	private int gender;
	private String intro;
	private String levelUrl;
	private int managers;
	public String nickname;
	/**
	 * Held as a long like wealthValue, so values above 2147483647 fit. A caller narrowing either
	 * one to int would cut them off.
	 */
	private long oldRankBeauty;
	private String province;
	public int relation;
	public int role;
	private int showid;
	private String specialName;
	public String thumbAvatar;
	/**
	 * No accessor exists for uid, so it is read and written only as a public field.
	 */
	public int uid;
	private int wards;
	private long wealthValue;

	public boolean isAnonymousUser() {
		return anonymousUser;
	}

	public void setAnonymousUser(boolean anonymousUser) {
		this.anonymousUser = anonymousUser;
	}

	/**
	 * The getter and setter act on the same public field callers may write directly, so both ways
	 * see one value. The same holds for nickname and thumbAvatar.
	 */
	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getFollowers() {
		return followers;
	}

	public void setFollowers(int followers) {
		this.followers = followers;
	}

	public int getFollowings() {
		return followings;
	}

	public void setFollowings(int followings) {
		this.followings = followings;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getLevelUrl() {
		return levelUrl;
	}

	public void setLevelUrl(String levelUrl) {
		this.levelUrl = levelUrl;
	}

	public int getManagers() {
		return managers;
	}

	public void setManagers(int managers) {
		this.managers = managers;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public long getOldRankBeauty() {
		return oldRankBeauty;
	}

	public void setOldRankBeauty(long oldRankBeauty) {
		this.oldRankBeauty = oldRankBeauty;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public int getShowid() {
		return showid;
	}

	public void setShowid(int showid) {
		this.showid = showid;
	}

	public String getSpecialName() {
		return specialName;
	}

	public void setSpecialName(String specialName) {
		this.specialName = specialName;
	}

	public String getThumbAvatar() {
		return thumbAvatar;
	}

	public void setThumbAvatar(String thumbAvatar) {
		this.thumbAvatar = thumbAvatar;
	}

	public int getWards() {
		return wards;
	}

	public void setWards(int wards) {
		this.wards = wards;
	}

	public long getWealthValue() {
		return wealthValue;
	}

	public void setWealthValue(long wealthValue) {
		this.wealthValue = wealthValue;
	}
}
