/*
 * Parses the city-location response. After the usual connection flag and status entries, a zero
 * code with a data object produces one LocalCityInfo, stored under "localCity".
 * LocalCityInfo.json2Bean builds it from the data object with the key "result".
 */
package com.alsania.domain;

import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.net.NetworkConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市定位接口
 */

public class GetLocalCityInfoParser extends EnBaseHttpParser {

    public GetLocalCityInfoParser() {
        super(2);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse != null)
            return parseAuctionInfo(mResponse);
        else
            return null;
    }

    /**
     * 解析
     */
    public static HashMap<Object, Object> parseAuctionInfo(String response) {
        HashMap<Object, Object> orderResultMap = new HashMap<Object, Object>();
        if (response.equals("fail")) {
            orderResultMap.put("connect", 1);
        } else {
            orderResultMap.put("connect", 0);
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject statusObject = jsonObject.optJSONObject(STATUS_KEY);
                if (statusObject == null)
                    return null;
                int statusCode = Integer.parseInt(statusObject.optString("statuscode"));
                String message = statusObject.optString("message");
                orderResultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
                orderResultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statusCode == 0) {
                    JSONObject jsonObject1 = jsonObject.optJSONObject(DATA_KEY);
                    // Without a data object the map has no "localCity" entry, so callers must
                    // check for its absence even when the status code is 0.
                    if (jsonObject1 != null) {
                        LocalCityInfo localCityInfo = LocalCityInfo.json2Bean(jsonObject1, "result");
                        orderResultMap.put("localCity", localCityInfo);
                    }
                }
            } catch (JSONException e) {
                // A JSON error here is only logged, and the map collected so far is returned.
                e.printStackTrace();
            }
        }
        return orderResultMap;
    }
}
