/*
 * Parses the server's reply after a share into a HashMap of connect flag, status code, message
 * and, on success, a ShareData; parseResponseToHashMap checks for a null response before calling
 * parseFansConsumResult.
 */
package com.alsania.domain;

import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.net.NetworkConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SharedResultParse extends EnBaseHttpParser {

    public SharedResultParse() {
        super(2);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse != null) {
            return parseFansConsumResult(mResponse);
        }
        return null;
    }

    public static HashMap<Object, Object> parseFansConsumResult(String jsonStr) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        // Literal "fail" means no usable reply: only connect=1 is stored and nothing is parsed.
        if (jsonStr.equals("fail")) {
            map.put("connect", 1);
            return map;
        } else {
            map.put("connect", 0);
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            // 获取status
            JSONObject statusObject = json.optJSONObject(STATUS_KEY);
            // A reply without a status object returns null, dropping the connect flag already
            // stored.
            if (statusObject == null) {
                return null;
            }
            int statusCode = Integer.parseInt(statusObject.optString("statuscode"));
            String statusMessage = statusObject.optString("message");

            map.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
            map.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, statusMessage);

            // Status 0 requires a data object; its success flag, false when absent, is wrapped in
            // a ShareData under the "shareData" key, so that key exists only on status 0.
            if (statusCode == 0) {
                // 获取data
                JSONObject dataObject = json.optJSONObject(DATA_KEY);
                ShareData shareData = new ShareData();
                boolean status = dataObject.optBoolean("success");
                shareData.setSuccess(status);
                map.put("shareData", shareData);
            }
        } catch (JSONException e) {
            // Only malformed JSON reaches here; the map then holds just connect=0.
            e.printStackTrace();
        }
        return map;
    }
}
