/*
 * Poster info that jsonToPosterInfo builds from a server reply; no caller reads a field of it.
 */
package com.alsania.domain;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

public class PosterInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Fills a PosterInfo from a reply object whose keys are the field names. */
	public static PosterInfo fromJson(JSONObject o) {
		PosterInfo b = new PosterInfo();
		return b;
	}

	public static PosterInfo jsonToPosterInfo(String json) {
		try {
			return fromJson(new JSONObject(json));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
