/*
 * Army contribution bean read from a server reply by jsonToContributionBean (JSON keys = field names):
 * avatar, nickName, normalImage, rank, totalContribution, uid.
 */
package com.alsania.show.bean;

import java.io.Serializable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArmyContributionBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String avatar;
	private String nickName;
	private String normalImage;
	private String rank;
	private String totalContribution;
	private int uid;

	public String getAvatar() {
		return avatar;
	}

	public String getNickName() {
		return nickName;
	}

	public String getNormalImage() {
		return normalImage;
	}

	public String getRank() {
		return rank;
	}

	public String getTotalContribution() {
		return totalContribution;
	}

	public int getUid() {
		return uid;
	}

	/** Fills a ArmyContributionBean from a reply object whose keys are the field names. */
	public static ArmyContributionBean fromJson(JSONObject o) {
		ArmyContributionBean b = new ArmyContributionBean();
		b.avatar = o.optString("avatar");
		b.nickName = o.optString("nickName");
		b.normalImage = o.optString("normalImage");
		b.rank = o.optString("rank");
		b.totalContribution = o.optString("totalContribution");
		b.uid = o.optInt("uid");
		return b;
	}

	public static ArrayList<ArmyContributionBean> jsonToContributionBean(JSONObject json) {
		ArrayList<ArmyContributionBean> list = new ArrayList<>();
		try {
			JSONArray arr = json.optJSONArray("list");
			for (int i = 0; arr != null && i < arr.length(); i++) list.add(fromJson(arr.getJSONObject(i)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
