/*
 * Army reward bean read from a server reply by jsonToBean (JSON keys = field names):
 * expireTime, giftNum, giftType, id, name, pic_url.
 */
package com.alsania.show.bean;

import java.io.Serializable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArmyRewardBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int expireTime;
	private int giftNum;
	private int giftType;
	private int id;
	private String name;
	private String pic_url;

	public int getExpireTime() {
		return expireTime;
	}

	public int getGiftNum() {
		return giftNum;
	}

	public int getGiftType() {
		return giftType;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPic_url() {
		return pic_url;
	}

	/** Fills a ArmyRewardBean from a reply object whose keys are the field names. */
	public static ArmyRewardBean fromJson(JSONObject o) {
		ArmyRewardBean b = new ArmyRewardBean();
		b.expireTime = o.optInt("expireTime");
		b.giftNum = o.optInt("giftNum");
		b.giftType = o.optInt("giftType");
		b.id = o.optInt("id");
		b.name = o.optString("name");
		b.pic_url = o.optString("pic_url");
		return b;
	}

	public static ArrayList<ArmyRewardBean> jsonToBean(JSONArray json) {
		ArrayList<ArmyRewardBean> list = new ArrayList<>();
		try {
			JSONArray arr = json;
			for (int i = 0; arr != null && i < arr.length(); i++) list.add(fromJson(arr.getJSONObject(i)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
