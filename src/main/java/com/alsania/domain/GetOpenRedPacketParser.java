/*
 * Parses the result of grabbing a red packet. A zero status code leads to the data object's game
 * object. Its nickname, avatar and count go into flat entries, and its packets array becomes a
 * list of RedPacketResultBean, one per object entry, stored under "redPacket". Non-zero codes, a
 * "fail" body or JSON errors leave only the connection and status entries.
 */
package com.alsania.domain;

import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.net.NetworkConstant;
import com.alsania.show.bean.RedPacketResultBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抢红包结果
 */

public class GetOpenRedPacketParser extends EnBaseHttpParser {

    public GetOpenRedPacketParser() {
        super(2);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse != null)
            return parseRoomManageResult(mResponse);
        else
            return null;
    }

    /**
     * 解析抢红包接口的返回结果
     */
    public static HashMap<Object, Object> parseRoomManageResult(String response) {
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
                    JSONObject gameObject = dataObject.optJSONObject("game");

                    // Nickname and avatar default to "" and count to 0 when the game object lacks
                    // them.
                    orderResultMap.put("nickname", gameObject.optString("nickname"));
                    orderResultMap.put("avatar", gameObject.optString("avatar"));
                    orderResultMap.put("count", gameObject.optInt("count"));

                    JSONArray packets = gameObject.optJSONArray("packets");
                    // No "redPacket" key is stored for a missing or empty packets array, so
                    // callers should read its absence as no packets.
                    if (packets != null && packets.length() > 0) {
                        ArrayList<RedPacketResultBean> red = new ArrayList<>();
                        for (int j = 0; j < packets.length(); j++) {
                            JSONObject jsonObject1 = packets.optJSONObject(j);
                            // Entries that are not JSON objects are skipped, so the bean list can
                            // be shorter than packets. An array of four entries with one plain
                            // number yields three beans.
                            if (jsonObject1 != null) {
                                RedPacketResultBean redPacketResultBean = new RedPacketResultBean();
                                redPacketResultBean.setId(jsonObject1.optInt("id"));
                                redPacketResultBean.setGameId(jsonObject1.optInt("gameId"));
                                redPacketResultBean.setUid(jsonObject1.optInt("uid"));
                                redPacketResultBean.setAmount(jsonObject1.optInt("amount"));
                                // optBoolean falls back to false, so a packet without "max" gets
                                // max=false.
                                redPacketResultBean.setMax(jsonObject1.optBoolean("max"));
                                redPacketResultBean.setNickname(jsonObject1.optString("nickname"));
                                redPacketResultBean.setAvatar(jsonObject1.optString("avatar"));
                                red.add(redPacketResultBean);
                            }
                        }
                        // The list keeps the order of the packets array.
                        orderResultMap.put("redPacket", red);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return orderResultMap;
    }
}
