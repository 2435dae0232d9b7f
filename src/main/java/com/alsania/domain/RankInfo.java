/*
 * Builds a RankInfo from a JSON string. It copies lid, image and dsc only when a key is present
 * and not JSON null; otherwise the field keeps its default. It returns null only for a null
 * string, and malformed JSON still yields an object.
 */
package com.alsania.domain;

import org.json.JSONException;
import org.json.JSONObject;

public class RankInfo {
	
	public static RankInfo jsonToRankInfo(String bodyJson) {
		RankInfo rankInfo = null;
		if (bodyJson != null) {
			rankInfo = new RankInfo();
			try {
				JSONObject body = new JSONObject(bodyJson);
				if (!body.isNull("lid")) {
					// lid arrives as text and is parsed here. A non-numeric value throws
					// NumberFormatException, which the JSONException catch does not handle.
					rankInfo.setLid(Integer.parseInt(body.optString("lid")));
				}
				if (!body.isNull("image")) {
					rankInfo.setImage(body.optString("image"));
				}
				if (!body.isNull("dsc")) {
					rankInfo.setDsc(body.optString("dsc"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return rankInfo;
	}
	
	private int lid;
	private String image;
	private String dsc;
	
	public int getLid() {
		return lid;
	}
	public void setLid(int lid) {
		this.lid = lid;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getDsc() {
		return dsc;
	}
	public void setDsc(String dsc) {
		this.dsc = dsc;
	}
}
