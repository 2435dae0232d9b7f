/*
 * Viewer list info read from a server reply by jsonToBean (JSON keys = field names):
 * appOnline, avatar, credit, creditUrl, gender, medals and more.
 */
package com.alsania.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class ViewerListInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/** A medal shown beside a viewer: its picture. */
	public static class Medal implements Serializable {
		private static final long serialVersionUID = 1L;
		public String medal_url;
	}

	public int appOnline;
	public String avatar;
	public int credit;
	public String creditUrl;
	public int gender;
	public List<Medal> medals = new ArrayList<>();
	public String nickname;
	public boolean open;
	public String prettyNoUrl;
	public String rankUrl;
	public int role;
	public String roleUrl;
	public int uid;
	public String vipUrl;
	public String wandUrl;
	public int webOnline;

	/** Fills a ViewerListInfo from a reply object whose keys are the field names. */
	public static ViewerListInfo fromJson(JSONObject o) {
		ViewerListInfo b = new ViewerListInfo();
		b.appOnline = o.optInt("appOnline");
		b.avatar = o.optString("avatar");
		b.credit = o.optInt("credit");
		b.creditUrl = o.optString("creditUrl");
		b.gender = o.optInt("gender");
		b.nickname = o.optString("nickname");
		b.open = o.optBoolean("open");
		b.prettyNoUrl = o.optString("prettyNoUrl");
		b.rankUrl = o.optString("rankUrl");
		b.role = o.optInt("role");
		b.roleUrl = o.optString("roleUrl");
		b.uid = o.optInt("uid");
		b.vipUrl = o.optString("vipUrl");
		b.wandUrl = o.optString("wandUrl");
		b.webOnline = o.optInt("webOnline");
		JSONArray medalArr = o.optJSONArray("medals");
		for (int i = 0; medalArr != null && i < medalArr.length(); i++) {
			Medal md = new Medal();
			md.medal_url = medalArr.optJSONObject(i).optString("medal_url");
			b.medals.add(md);
		}
		return b;
	}


	/** The beans of the array under key in o; an empty list when there is none. */
	public static ArrayList<ViewerListInfo> jsonToBean(JSONObject o, String key) {
		ArrayList<ViewerListInfo> list = new ArrayList<>();
		JSONArray arr = o == null ? null : o.optJSONArray(key);
		for (int i = 0; arr != null && i < arr.length(); i++) {
			list.add(fromJson(arr.optJSONObject(i)));
		}
		return list;
	}
}
