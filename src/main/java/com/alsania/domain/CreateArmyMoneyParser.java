/*
 * Response parser that turns a server reply into a map with a connect flag and the status code and
 * message. On success it also adds the createArmyCoin value taken from data.armyConfigData.
 */
package com.alsania.domain;

import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.net.NetworkConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateArmyMoneyParser extends EnBaseHttpParser {
    public CreateArmyMoneyParser() {
        super(2);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse != null) {
           HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
            // The literal reply fail puts only connect 1 in the map; any other reply puts connect
            // 0 and is parsed as JSON.
            if (mResponse.equals("fail")) {
                hashMap.put("connect", 1);
            } else {
                hashMap.put("connect", 0);
                try {
                    JSONObject jsonObject =
                            new JSONObject(mResponse);
                    JSONObject status = jsonObject.optJSONObject(STATUS_KEY);
                    // A reply without a status object returns null instead of the partly filled
                    // map.
                    if (status == null)
                        return null;
                    int statuscode =
                            Integer.parseInt(status.optString("statuscode"));
                    String statusMessage = status.optString("message");
                    hashMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY,
                            statuscode);
                    hashMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE,
                            statusMessage);

                    // Only status code 0 reads the payload; with any other code the map holds just
                    // connect, code and message.
                    if (statuscode == 0) {
                        JSONObject dataJson = jsonObject.optJSONObject(DATA_KEY);
                        if (dataJson != null) {
                            JSONObject armyConfigData =
                                    dataJson.optJSONObject("armyConfigData");
                            if (armyConfigData != null) {
                                // optInt gives 0 when armyConfigData lacks createArmyCoin. When
                                // data or armyConfigData is missing the key is not put at all, so
                                // callers see no entry rather than 0.
                                int createArmyCoin =
                                        armyConfigData.optInt("createArmyCoin");
                                hashMap.put("createArmyCoin", createArmyCoin);
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return hashMap;
        }
        return null;
    }
}
