/*
 * Show res info read from a server reply by json2Bean (JSON keys = field names):
 * content, gender, id, key, subType, type.
 */
package com.alsania.show.bean;

import java.io.Serializable;
import org.json.JSONObject;

public class ShowResInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String content;
	public int gender;
	public int id;
	public String key;
	public int subType;
	public int type;

	/** Fills a ShowResInfo from a reply object whose keys are the field names. */
	public static ShowResInfo fromJson(JSONObject o) {
		ShowResInfo b = new ShowResInfo();
		b.content = o.optString("content");
		b.gender = o.optInt("gender");
		b.id = o.optInt("id");
		b.key = o.optString("key");
		b.subType = o.optInt("subType");
		b.type = o.optInt("type");
		return b;
	}

	public static ShowResInfo json2Bean(JSONObject json) {
		return json == null ? null : fromJson(json);
	}
}
