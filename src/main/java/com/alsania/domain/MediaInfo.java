/*
 * Media info that josnToBean builds from a server reply; no caller reads a field of it.
 */
package com.alsania.domain;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Fills a MediaInfo from a reply object whose keys are the field names. */
	public static MediaInfo fromJson(JSONObject o) {
		MediaInfo b = new MediaInfo();
		return b;
	}

	public static MediaInfo josnToBean(String json) {
		try {
			return fromJson(new JSONObject(json));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
