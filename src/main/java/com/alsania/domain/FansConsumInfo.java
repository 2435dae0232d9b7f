/*
 * Describes one fan entry: id, gender, nickname, avatar, several badge image urls, a contribute
 * value and an anonymous flag. jsonToBean is the only way to fill most fields, since their setters
 * are private. Only gender and anonymous can be changed from outside after parsing. The class is
 * Serializable, so instances can be passed around in serialized form.
 */
package com.alsania.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FansConsumInfo implements Serializable {
	/**
	 * Fixed, so deserialization compares this value instead of one computed from the class shape.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 性别
	 */
	private int gender;
	/**
	 * 用户id
	 */
	private int uid;
	/**
	 * 昵称
	 */
	private String nickName;
	/**  信用等级url**/
	private String credit_url;
	/**  用户等级url**/
	private String rank_url;
	/** 贡献值*/
	private String contribute;
	/** 魔法棒url*/
	private String wand_url;
	/** 用户头像*/
	private String avatar;
	/** 角色url*/
	private String role_url;
	/** 贵族等级url**/
	private String noble_url;
	/** vip url**/
	private String vip_url;
	/**
	 * Filled with optBoolean, which gives false when the key is absent.
	 */
	private boolean anonymous;

	/**
	 * Returns null for null input or malformed JSON. Otherwise it returns a fully set instance,
	 * with 0, false or an empty string for each absent key.
	 */
	public static FansConsumInfo jsonToBean(String jsonString) {
		FansConsumInfo consumInfo = null;
		if (jsonString != null) {
			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				consumInfo = new FansConsumInfo();
				consumInfo.setUid(jsonObject.optInt("uid"));
				consumInfo.setGender(jsonObject.optInt("gender"));
				consumInfo.setNickName(jsonObject.optString("nickname"));
				consumInfo.setCredit_url(jsonObject.optString("credit_url"));
				consumInfo.setRank_url(jsonObject.optString("rank_url"));
				// contribute is kept as the raw string and not parsed. A value such as 1234 stays
				// the text 1234, and no number format is checked.
				consumInfo.setContribute(jsonObject.optString("contribute"));
				consumInfo.setWand_url(jsonObject.optString("wand_url"));
				consumInfo.setAvatar(jsonObject.optString("avatar"));
				consumInfo.setRole_url(jsonObject.optString("role_url"));
				consumInfo.setNoble_url(jsonObject.optString("noble_url"));
				consumInfo.setVip_url(jsonObject.optString("vip_url"));
				consumInfo.setAnonymous(jsonObject.optBoolean("anonymous"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return consumInfo;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	/**
	 * Setters other than gender and anonymous are private, so these fields cannot change once
	 * jsonToBean returns.
	 */
	private void setUid(int uid) {
		this.uid = uid;
	}

	public int getUid() {
		return uid;
	}

	private void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getNickName() {
		return nickName;
	}

	private void setCredit_url(String credit_url) {
		this.credit_url = credit_url;
	}

	public String getCredit_url() {
		return credit_url;
	}

	private void setRank_url(String rank_url) {
		this.rank_url = rank_url;
	}

	public String getRank_url() {
		return rank_url;
	}

	private void setContribute(String contribute) {
		this.contribute = contribute;
	}

	public String getContribute() {
		return contribute;
	}

	private void setWand_url(String wand_url) {
		this.wand_url = wand_url;
	}

	public String getWand_url() {
		return wand_url;
	}

	private void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAvatar() {
		return avatar;
	}

	private void setRole_url(String role_url) {
		this.role_url = role_url;
	}

	public String getRole_url() {
		return role_url;
	}

	private void setNoble_url(String noble_url) {
		this.noble_url = noble_url;
	}

	public String getNoble_url() {
		return noble_url;
	}

	private void setVip_url(String vip_url) {
		this.vip_url = vip_url;
	}

	public String getVip_url() {
		return vip_url;
	}

	public boolean isAnonymous() {
		return anonymous;
	}

	public void setAnonymous(boolean anonymous) {
		this.anonymous = anonymous;
	}
}
