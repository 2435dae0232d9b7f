/*
 * Turns a raw response string into the form chosen at construction: a JSONObject, a HashMap of
 * status fields, or the string unchanged. Every JSON path reads a status object holding statuscode
 * and message; a missing status object gives null, and the data object is kept only when
 * statuscode is 0. publicParse writes status into a caller's map instead and also records whether
 * the response was the literal fail.
 */
package com.alsania.basehttp;

import com.alsania.net.NetworkConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EnBaseHttpParser {
	public static String STATUS_KEY = "status";
	public static String DATA_KEY = "data";
	public static final int HTTP_PARSER_HASH_MAP_TYPE = 0x02;
	public static final int HTTP_PARSER_JSON_OBJ_TYPE = 0x01;
	public static final int HTTP_PARSER_JSON_STR_TYPE = 0x03;

	protected String mResponse;
	private int mParserType;

	public EnBaseHttpParser(int type) {
		mParserType = type;
	}

	/**
	 * Stores the response in mResponse before dispatching, because the protected parsers read that
	 * field rather than a parameter; a type other than the three constants returns null.
	 */
	public Object parseResponse(String response) {
		mResponse = response;
		if (HTTP_PARSER_JSON_OBJ_TYPE == mParserType) {
			return parseResponseToJSONObj();
		} else if (HTTP_PARSER_HASH_MAP_TYPE == mParserType) {
			return parseResponseToHashMap();
		} else if (HTTP_PARSER_JSON_STR_TYPE == mParserType) {
			return response;
		}
		return null;
	}

	protected HashMap<Object, Object> parseResponseToHashMap() {
		HashMap<Object, Object> returnMap = new HashMap<Object, Object>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(mResponse);
			JSONObject status = jsonObject.optJSONObject(STATUS_KEY);
			if (status == null)
				return null;

			// optString turns a JSON number 0 into "0", so statuscode may arrive as a number or as
			// a string.
			int statusCode = Integer.parseInt(status.optString("statuscode"));
			String statusMessage = status.optString("message");

			returnMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
			returnMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE,
					statusMessage);

			return returnMap;
		} catch (JSONException e) {
			returnMap = null;
			e.printStackTrace();
		}
		return returnMap;
	}

	protected JSONObject parseResponseToJSONObj() {
		JSONObject returnObj = null;
		try {
			JSONObject jsonObject = new JSONObject(mResponse);
			JSONObject status = jsonObject.optJSONObject(STATUS_KEY);
			if (status == null)
				return null;

			// only handed out once fully built
			JSONObject result = new JSONObject();
			int statusCode = Integer.parseInt(status.optString("statuscode"));
			String statusMessage = status.optString("message");
			result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
			result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE,
					statusMessage);
			if (0 == statusCode) {
				// If data is absent, optJSONObject gives null, and put with a null value removes
				// the key, so callers then see no data entry.
				result.put(DATA_KEY, jsonObject.optJSONObject(DATA_KEY));
			}
			returnObj = result;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return returnObj;
	}

	protected JSONObject publicParse(HashMap<Object, Object> mData, String response) {
		JSONObject jsondata = null;
		// Only the exact string fail sets connect to 1 and skips parsing; anything else sets
		// connect to 0 before parsing, so connect is written even when null is returned.
		if (response.equals("fail")) {
			mData.put("connect", 1);
		} else {
			mData.put("connect", 0);
			try {
				JSONObject jsonObject = new JSONObject(response);
				JSONObject status = jsonObject.optJSONObject(STATUS_KEY);
				if (status == null)
					return null;
				String code = status.optString("statuscode");
				int statuscode = Integer.parseInt(code);
				String message = status.optString("message");
				mData.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
				mData.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
				if (0 == statuscode) {
					jsondata = jsonObject.optJSONObject(DATA_KEY);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsondata;
	}
}
