/*
 * Slide poster bean read from a server reply by fromJson (JSON keys = field names):
 * action, image.
 */
package com.alsania.show.bean;

import java.io.Serializable;
import org.json.JSONObject;

public class SlidePosterBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String action;
	private String image;

	public String getAction() {
		return action;
	}

	public String getImage() {
		return image;
	}

	/** Fills a SlidePosterBean from a reply object whose keys are the field names. */
	public static SlidePosterBean fromJson(JSONObject o) {
		SlidePosterBean b = new SlidePosterBean();
		b.action = o.optString("action");
		b.image = o.optString("image");
		return b;
	}
}
