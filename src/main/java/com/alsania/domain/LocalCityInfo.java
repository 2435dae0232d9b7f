/*
 * Local city info that json2Bean builds from a server reply; no caller reads a field of it.
 */
package com.alsania.domain;

import java.io.Serializable;
import org.json.JSONObject;

public class LocalCityInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Fills a LocalCityInfo from a reply object whose keys are the field names. */
	public static LocalCityInfo fromJson(JSONObject o) {
		LocalCityInfo b = new LocalCityInfo();
		return b;
	}


	/** The bean of the object under key in o, or null when there is none. */
	public static LocalCityInfo json2Bean(JSONObject o, String key) {
		JSONObject obj = o == null ? null : o.optJSONObject(key);
		return obj == null ? null : fromJson(obj);
	}
}
