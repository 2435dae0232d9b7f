/*
 * Team contribution bean read from a server reply by jsonToContributionBean (JSON keys = field names):
 * avatar, nickName, normalImage, rank, totalContribution, uid.
 */
package com.alsania.show.bean;

import java.io.Serializable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances come from fromJson or the setters. rank has a setter but no getter here, so this
 * class's own methods never read it back.
 */
public class TeamContributionBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String avatar;
	private String nickName;
	private String normalImage;
	private int rank;
	private int totalContribution;
	private int uid;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getNormalImage() {
		return normalImage;
	}

	public void setNormalImage(String normalImage) {
		this.normalImage = normalImage;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getTotalContribution() {
		return totalContribution;
	}

	public void setTotalContribution(int totalContribution) {
		this.totalContribution = totalContribution;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	/** Fills a TeamContributionBean from a reply object whose keys are the field names. */
	public static TeamContributionBean fromJson(JSONObject o) {
		TeamContributionBean b = new TeamContributionBean();
		// For a missing key, optString gives empty text and optInt gives 0. A reply that lacks a
		// field therefore still yields a bean, holding those defaults.
		b.avatar = o.optString("avatar");
		b.nickName = o.optString("nickName");
		b.normalImage = o.optString("normalImage");
		// optInt also converts numeric text, so a rank sent as "3" is stored as 3.
		b.rank = o.optInt("rank");
		b.totalContribution = o.optInt("totalContribution");
		b.uid = o.optInt("uid");
		return b;
	}

	/**
	 * json must not be null. A missing or non-array "list" value leaves the loop at once and
	 * returns an empty list.
	 */
	public static ArrayList<TeamContributionBean> jsonToContributionBean(JSONObject json) {
		ArrayList<TeamContributionBean> list = new ArrayList<>();
		try {
			JSONArray arr = json.optJSONArray("list");
			// getJSONObject throws JSONException for an entry that is not an object. The catch
			// then keeps the beans already added, so a list of [object, 5, object] returns one
			// bean.
			for (int i = 0; arr != null && i < arr.length(); i++) list.add(fromJson(arr.getJSONObject(i)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
