/*
 * Describes a gift sender's profile and offers two static builders, jsonToGiftPerson and
 * jsonToReceiveGift, that read the same keys into a new object. Numeric fields must be decimal
 * strings, and the birthday is converted from epoch seconds to a Date. A null string gives null; a
 * string that is not JSON gives an object with default fields.
 */
package com.alsania.domain;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftPersonInfo {
	/**
	 * Filled from the sender key.
	 */
	private int fuid;
	private String avatar;
	/**
	 * Filled from the nickname key.
	 */
	private String userName;
	private int gender;
	private Date birthday;
	private String intro;
	private int beautyValue;
	private int wealthValue;
	
	/**
	 * Its mapping is identical to jsonToReceiveGift, so a key change must be made in both.
	 */
	public static GiftPersonInfo jsonToGiftPerson(String jObjString){
		GiftPersonInfo person = null;
		if (jObjString != null) {
			person = new GiftPersonInfo();
			try {
				JSONObject jObj = new JSONObject(jObjString);
				// sender, gender, beautyvalue, wealthvalue and birthday are required: a missing
				// key gives "" and parseInt or parseLong throws NumberFormatException, which
				// escapes the JSONException handler.
				person.setFuid(Integer.parseInt(jObj.optString("sender")));
				person.setGender(Integer.parseInt(jObj.optString("gender")));
				person.setBeautyValue(Integer.parseInt(jObj.optString("beautyvalue")));
				person.setWealthValue(Integer.parseInt(jObj.optString("wealthvalue")));
				long birthDay=Long.parseLong(jObj.optString("birthday"));
				// Seconds times 1000 gives Date milliseconds, so 86400 becomes one day after the
				// epoch.
				Date date = new Date(birthDay*1000);
				person.setBirthday(date);
				person.setAvatar(jObj.optString("avatar"));
				person.setUserName(jObj.optString("nickname"));
				person.setIntro(jObj.optString("intro"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return person;
	}

	public GiftPersonInfo(){
		
	}
	
	/**
	 * Reads exactly the keys of jsonToGiftPerson, with the same required numeric fields.
	 */
	public static GiftPersonInfo jsonToReceiveGift(String jObjString) {
		GiftPersonInfo person = null;
		if (jObjString != null) {
			person = new GiftPersonInfo();
			try {
				JSONObject jObj = new JSONObject(jObjString);
				person.setFuid(Integer.parseInt(jObj.optString("sender")));
				person.setGender(Integer.parseInt(jObj.optString("gender")));
				person.setBeautyValue(Integer.parseInt(jObj.optString("beautyvalue")));
				person.setWealthValue(Integer.parseInt(jObj.optString("wealthvalue")));
				long birthDay=Long.parseLong(jObj.optString("birthday"));
				Date date = new Date(birthDay*1000);
				person.setBirthday(date);
				person.setAvatar(jObj.optString("avatar"));
				person.setUserName(jObj.optString("nickname"));
				person.setIntro(jObj.optString("intro"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return person;
	}
	
	public int getFuid() {
		return fuid;
	}

	public void setFuid(int fuid) {
		this.fuid = fuid;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public Date getBirthday() {
		return birthday;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public int getBeautyValue() {
		return beautyValue;
	}

	public void setBeautyValue(int beautyValue) {
		this.beautyValue = beautyValue;
	}

	public int getWealthValue() {
		return wealthValue;
	}

	public void setWealthValue(int wealthValue) {
		this.wealthValue = wealthValue;
	}

}
