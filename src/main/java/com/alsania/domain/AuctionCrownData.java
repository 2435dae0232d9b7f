/*
 * Auction crown data that jsonToData builds from a server reply; no caller reads a field of it.
 */
package com.alsania.domain;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

public class AuctionCrownData implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Fills a AuctionCrownData from a reply object whose keys are the field names. */
	public static AuctionCrownData fromJson(JSONObject o) {
		AuctionCrownData b = new AuctionCrownData();
		return b;
	}

	public static AuctionCrownData jsonToData(String json) {
		try {
			return fromJson(new JSONObject(json));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
