/*
 * Pulls the gift list and gift template arrays from the response and keeps them as raw JSON text
 * under "gift_list" and "gifttpls", leaving the parsing to whoever reads the map. Unlike the
 * sibling parsers, it reads the status and data objects with the throwing get accessors.
 */
package com.alsania.domain;

import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.net.NetworkConstant;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetGiftModelParser extends EnBaseHttpParser {

    public GetGiftModelParser() {
        super(2);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse != null)
            return parseFansTagNum(mResponse);
        else
            return null;
    }

    /**
     * 解析服务器返回的数据
     */
    private HashMap<Object, Object> parseFansTagNum(String response) {
        HashMap<Object, Object> orderResultMap = new HashMap<Object, Object>();
        if (response.equals("fail")) {
            orderResultMap.put("connect", 1);
        } else {
            orderResultMap.put("connect", 0);
            try {
                JSONObject jsonObject = new JSONObject(response);
                // getJSONObject throws JSONException when the status object is missing. The
                // exception is caught below, so such a body returns a map holding only connect=0.
                JSONObject statusObject = jsonObject.getJSONObject(STATUS_KEY);
                if (statusObject == null) {
                    return null;
                }
                int statusCode = Integer.parseInt(statusObject.getString("statuscode"));
                String message = statusObject.getString("message");
                orderResultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
                orderResultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statusCode == 0) {
                    //解析正文数据
                    JSONObject jsondata = jsonObject.getJSONObject("data");
                    // optString on an array returns its JSON text, and "" when the key is absent,
                    // so this test only checks that the key is present. An empty array "[]" is
                    // still non-empty text and gets stored.
                    if (!jsondata.optString("gift_list").isEmpty()) {
                        JSONArray giftlist = jsondata.optJSONArray("gift_list");
                        // Stored as the array's JSON text, such as "[{...},{...}]", not as a
                        // JSONArray.
                        orderResultMap.put("gift_list", giftlist.toString());
                    }
                    if (!jsondata.optString("gifttpls").isEmpty()) {
                        JSONArray giftModels= jsondata.optJSONArray("gifttpls");
                        orderResultMap.put("gifttpls", giftModels.toString());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return orderResultMap;
    }
}
