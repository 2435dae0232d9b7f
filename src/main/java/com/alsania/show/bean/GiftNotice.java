/*
 * Gift notice read from a server reply by json2MyGiftBean and json2MySendGiftBean (JSON keys = field names):
 * anonymous, avatar, dateline, datelineStr, fuid, gender and more.
 */
package com.alsania.show.bean;

import java.io.Serializable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftNotice implements Serializable {
	private static final long serialVersionUID = 1L;

	public boolean anonymous;
	public String avatar;
	public long dateline;
	public String datelineStr;
	public int fuid;
	public int gender;
	public String name;
	public String nickname;
	public int num;
	public String pic_url;
	public int price;

	/** Fills a GiftNotice from a reply object whose keys are the field names. */
	public static GiftNotice fromJson(JSONObject o) {
		GiftNotice b = new GiftNotice();
		b.anonymous = o.optBoolean("anonymous");
		b.avatar = o.optString("avatar");
		b.dateline = o.optLong("dateline");
		b.datelineStr = o.optString("datelineStr");
		b.fuid = o.optInt("fuid");
		b.gender = o.optInt("gender");
		b.name = o.optString("name");
		b.nickname = o.optString("nickname");
		b.num = o.optInt("num");
		b.pic_url = o.optString("pic_url");
		b.price = o.optInt("price");
		return b;
	}

	public static ArrayList<GiftNotice> json2MyGiftBean(JSONObject json) {
		ArrayList<GiftNotice> list = new ArrayList<>();
		try {
			JSONArray arr = json.optJSONArray("list");
			for (int i = 0; arr != null && i < arr.length(); i++) list.add(fromJson(arr.getJSONObject(i)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static ArrayList<GiftNotice> json2MySendGiftBean(JSONObject json) {
		return json2MyGiftBean(json);
	}
}
