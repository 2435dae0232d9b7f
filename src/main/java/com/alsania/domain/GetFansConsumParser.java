/*
 * Parses the fan ranking response into a map holding the connection flag, the status code and the
 * message. On a zero code it also holds a list of FansConsumInfo beans built from the fansRanks
 * array, plus the hiddenRank value. Each rank entry is turned back into text and handed to
 * FansConsumInfo.jsonToBean.
 */
package com.alsania.domain;

import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.net.NetworkConstant;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 粉丝排行榜
 */

public class GetFansConsumParser extends EnBaseHttpParser {

    public GetFansConsumParser() {
        super(2);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse != null)
            return parseFansConsumResult(mResponse);
        else
            return null;
    }

    /**
     * 解析
     */
    public static HashMap<Object, Object> parseFansConsumResult(String response) {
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
                    //解析数据
                    JSONObject dataObject = jsonObject.optJSONObject(DATA_KEY);
                    if (dataObject == null)
                        dataObject = new JSONObject();
                    JSONArray JsonArray = dataObject.optJSONArray("fansRanks");
                    if (JsonArray != null && JsonArray.length() > 0) {
                        ArrayList<FansConsumInfo> fansAllLvArray = new ArrayList<>();
                        for (int j = 0; j < JsonArray.length(); j++) {
                            JSONObject jsonObject1 = JsonArray.optJSONObject(j);
                            // Non-object entries in fansRanks are skipped, and so are entries the
                            // bean converter returns null for. The list can therefore be shorter
                            // than the array: three entries with one null give a list of two.
                            if (jsonObject1 == null)
                                continue;
                            FansConsumInfo fansConsumInfo = FansConsumInfo.jsonToBean(jsonObject1.toString());
                            if (fansConsumInfo != null) {
                                fansAllLvArray.add(fansConsumInfo);
                            }
                        }
                        // The list is stored only when the array had at least one element. An
                        // array whose entries were all skipped still stores an empty list.
                        orderResultMap.put("fansRanks", fansAllLvArray);
                    }
                    // hiddenRank is stored as text on every zero-code response, even when
                    // fansRanks is absent. optString turns a missing key into "".
                    orderResultMap.put("hiddenRank", dataObject.optString("hiddenRank"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return orderResultMap;
    }

}
