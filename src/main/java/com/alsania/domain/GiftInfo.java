/*
 * Holds one gift record and builds it from a JSON string via jsonToGiftInfo, which maps server
 * keys onto fields and converts the give time from epoch seconds to a Date. Required numeric
 * fields go through Integer.parseInt. Optional ones are read only when the key is present and not
 * JSON null, so absent optional fields keep their defaults of 0 or null.
 */
package com.alsania.domain;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftInfo {

	private int giftId;
	private String category;
	private String name;
	private String image;
	private int money;
	private int gender;
	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	private String desc1;
	public String getDesc1() {
		return desc1;
	}

	public void setDesc1(String desc1) {
		this.desc1 = desc1;
	}

	private int beautyValue;
	private int wealthValue;
	private int consumerNum;
	private int custgiftid;
	private int fuid;
	private String fusername;
	private String favatar;
	/**
	 * Built from epoch seconds in the givetime key; null when that key is absent.
	 */
	private Date givetime;
	private int status;
	private int vip_level;
	

	/**
	 * Returns null only for a null string; any other input yields an object, left with default
	 * values when the string is not valid JSON.
	 */
	public static GiftInfo jsonToGiftInfo(String jObjString) {
		GiftInfo giftInfo = null;
		if (jObjString != null) {
			giftInfo = new GiftInfo();
			try {
				JSONObject jObj = new JSONObject(jObjString);
				// admingiftid, money, beautyvalue and weathvalue must hold decimal integers; an
				// absent key becomes "" and Integer.parseInt throws NumberFormatException, which
				// the JSONException handler does not catch.
				giftInfo.setGiftId(Integer.parseInt(jObj
						.optString("admingiftid")));
				// isNull is true for both a missing key and JSON null, so category stays null in
				// either case.
				if (!jObj.isNull("category")) {
					giftInfo.setCategory(jObj.optString("category"));
				}
				giftInfo.setName(jObj.optString("name"));
				giftInfo.setImage(jObj.optString("image"));
				giftInfo.setMoney(Integer.parseInt(jObj.optString("money")));
				// gender, like vip_level below, uses optInt and falls back to 0 instead of
				// throwing.
				giftInfo.setGender(jObj.optInt("gender"));

				giftInfo.setBeautyValue(Integer.parseInt(jObj
						.optString("beautyvalue")));
				// The wealth value is read from the key "weathvalue", spelled so in the response.
				giftInfo.setWealthValue(Integer.parseInt(jObj
						.optString("weathvalue")));
				if (!jObj.isNull("consumernum")) {
					giftInfo.setConsumerNum(Integer.parseInt(jObj
							.optString("consumernum")));
				}
				if (!jObj.isNull("custgiftid")) {
					giftInfo.setCustgiftid(Integer.parseInt(jObj
							.optString("custgiftid")));
				}
				if (!jObj.isNull("fuid")) {
					giftInfo.setFuid(Integer.parseInt(jObj.optString("fuid")));
				}
				// The sender's name and avatar come from the keys username and avatar and are
				// stored in fusername and favatar.
				if (!jObj.isNull("username")) {
					giftInfo.setFusername(jObj.optString("username"));
				}
				if (!jObj.isNull("avatar")) {
					giftInfo.setFavatar(jObj.optString("avatar"));
				}

				if (!jObj.isNull("givetime")) {
					// Seconds are multiplied by 1000 because Date takes milliseconds: 90 becomes
					// 90000 ms after the epoch.
					long birthDay = Long.parseLong(jObj.optString("givetime"));
					Date date = new Date(birthDay * 1000);
					giftInfo.setGivetime(date);
				}
				if (!jObj.isNull("status")) {
					giftInfo.setStatus(Integer.parseInt(jObj.optString("status")));
				}
				
				if (!jObj.isNull("desc1")) {
					giftInfo.setDesc1(jObj.optString("desc1"));
				}

				
				giftInfo.setVip_level(jObj.optInt("vip_level"));
			} catch (JSONException e) {
				// Only the JSONObject constructor throws JSONException here, so on bad input no
				// field is set.
				e.printStackTrace();
			}
		}
		return giftInfo;
	}

	public GiftInfo() {

	}

	public int getGiftId() {
		return giftId;
	}

	public void setGiftId(int giftId) {
		this.giftId = giftId;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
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

	public int getConsumerNum() {
		return consumerNum;
	}

	public void setConsumerNum(int consumerNum) {
		this.consumerNum = consumerNum;
	}

	public int getCustgiftid() {
		return custgiftid;
	}

	public void setCustgiftid(int custgiftid) {
		this.custgiftid = custgiftid;
	}

	public int getFuid() {
		return fuid;
	}

	public void setFuid(int fuid) {
		this.fuid = fuid;
	}

	public String getFusername() {
		return fusername;
	}

	public void setFusername(String fusername) {
		this.fusername = fusername;
	}

	public String getFavatar() {
		return favatar;
	}

	public void setFavatar(String favatar) {
		this.favatar = favatar;
	}

	public Date getGivetime() {
		return givetime;
	}

	public void setGivetime(Date givetime) {
		this.givetime = givetime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getVip_level() {
		return vip_level;
	}

	public void setVip_level(int vip_level) {
		this.vip_level = vip_level;
	}

}
