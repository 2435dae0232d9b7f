/*
 * Stage message bean that jsonToBean builds from a server reply; no caller reads a field of it.
 */
package com.alsania.show.bean;

import java.io.Serializable;
import org.json.JSONObject;

public class StageMessageBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Fills a StageMessageBean from a reply object whose keys are the field names. */
	public static StageMessageBean fromJson(JSONObject o) {
		StageMessageBean b = new StageMessageBean();
		return b;
	}

	public static StageMessageBean jsonToBean(JSONObject json) {
		return json == null ? null : fromJson(json);
	}
}
