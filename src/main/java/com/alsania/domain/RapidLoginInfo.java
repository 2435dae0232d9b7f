/*
 * Rapid login info that jsonRapidLoginInfo builds from a server reply; no caller reads a field of it.
 */
package com.alsania.domain;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

public class RapidLoginInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Fills a RapidLoginInfo from a reply object whose keys are the field names. */
	public static RapidLoginInfo fromJson(JSONObject o) {
		RapidLoginInfo b = new RapidLoginInfo();
		return b;
	}

	public static RapidLoginInfo jsonRapidLoginInfo(String json) {
		try {
			return fromJson(new JSONObject(json));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
