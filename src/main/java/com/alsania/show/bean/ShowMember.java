/*
 * Show member that json2Bean builds from a server reply; no caller reads a field of it.
 */
package com.alsania.show.bean;

import java.io.Serializable;
import org.json.JSONObject;

public class ShowMember implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Fills a ShowMember from a reply object whose keys are the field names. */
	public static ShowMember fromJson(JSONObject o) {
		ShowMember b = new ShowMember();
		return b;
	}

	public static ShowMember json2Bean(JSONObject json) {
		return json == null ? null : fromJson(json);
	}
}
