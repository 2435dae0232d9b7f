/*
 * Show prop read from a server reply by json2Bean, json2BeautiNumBean, json2ClothBean (JSON keys = field names):
 * admin_pid, deadline, descr, duration, icon, name and more.
 */
package com.alsania.show.bean;

import java.io.Serializable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowProp implements Serializable {
	private static final long serialVersionUID = 1L;

	public int admin_pid;
	public long deadline;
	public String descr;
	public String duration;
	public String icon;
	public String name;
	public String pic_url;
	public String price;
	public String remain;
	public int renew_id;
	public String renew_price;
	public int status;
	public int type;

	/** Fills a ShowProp from a reply object whose keys are the field names. */
	public static ShowProp fromJson(JSONObject o) {
		ShowProp b = new ShowProp();
		b.admin_pid = o.optInt("admin_pid");
		b.deadline = o.optLong("deadline");
		b.descr = o.optString("descr");
		b.duration = o.optString("duration");
		b.icon = o.optString("icon");
		b.name = o.optString("name");
		b.pic_url = o.optString("pic_url");
		b.price = o.optString("price");
		b.remain = o.optString("remain");
		b.renew_id = o.optInt("renew_id");
		b.renew_price = o.optString("renew_price");
		b.status = o.optInt("status");
		b.type = o.optInt("type");
		return b;
	}

	public static ShowProp json2Bean(JSONObject json) {
		return json == null ? null : fromJson(json);
	}

	public static ShowProp json2BeautiNumBean(JSONObject json) {
		return json == null ? null : fromJson(json);
	}

	public static ArrayList<ShowProp> json2ClothBean(JSONArray json) {
		ArrayList<ShowProp> list = new ArrayList<>();
		try {
			JSONArray arr = json;
			for (int i = 0; arr != null && i < arr.length(); i++) list.add(fromJson(arr.getJSONObject(i)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
