/*
 * Glory user info that jsonToGloryUserInfo builds from a server reply; no caller reads a field of it.
 */
package com.alsania.domain;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

public class GloryUserInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Fills a GloryUserInfo from a reply object whose keys are the field names. */
	public static GloryUserInfo fromJson(JSONObject o) {
		GloryUserInfo b = new GloryUserInfo();
		return b;
	}

	public static GloryUserInfo jsonToGloryUserInfo(String json) {
		try {
			return fromJson(new JSONObject(json));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
