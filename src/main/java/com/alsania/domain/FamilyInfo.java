/*
 * Holds one family's profile and its member list, built from a server JSON string by jsonToBean.
 * jsonToBean copies each top-level key into a field through the setters. It hands each entry of
 * the persons array to FamilyMember.jsonToBean. Several JSON keys differ from the field names:
 * member_count_max fills the capacity, family_image_url the poster and family_owner_name the owner
 * nickname. Callers can also fill an instance by hand through the plain getters and setters.
 */
package com.alsania.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：“家族”类
 */
public class FamilyInfo {
	/** 家族id*/
	private int family_id;
	/** 我的申请状态*/
	private int is_family_member;
	/** 家族名称*/
	private String family_name;
	/** 家族人数*/
	private int family_member_count;
	/** 家族成员容量*/
	private int family_member_capacity;
	/**家族等级*/
	private int family_class;
	/**家族等级图标地址*/
	private String family_class_url;
	/**升级信息*/
	private String upgrade_desc;
	/**本家族的等级*/
	private int my_class;
	/** 家族人气*/
	private int family_popularity;
	/** 家族介绍*/
	private String introduction;
	/**家族长ID*/
	private int owner_id;
	/** 家族长昵称*/
	private String owner_nickname;
	/** 家族海报*/
	private String family_poster;
	/** 家族勋章*/
	private String family_medal;
	/** 家族公告*/
	private String notice;
	/** 家族成员*/
	private List<FamilyMember> members;
	/** 家族创建日期*/
	private long family_create_date;
	/**
	 * 解析FamilyInfo描述
	 * */
	public static FamilyInfo jsonToBean(String jsonString){
		// Stays null when the input is null or not a valid JSON object, so callers must null-check
		// the result.
		FamilyInfo familyInfo=null;
		if(jsonString!=null){
			try {
				JSONObject jsonObject=new JSONObject(jsonString);
				// Created only after the text parses, so a malformed string yields null rather
				// than an empty instance.
				familyInfo=new FamilyInfo();
				// The opt getters do not throw for a missing key. Ints and longs fall back to 0
				// and strings to an empty string, so absent fields read as 0 or empty, never null.
				familyInfo.setFamily_id(jsonObject.optInt("family_id"));
				familyInfo.setIs_family_member(jsonObject.optInt("is_family_member"));
				familyInfo.setFamily_name(jsonObject.optString("family_name"));
				// Count and capacity come from two keys. A family with 12 of 50 places arrives as
				// member_count 12 and member_count_max 50.
				familyInfo.setFamily_member_count(jsonObject.optInt("member_count"));
				familyInfo.setFamily_member_capacity(jsonObject.optInt("member_count_max"));
				familyInfo.setFamily_class(jsonObject.optInt("family_class"));
				familyInfo.setFamily_class_url(jsonObject.optString("family_class_url"));
				familyInfo.setUpgrade_desc(jsonObject.optString("upgrade_desc"));
				familyInfo.setMy_class(jsonObject.optInt("my_class"));
				familyInfo.setFamily_popularity(jsonObject.optInt("family_popularity"));
				familyInfo.setIntroduction(jsonObject.optString("family_introduction"));
				familyInfo.setOwner_id(jsonObject.optInt("family_owner_id"));
				familyInfo.setOwner_nickname(jsonObject.optString("family_owner_name"));
				familyInfo.setFamily_poster(jsonObject.optString("family_image_url"));
				familyInfo.setFamily_medal(jsonObject.optString("family_medal_imgurl"));
				familyInfo.setNotice(jsonObject.optString("family_notice"));
				// Kept as a long exactly as sent, with no seconds-to-milliseconds step like the
				// one FriendInfo applies.
				familyInfo.setFamily_create_date(jsonObject.optLong("family_create_date"));
				//解析家族成员
			    JSONArray msgArray=jsonObject.optJSONArray("persons");
				// optJSONArray gives null when persons is absent or not an array. In that case
				// members stays null instead of becoming an empty list, so callers need both
				// checks.
				if(msgArray!=null){
				List<FamilyMember> memberList=new ArrayList<FamilyMember>();
				int length=msgArray.length();
					for(int i=0;i<length;i++){
						JSONObject itemObj=msgArray.optJSONObject(i);
						// Each entry is turned back into text because FamilyMember.jsonToBean
						// takes a string. Entries for which it returns null are dropped, so the
						// list can be shorter than the array.
						FamilyMember familyMember=FamilyMember.jsonToBean(itemObj.toString());
						if(familyMember!=null){
							memberList.add(familyMember);
						}
					}
					// An empty persons array still produces a non-null, empty list.
					familyInfo.setMembers(memberList);
				}
			} catch (JSONException e) {
				// The error is only printed. If the parse failed, familyInfo is still null here
				// and null is returned.
				e.printStackTrace();
			}
		}
		return familyInfo;
	}
	/**
	 * jsonToBean uses this constructor, and all fields start at 0 or null.
	 */
	public FamilyInfo(){}
	public int getFamily_id() {
		return family_id;
	}
	public void setFamily_id(int family_id) {
		this.family_id = family_id;
	}
	public int getIs_family_member() {
		return is_family_member;
	}
	public void setIs_family_member(int is_family_member) {
		this.is_family_member = is_family_member;
	}
	public String getFamily_name() {
		return family_name;
	}
	public void setFamily_name(String family_name) {
		this.family_name = family_name;
	}
	public int getFamily_member_count() {
		return family_member_count;
	}
	public void setFamily_member_count(int family_member_count) {
		this.family_member_count = family_member_count;
	}
	public int getFamily_member_capacity() {
		return family_member_capacity;
	}
	public void setFamily_member_capacity(int family_member_capacity) {
		this.family_member_capacity = family_member_capacity;
	}
	public int getFamily_class() {
		return family_class;
	}
	public void setFamily_class(int family_class) {
		this.family_class = family_class;
	}
	public int getFamily_popularity() {
		return family_popularity;
	}
	public void setFamily_popularity(int family_popularity) {
		this.family_popularity = family_popularity;
	}
	public String getIntroduction() {
		return introduction;
	}
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	public int getOwner_id() {
		return owner_id;
	}
	public void setOwner_id(int owner_id) {
		this.owner_id = owner_id;
	}
	public String getOwner_nickname() {
		return owner_nickname;
	}
	public void setOwner_nickname(String owner_nickname) {
		this.owner_nickname = owner_nickname;
	}
	public String getFamily_poster() {
		return family_poster;
	}
	public void setFamily_poster(String family_poster) {
		this.family_poster = family_poster;
	}
	public String getFamily_medal() {
		return family_medal;
	}
	public void setFamily_medal(String family_medal) {
		this.family_medal = family_medal;
	}
	public String getNotice() {
		return notice;
	}
	public void setNotice(String notice) {
		this.notice = notice;
	}
	/**
	 * Returns the stored list itself, so changes made by the caller show in this object. It is
	 * null when jsonToBean found no persons array.
	 */
	public List<FamilyMember> getMembers() {
		return members;
	}
	public void setMembers(List<FamilyMember> members) {
		this.members = members;
	}
	public long getFamily_create_date() {
		return family_create_date;
	}
	public void setFamily_create_date(long family_create_date) {
		this.family_create_date = family_create_date;
	}
	/**
	 * my_class comes from its own key and is kept apart from family_class.
	 */
	public int getMy_class() {
		return my_class;
	}
	public void setMy_class(int my_class) {
		this.my_class = my_class;
	}
	public String getFamily_class_url() {
		return family_class_url;
	}
	public void setFamily_class_url(String family_class_url) {
		this.family_class_url = family_class_url;
	}
	public String getUpgrade_desc() {
		return upgrade_desc;
	}
	public void setUpgrade_desc(String upgrade_desc) {
		this.upgrade_desc = upgrade_desc;
	}
	
}
