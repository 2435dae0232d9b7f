/*
 * Show room info read from a server reply by fromJson (JSON keys = field names):
 * watched.
 */
package com.alsania.show.bean;

import java.io.Serializable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

public class ShowRoomInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private boolean watched;

	/** Fills a ShowRoomInfo from a reply object whose keys are the field names. */
	public static ShowRoomInfo fromJson(JSONObject o) {
		ShowRoomInfo b = new ShowRoomInfo();
		b.watched = o.optBoolean("watched");
		return b;
	}


	/** The rooms of the array under key in o; watched marks them as rooms from the viewing history. */
	public static ArrayList<ShowRoomInfo> json2Bean(JSONObject o, String key, boolean watched) {
		ArrayList<ShowRoomInfo> list = new ArrayList<>();
		JSONArray arr = o == null ? null : o.optJSONArray(key);
		for (int i = 0; arr != null && i < arr.length(); i++) {
			ShowRoomInfo b = fromJson(arr.optJSONObject(i));
			b.watched = watched;
			list.add(b);
		}
		return list;
	}
}
