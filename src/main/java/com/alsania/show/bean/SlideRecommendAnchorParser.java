/*
 * Reads the room's left slide panel (v2/homepage/getLeftSlideData) into a map: "posterList"
 * (SlidePosterBean), "boxIdList" (the ids of the treasure boxes on offer), and the followed and
 * recommended live rooms "followRooms" and "recommendRooms" (RecommendAnchorInfo).
 */
package com.alsania.show.bean;

import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.net.NetworkConstant;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SlideRecommendAnchorParser extends EnBaseHttpParser {

    public SlideRecommendAnchorParser() {
        super(2);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        // mResponse comes from the base parser; when it is null, no parsing happens and the caller
        // gets null rather than a map.
        if (mResponse != null) {
            return parseEmoji(mResponse);
        } else {
            return null;
        }
    }

    /**
     * Being static, it needs no parser state and works on any reply text; response must be
     * non-null because equals is called on it first.
     */
    public static HashMap<Object, Object> parseEmoji(String response) {
        HashMap<Object, Object> result = new HashMap<Object, Object>();
        // "fail" gives only connect=1, and a reply without a status object gives null.
        if (response.equals("fail"))
            result.put("connect", 1);
        else {
            // connect=0 is put in before parsing, so a reply that is not valid JSON still yields a
            // map holding only connect=0: the JSONException is caught and the map is returned.
            result.put("connect", 0);
            try {
                JSONObject json = new JSONObject(response);
                JSONObject jsonStatus = json.optJSONObject(STATUS_KEY);
                if (jsonStatus == null)
                    return null;
                // Integer.parseInt needs a numeric statuscode: "0" gives 0, while an empty or
                // non-numeric one throws NumberFormatException, which is not a JSONException and
                // so leaves this method.
                int statuscode = Integer.parseInt(jsonStatus.optString("statuscode"));
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, jsonStatus.optString("message"));
                JSONObject data = json.optJSONObject(DATA_KEY);
                // The four lists are added only when statuscode is 0 and a data object exists;
                // with any other code the map carries just connect, the code and the message.
                if (statuscode == 0 && data != null) {
                    JSONArray posterListArray = data.optJSONArray("posterList");
                    ArrayList<SlidePosterBean> posterListBeans = new ArrayList<SlidePosterBean>();
                    // Each list is built even when its array is absent, so on success every list
                    // key is present and a missing array yields an empty list, never null.
                    for (int i = 0; posterListArray != null && i < posterListArray.length(); i++) {
                        posterListBeans.add(SlidePosterBean.fromJson(posterListArray.optJSONObject(i)));
                    }
                    result.put("posterList", posterListBeans);
                    JSONArray boxIdListArray = data.optJSONArray("boxIdList");
                    ArrayList<String> boxIdListBeans = new ArrayList<String>();
                    for (int i = 0; boxIdListArray != null && i < boxIdListArray.length(); i++) {
                        // optString turns each box id into text, so a numeric id 12 is stored as
                        // "12".
                        boxIdListBeans.add(boxIdListArray.optString(i));
                    }
                    result.put("boxIdList", boxIdListBeans);
                    JSONArray followRoomsArray = data.optJSONArray("followRooms");
                    ArrayList<RecommendAnchorInfo> followRoomsBeans = new ArrayList<RecommendAnchorInfo>();
                    for (int i = 0; followRoomsArray != null && i < followRoomsArray.length(); i++) {
                        followRoomsBeans.add(RecommendAnchorInfo.fromJson(followRoomsArray.optJSONObject(i)));
                    }
                    result.put("followRooms", followRoomsBeans);
                    JSONArray recommendRoomsArray = data.optJSONArray("recommendRooms");
                    ArrayList<RecommendAnchorInfo> recommendRoomsBeans = new ArrayList<RecommendAnchorInfo>();
                    for (int i = 0; recommendRoomsArray != null && i < recommendRoomsArray.length(); i++) {
                        recommendRoomsBeans.add(RecommendAnchorInfo.fromJson(recommendRoomsArray.optJSONObject(i)));
                    }
                    result.put("recommendRooms", recommendRoomsBeans);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
