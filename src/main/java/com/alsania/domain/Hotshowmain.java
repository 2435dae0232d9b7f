/*
 * Hotshowmain that jsonTohotSHowInfo builds from a server reply; no caller reads a field of it.
 */
package com.alsania.domain;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

public class Hotshowmain implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Fills a Hotshowmain from a reply object whose keys are the field names. */
	public static Hotshowmain fromJson(JSONObject o) {
		Hotshowmain b = new Hotshowmain();
		return b;
	}

	public static Hotshowmain jsonTohotSHowInfo(String json) {
		try {
			return fromJson(new JSONObject(json));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
