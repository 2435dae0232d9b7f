/*
 * Task award bean that json2Bean builds from a server reply; no caller reads a field of it.
 */
package com.alsania.show.bean;

import java.io.Serializable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

public class TaskAwardBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Fills a TaskAwardBean from a reply object whose keys are the field names. */
	public static TaskAwardBean fromJson(JSONObject o) {
		TaskAwardBean b = new TaskAwardBean();
		return b;
	}


	/** The beans of the array under key in o; an empty list when there is none. */
	public static ArrayList<TaskAwardBean> json2Bean(JSONObject o, String key) {
		ArrayList<TaskAwardBean> list = new ArrayList<>();
		JSONArray arr = o == null ? null : o.optJSONArray(key);
		for (int i = 0; arr != null && i < arr.length(); i++) {
			list.add(fromJson(arr.optJSONObject(i)));
		}
		return list;
	}
}
