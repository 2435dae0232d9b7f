/*
 * Reads only the common envelope of a response: a connect flag, then the parsed status code and
 * message, ignoring any data object. Callers therefore get just the success or failure outcome.
 * parseResponseToHashMap applies this to the inherited mResponse and returns null when there is
 * none.
 */
package com.alsania.domain;

import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.net.NetworkConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBaseParser extends EnBaseHttpParser {

    public GetBaseParser() {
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

    public static HashMap<Object, Object> parseEmoji(String response) {
        HashMap<Object, Object> result = new HashMap<Object, Object>();
        // "fail" gives only connect=1, and a missing status object returns null. A JSON error
        // leaves connect=0 as the map's only entry.
        if (response.equals("fail"))
            result.put("connect", 1);
        else {
            result.put("connect", 0);
            try {
                JSONObject json = new JSONObject(response);
                JSONObject jsonStatus = json.optJSONObject(STATUS_KEY);
                if (jsonStatus == null)
                    return null;
                int statuscode = Integer.parseInt(jsonStatus.optString("statuscode"));
                String message = jsonStatus.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;


    }
}
