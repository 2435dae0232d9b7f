/*
 * Parses the auction response into a map with the connect flag and, for JSON bodies, the status
 * code and message. On status 0 the data object is handed to AuctionCrownData.jsonToData and the
 * result is stored under "auctiondata". parseResponseToHashMap applies this to the inherited
 * mResponse.
 */
package com.alsania.domain;

import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.net.NetworkConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAuctionInfoParser extends EnBaseHttpParser {

    public GetAuctionInfoParser() {
        super(2);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse != null) {
            return parseAuctionInfo(mResponse);
        } else {
            return null;
        }
    }

    public static HashMap<Object, Object> parseAuctionInfo(String response) {
        HashMap<Object, Object> result = new HashMap<>();
        if (response.equals("fail"))
            result.put("connect", 1);
        else {
            result.put("connect", 0);
            try {
                JSONObject json = new JSONObject(response);
                JSONObject jsonStatus = json.optJSONObject(STATUS_KEY);
                // A missing status object returns null, and a status code other than 0 leaves only
                // the code and message beside connect.
                if (jsonStatus == null)
                    return null;
                int statuscode = Integer.parseInt(jsonStatus.optString("statuscode"));
                String message = jsonStatus.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statuscode == 0) {
                    JSONObject jsonData = json.optJSONObject(DATA_KEY);
                    if (jsonData != null) {
                        // The data object is serialized back to text because jsonToData takes a
                        // String. The key is put only when a data object exists.
                        result.put("auctiondata", AuctionCrownData.jsonToData(jsonData.toString()));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;


    }
}
