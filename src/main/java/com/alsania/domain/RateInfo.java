/*
 * Parses a rate id and a rate value, both sent as numeric text, from a JSON string into a
 * RateInfo.
 */
package com.alsania.domain;

import org.json.JSONException;
import org.json.JSONObject;

public class RateInfo {
	private int rateid;
	private int rate;
	
	public static RateInfo jsonToRateInfo(String body) {
		RateInfo rateInfo = null;
		if (body != null) {
			rateInfo = new RateInfo();
			try {
				JSONObject bodyJson = new JSONObject(body);
				// Malformed JSON leaves both fields 0 and still returns the object. Non-numeric
				// text throws NumberFormatException past the catch.
				rateInfo.setRateid(Integer.parseInt(bodyJson.optString("rateid")));
				rateInfo.setRate(Integer.parseInt(bodyJson.optString("rate")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return rateInfo;
	}
	public int getRateid() {
		return rateid;
	}
	public void setRateid(int rateid) {
		this.rateid = rateid;
	}
	public int getRate() {
		return rate;
	}
	public void setRate(int rate) {
		this.rate = rate;
	}
}
