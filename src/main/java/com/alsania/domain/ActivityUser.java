/*
 * Activity user that jsonToActivityUser builds from a server reply; no caller reads a field of it.
 */
package com.alsania.domain;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityUser implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Fills a ActivityUser from a reply object whose keys are the field names. */
	public static ActivityUser fromJson(JSONObject o) {
		ActivityUser b = new ActivityUser();
		return b;
	}

	public static ActivityUser jsonToActivityUser(String json) {
		try {
			return fromJson(new JSONObject(json));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
