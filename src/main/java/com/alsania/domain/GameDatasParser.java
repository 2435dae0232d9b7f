/*
 * Parses a game data reply into a map holding a connect flag, the status code and message. When
 * the code is 0 and the data object has upgradeInfo, the map also holds the result of
 * GameGradeInfo.json2Bean under that key. parseResponseToHashMap passes the inherited mResponse to
 * the static parseGamesResult.
 */
package com.alsania.domain;

import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.net.NetworkConstant;
import com.alsania.show.bean.GameGradeInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GameDatasParser extends EnBaseHttpParser {
	public GameDatasParser() {
		super(2);
	}

	@Override
	protected HashMap<Object, Object> parseResponseToHashMap() {
		if (mResponse != null) {
			return parseGamesResult(mResponse);
		} else
			return null;
	}

	/**
	 * The literal fail gives connect 1 only. A reply without the status object gives null, and a
	 * non-numeric statuscode throws NumberFormatException, which is not caught.
	 */
	public static HashMap<Object, Object> parseGamesResult(final String result) {
		HashMap<Object, Object> dataMap = new HashMap<Object, Object>();
		if (result.equals("fail")) {
			dataMap.put("connect", 1);
		} else {
			dataMap.put("connect", 0);
			try {
				JSONObject jsonObject = new JSONObject(result);
				JSONObject checkCodeObj = jsonObject.optJSONObject(STATUS_KEY);
				if (checkCodeObj == null)
					return null;
				int statuscode = Integer.parseInt(checkCodeObj.optString("statuscode"));
				String message = checkCodeObj.optString("message");
				dataMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
				dataMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
				if (statuscode == 0) {
					JSONObject dataObject = jsonObject.optJSONObject(DATA_KEY);
					// Without the key, the map has no upgradeInfo entry, so callers must handle a
					// null lookup.
					if (dataObject != null && dataObject.has("upgradeInfo")) {
						dataMap.put("upgradeInfo", GameGradeInfo.json2Bean(dataObject, "upgradeInfo"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return dataMap;
	}
}
