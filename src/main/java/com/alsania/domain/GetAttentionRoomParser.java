/*
 * Parses the followed rooms response. Besides the connect flag, status code and message, a status
 * 0 reply yields the raw posters array, a location number, the room list, and a count of rooms
 * whose live status is not 3. The logging context that TaltaTecContextUtil extracts from the data
 * object is passed into AttentionRoomInfo.json2Bean along with the rooms key.
 * parseResponseToHashMap runs this on the inherited mResponse.
 */
package com.alsania.domain;

import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.net.NetworkConstant;
import com.alsania.show.bean.AttentionRoomInfo;
import com.taltatec.request.header.contextdata.TaltaTecContextUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAttentionRoomParser extends EnBaseHttpParser {

    public GetAttentionRoomParser() {
        super(2);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse != null) {
            return parseFansConsumResult(mResponse);
        } else {
            return null;
        }
    }

    public static HashMap<Object, Object> parseFansConsumResult(String response) {
        HashMap<Object, Object> result = new HashMap<>();
        if (response.equals("fail")) {
            result.put("connect", 1);
        } else {
            // Counts rooms whose live_status differs from 3. It is written to the map only when a
            // rooms key exists.
            int onlineNum = 0;
            result.put("connect", 0);
            try {
                JSONObject json = new JSONObject(response);
                JSONObject jsonStatus = json.optJSONObject(STATUS_KEY);
                if (jsonStatus == null) {
                    return null;
                }
                int statuscode = Integer.parseInt(jsonStatus.optString("statuscode"));
                String message = jsonStatus.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statuscode == 0) {
                    JSONObject jsonData = json.optJSONObject(DATA_KEY);
                    if (jsonData == null) {
                        return result;
                    }
                    HashMap<String, String> logInfoParams = TaltaTecContextUtil.getContextMapFromJson(jsonData);
                    if (jsonData.has("posters")) {
                        JSONArray jsonArray = jsonData.optJSONArray("posters");
                        // posters is stored unparsed, as the raw JSONArray, under the singular key
                        // "poster". The stored value is null if the key holds something other than
                        // an array.
                        result.put("poster", jsonArray);
                    }
                    // location defaults to 0 when absent.
                    result.put("location", jsonData.optInt("location"));
                    if (jsonData.has("rooms")) {
                        ArrayList<AttentionRoomInfo> roomInfos = AttentionRoomInfo.json2Bean(jsonData, "rooms", logInfoParams);
                        // For example, three rooms with live_status 1, 3 and 0 give onlinenum 2.
                        for (AttentionRoomInfo roomInfo : roomInfos) {
                            if (roomInfo.getLive_status() != 3) {
                                onlineNum++;
                            }
                        }
                        result.put("rooms", roomInfos);
                        result.put("onlinenum", onlineNum);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;


    }
}
