/*
 * Reads the response to opening the fan ranking. Besides the shared connection and status entries,
 * a zero code copies several data-object values into flat map entries: avatar, animation message,
 * remaining money, remaining validity days, session token and the cost of this opening. No lists
 * or beans are built.
 */
package com.alsania.domain;

import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.net.NetworkConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetFansParser extends EnBaseHttpParser {

    public GetFansParser() {
        super(2);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse != null)
            return parseStatusResult(mResponse);
        else
            return null;
    }

    public static HashMap<Object, Object> parseStatusResult(String response) {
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
                    JSONObject dataObject = jsonObject.optJSONObject(DATA_KEY);
                    if (dataObject == null)
                        return orderResultMap;
                    String avatar = dataObject.optString("avatar");
                    String animation_message = dataObject.optString("animation_message");

                    // Each local holds a JSON field name that is reused as its map key, so callers
                    // look up "money", "token" and the others under the same names the server
                    // sends.
                    String money = "money"; // 必 开通粉丝排行榜后，用户剩余的G豆数量
                    String flower_add_time = "flower_add_time"; // 必 开通粉丝排行榜后，用户剩余的有效期，单位天
                    String token = "token"; // 必 开通粉丝排行榜后，用户的会话口令
                    String event_cost = "event_cost"; // 必 本次开通粉丝排行榜的G豆花费

                    orderResultMap.put("avatar", avatar);
                    orderResultMap.put("animation_message", animation_message);
                    // Numbers are read with optInt, so a missing money, flower_add_time or
                    // event_cost becomes 0 in the map rather than being absent.
                    orderResultMap.put(money, dataObject.optInt(money));
                    orderResultMap.put(flower_add_time, dataObject.optInt(flower_add_time));
                    // The token is stored as text, and a missing token becomes "".
                    orderResultMap.put(token, dataObject.optString(token));
                    orderResultMap.put(event_cost, dataObject.optInt(event_cost));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return orderResultMap;
    }

}
