/*
 * Parses an activity list reply into a map holding a connect flag, the status code and message. On
 * code 0 it also holds has_recommend and recommend_hotact_title from the data object. The work is
 * done by the private parseEmoji, which is fed from the inherited mResponse.
 */
package com.alsania.domain;

import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.net.NetworkConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetActivityListParser extends EnBaseHttpParser{
	public GetActivityListParser() {
		super(2);
	}

	@Override
	protected HashMap<Object, Object> parseResponseToHashMap() {
		if (mResponse != null) {
			return parseEmoji(mResponse);
		} else {
			return null;
		}

	}

	/**
	 * Returns null when the reply lacks a status object. Otherwise it returns the map, and the
	 * early return on code 0 gives the same result as the final one.
	 */
	private HashMap<Object, Object> parseEmoji(String result) {
		HashMap<Object, Object> infoMap = new HashMap<Object, Object>();
		if (result.equals("fail")) {
			infoMap.put("connect", 1);
		} else {
			infoMap.put("connect", 0);
			try {
				JSONObject jsonObject = new JSONObject(result);
				JSONObject status = jsonObject.optJSONObject(STATUS_KEY);
				if(status==null)
					return null;
				int code   = Integer.parseInt(status.optString("statuscode"));
				String meesage   = status.optString("message");
				infoMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, code);
				infoMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, meesage);
				if(code==0){
					JSONObject dataobject = jsonObject.optJSONObject(DATA_KEY);
					if (dataobject != null) {
						// Absent keys give 0 and an empty string, so both entries are stored
						// whenever the data object exists.
						infoMap.put("has_recommend", dataobject.optInt("has_recommend"));
						infoMap.put("recommend_hotact_title", dataobject.optString("recommend_hotact_title"));
					}
					return infoMap;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return infoMap;
	}
}
