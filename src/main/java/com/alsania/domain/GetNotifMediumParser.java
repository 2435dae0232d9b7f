/*
 * Gets the notice addresses for rooms and live rooms. On a zero status code, the data object's
 * web_address and pk_web_address are copied as strings next to the connection flag, status code
 * and message.
 */
package com.alsania.domain;

import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.net.NetworkConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取房间和直播间通知
 */
public class GetNotifMediumParser extends EnBaseHttpParser {

    public GetNotifMediumParser() {
        super(2);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        // The parse is a private instance method, so unlike the static parsers in this package it
        // can only be reached through this parser object.
        if (mResponse != null)
            return parseNotifMedium(mResponse);
        else
            return null;
    }

    /**
     * 解析服务器返回的数据
     */
    private HashMap<Object, Object> parseNotifMedium(String response) {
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
                    JSONObject jsononwer = jsonObject.optJSONObject(DATA_KEY);
                    if (jsononwer == null)
                        return orderResultMap;
                    // optString turns a missing address into "". Both keys are therefore always
                    // present after a zero code, and an empty string means no address was sent.
                    orderResultMap.put("web_address", jsononwer.optString("web_address"));
                    orderResultMap.put("pk_web_address", jsononwer.optString("pk_web_address"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return orderResultMap;
    }

}
