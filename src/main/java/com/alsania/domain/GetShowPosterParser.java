/*
 * Reads the room's poster reply into a map: "take_turn_time" (seconds between posters) and
 * "posters", the ShowPosterInfo list of the data array of the same name.
 */
package com.alsania.domain;

import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.net.NetworkConstant;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetShowPosterParser extends EnBaseHttpParser {

    public GetShowPosterParser() {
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
        // "fail" gives only connect=1, and a reply without a status object gives null.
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
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, jsonStatus.optString("message"));
                JSONObject data = json.optJSONObject(DATA_KEY);
                if (statuscode == 0 && data != null) {
                    result.put("take_turn_time", data.optInt("take_turn_time"));
                    JSONArray postersArray = data.optJSONArray("posters");
                    ArrayList<ShowPosterInfo> postersBeans = new ArrayList<ShowPosterInfo>();
                    for (int i = 0; postersArray != null && i < postersArray.length(); i++) {
                        postersBeans.add(ShowPosterInfo.jsonToBean(postersArray.optString(i)));   // the form that reads app_url and has_banner
                    }
                    result.put("posters", postersBeans);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
