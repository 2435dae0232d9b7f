/*
 * Response parser that reduces a server reply to a map holding a connect flag plus the status code
 * and message, and ignores any data payload.
 */
package com.alsania.domain;

import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.net.NetworkConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeMedalShowParser extends EnBaseHttpParser {
    public ChangeMedalShowParser() {
        super(2);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse != null) {
            return parseBoardTagResult(mResponse);
        }
        return null;
    }

    /**
     * parse the status code and message of the response
     *
     * @param strJson
     * @return
     */
    public static HashMap<Object, Object> parseBoardTagResult(String strJson) {
        HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
        // The literal reply fail puts connect 1 and returns at once; every other reply puts
        // connect 0 before parsing.
        if (strJson.equals("fail")) {
            hashMap.put("connect", 1);
            return hashMap;
        } else {
            hashMap.put("connect", 0);
        }

        try {
            JSONObject jsonObject = new JSONObject(strJson);
            JSONObject status = jsonObject.optJSONObject(STATUS_KEY);
            // Without a status object the method returns null instead of the map, so the connect
            // entry is lost.
            if (status == null)
                return null;
            // The status code is parsed from its string form. Invalid JSON ends in the catch and
            // returns the map with only connect in it.
            int statuscode = Integer.parseInt(status.optString("statuscode"));
            String statusMessage = status.optString("message");
            hashMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
            hashMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE,
                    statusMessage);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return hashMap;
    }
}
