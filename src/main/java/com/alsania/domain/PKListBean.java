/*
 * Pklist bean read from a server reply by jsonToBean (JSON keys = field names):
 * avatar, gradeIcon, liveStatus, nickname, rankValue, roomid and more.
 */
package com.alsania.domain;

import java.io.Serializable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PKListBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String avatar;
	public String gradeIcon;
	public int liveStatus;
	public String nickname;
	public int rankValue;
	public int roomid;
	public int uid;

	/** Fills a PKListBean from a reply object whose keys are the field names. */
	public static PKListBean fromJson(JSONObject o) {
		PKListBean b = new PKListBean();
		b.avatar = o.optString("avatar");
		b.gradeIcon = o.optString("gradeIcon");
		b.liveStatus = o.optInt("liveStatus");
		b.nickname = o.optString("nickname");
		b.rankValue = o.optInt("rankValue");
		b.roomid = o.optInt("roomid");
		b.uid = o.optInt("uid");
		return b;
	}

	public static ArrayList<PKListBean> jsonToBean(JSONObject json) {
		ArrayList<PKListBean> list = new ArrayList<>();
		try {
			JSONArray arr = json.optJSONArray("list");
			for (int i = 0; arr != null && i < arr.length(); i++) list.add(fromJson(arr.getJSONObject(i)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
