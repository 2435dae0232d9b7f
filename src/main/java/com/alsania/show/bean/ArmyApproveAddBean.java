/*
 * Army approve add bean read from a server reply by jsonToBean (JSON keys = field names):
 * applyDate, avatar, disposeDate, managerNickName, normallmage, status and more.
 */
package com.alsania.show.bean;

import java.io.Serializable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

public class ArmyApproveAddBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private long applyDate;
	private String avatar;
	private long disposeDate;
	private String managerNickName;
	private String normallmage;
	private int status;
	private int type;
	private String userNickName;
	private int userUid;

	public long getApplyDate() {
		return applyDate;
	}

	public String getAvatar() {
		return avatar;
	}

	public long getDisposeDate() {
		return disposeDate;
	}

	public String getManagerNickName() {
		return managerNickName;
	}

	public String getNormallmage() {
		return normallmage;
	}

	public int getStatus() {
		return status;
	}

	public int getType() {
		return type;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public int getUserUid() {
		return userUid;
	}

	/** Fills a ArmyApproveAddBean from a reply object whose keys are the field names. */
	public static ArmyApproveAddBean fromJson(JSONObject o) {
		ArmyApproveAddBean b = new ArmyApproveAddBean();
		b.applyDate = o.optLong("applyDate");
		b.avatar = o.optString("avatar");
		b.disposeDate = o.optLong("disposeDate");
		b.managerNickName = o.optString("managerNickName");
		b.normallmage = o.optString("normallmage");
		b.status = o.optInt("status");
		b.type = o.optInt("type");
		b.userNickName = o.optString("userNickName");
		b.userUid = o.optInt("userUid");
		return b;
	}

	/** The applicants of the reply's "list" (ArmyApproveAdd reads them as a list). */
	public static ArrayList<ArmyApproveAddBean> jsonToBean(JSONObject json) {
		ArrayList<ArmyApproveAddBean> list = new ArrayList<>();
		JSONArray arr = json == null ? null : json.optJSONArray("list");
		for (int i = 0; arr != null && i < arr.length(); i++) list.add(fromJson(arr.optJSONObject(i)));
		return list;
	}
}
