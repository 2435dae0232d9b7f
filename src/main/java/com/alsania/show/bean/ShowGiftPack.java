/*
 * Show gift pack read from a server reply's "list" by json2Bean (JSON keys = field names):
 * add_value, gift_diamond, name, num, pic_url, price.
 */
package com.alsania.show.bean;

import java.io.Serializable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

public class ShowGiftPack implements Serializable {
	private static final long serialVersionUID = 1L;

	public int add_value;
	public String gift_diamond;
	public String name;
	public String num;
	public String pic_url;
	public int price;

	/** Fills a ShowGiftPack from a reply object whose keys are the field names. */
	public static ShowGiftPack fromJson(JSONObject o) {
		ShowGiftPack b = new ShowGiftPack();
		b.add_value = o.optInt("add_value");
		b.gift_diamond = o.optString("gift_diamond");
		b.name = o.optString("name");
		b.num = o.optString("num");
		b.pic_url = o.optString("pic_url");
		b.price = o.optInt("price");
		return b;
	}

	/** The packs of a reply's data, read from its "list" array (GiftsPackFragment shows them as a list). */
	public static ArrayList<ShowGiftPack> json2Bean(JSONObject json) {
		ArrayList<ShowGiftPack> list = new ArrayList<>();
		JSONArray arr = json == null ? null : json.optJSONArray("list");
		for (int i = 0; arr != null && i < arr.length(); i++) list.add(fromJson(arr.optJSONObject(i)));
		return list;
	}
}
