/*
 * Family member that jsonToBean builds from a server reply; no caller reads a field of it.
 */
package com.alsania.domain;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

public class FamilyMember implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Fills a FamilyMember from a reply object whose keys are the field names. */
	public static FamilyMember fromJson(JSONObject o) {
		FamilyMember b = new FamilyMember();
		return b;
	}

	public static FamilyMember jsonToBean(String json) {
		try {
			return fromJson(new JSONObject(json));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
