/*
 * Turns a share-callback reply into a HashMap: parseResponseToHashMap passes the stored response
 * to parseShareBackResult, which sets a connect flag and copies the status code and message.
 */
package com.alsania.domain;

import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.net.NetworkConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareCallBackParser extends EnBaseHttpParser {

	public ShareCallBackParser() {
		super(2);
	}

	@Override
	protected HashMap<Object, Object> parseResponseToHashMap() {
		if (mResponse != null) {
			return parseShareBackResult(mResponse);
		}
		return null;
	}

	public static HashMap<Object, Object> parseShareBackResult(String jsonStr) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();

		// The exact text "fail" yields a map holding only connect=1; any other text sets connect=0
		// and is parsed as JSON, so jsonStr must not be null.
		if (jsonStr.equals("fail")) {
			map.put("connect", 1);
			return map;
		} else {
			map.put("connect", 0);
		}
		try {
			JSONObject json = new JSONObject(jsonStr);

			// 获取status
			JSONObject statusObject = json.optJSONObject(STATUS_KEY);
			if (statusObject == null) {
				return null;
			}
			// statuscode is parsed from text, so 0 and "0" both give 0; a missing or non-numeric
			// value throws NumberFormatException past the catch.
			int statusCode = Integer.parseInt(statusObject.optString("statuscode"));
			String statusMessage = statusObject.optString("message");

			map.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
			map.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, statusMessage);

			if (statusCode == 0) {
				// 获取data
				json.optJSONObject(DATA_KEY);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}
