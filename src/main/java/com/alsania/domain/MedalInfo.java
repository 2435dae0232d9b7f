/*
 * Medal info read from a server reply by jsonToMedalInfo (JSON keys = field names):
 * image.
 */
package com.alsania.domain;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

public class MedalInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String image;

	public String getImage() {
		return image;
	}

	/** Fills a MedalInfo from a reply object whose keys are the field names. */
	public static MedalInfo fromJson(JSONObject o) {
		MedalInfo b = new MedalInfo();
		b.image = o.optString("image");
		return b;
	}

	public static MedalInfo jsonToMedalInfo(String json) {
		try {
			return fromJson(new JSONObject(json));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
