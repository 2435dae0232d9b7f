/*
 * Convert money info read from a server reply by json2Bean (JSON keys = field names):
 * c_id, diamond, money, select.
 */
package com.alsania.domain;

import java.io.Serializable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConvertMoneyInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int c_id;
	private String diamond;
	private int money;
	private boolean select;

	public int getC_id() {
		return c_id;
	}

	public String getDiamond() {
		return diamond;
	}

	public int getMoney() {
		return money;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	/** Fills a ConvertMoneyInfo from a reply object whose keys are the field names. */
	public static ConvertMoneyInfo fromJson(JSONObject o) {
		ConvertMoneyInfo b = new ConvertMoneyInfo();
		b.c_id = o.optInt("c_id");
		b.diamond = o.optString("diamond");
		b.money = o.optInt("money");
		b.select = o.optBoolean("select");
		return b;
	}

	public static ArrayList<ConvertMoneyInfo> json2Bean(JSONArray json) {
		ArrayList<ConvertMoneyInfo> list = new ArrayList<>();
		try {
			JSONArray arr = json;
			for (int i = 0; arr != null && i < arr.length(); i++) list.add(fromJson(arr.getJSONObject(i)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
