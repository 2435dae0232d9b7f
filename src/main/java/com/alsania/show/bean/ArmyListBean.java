/*
 * Army list bean read from a server reply by jsonToBean (JSON keys = field names):
 * armyIconUrl, armyLevel, armyName, badgeUrl, conValue, id and more.
 */
package com.alsania.show.bean;

import java.io.Serializable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArmyListBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String armyIconUrl;
	private int armyLevel;
	private String armyName;
	private String badgeUrl;
	private int conValue;
	private int id;
	private int levelNumShow;
	private int rank;

	public String getArmyIconUrl() {
		return armyIconUrl;
	}

	public int getArmyLevel() {
		return armyLevel;
	}

	public String getArmyName() {
		return armyName;
	}

	public String getBadgeUrl() {
		return badgeUrl;
	}

	public int getConValue() {
		return conValue;
	}

	public int getId() {
		return id;
	}

	public int getLevelNumShow() {
		return levelNumShow;
	}

	public int getRank() {
		return rank;
	}

	/** Fills a ArmyListBean from a reply object whose keys are the field names. */
	public static ArmyListBean fromJson(JSONObject o) {
		ArmyListBean b = new ArmyListBean();
		b.armyIconUrl = o.optString("armyIconUrl");
		b.armyLevel = o.optInt("armyLevel");
		b.armyName = o.optString("armyName");
		b.badgeUrl = o.optString("badgeUrl");
		b.conValue = o.optInt("conValue");
		b.id = o.optInt("id");
		b.levelNumShow = o.optInt("levelNumShow");
		b.rank = o.optInt("rank");
		return b;
	}

	public static ArrayList<ArmyListBean> jsonToBean(JSONObject json) {
		ArrayList<ArmyListBean> list = new ArrayList<>();
		try {
			JSONArray arr = json.optJSONArray("list");
			for (int i = 0; arr != null && i < arr.length(); i++) list.add(fromJson(arr.getJSONObject(i)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
