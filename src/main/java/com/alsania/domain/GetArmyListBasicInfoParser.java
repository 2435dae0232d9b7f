/*
 * Parses the army home response into a map holding the connect flag and, when the body is JSON,
 * the status code and message. On status 0 it also holds an ArmyHomeInfoBean built from the whole
 * data object and stored under "armyhomeinfo". parseResponseToHashMap feeds it the inherited
 * mResponse and returns null when there is none.
 */
package com.alsania.domain;

import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.net.NetworkConstant;
import com.alsania.show.bean.ArmyHomeInfoBean;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetArmyListBasicInfoParser extends EnBaseHttpParser {
    public GetArmyListBasicInfoParser() {
        super(2);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse != null) {
            return parseArmyListBasicInfoResult(mResponse);
        } else {
            return null;
        }
    }

    public static HashMap<Object, Object> parseArmyListBasicInfoResult(String response) {
        HashMap<Object, Object> result = new HashMap<>();
        // The literal "fail" gives connect=1 and nothing else; any other text gives connect=0 and
        // is then parsed as JSON.
        if (response.equals("fail")) {
            result.put("connect", 1);
        } else {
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
                    if (jsonData != null) {
                        // All field mapping is left to ArmyHomeInfoBean.jsonToBean. The key is put
                        // only when the status is 0 and a data object is present.
                        ArmyHomeInfoBean bean = ArmyHomeInfoBean.jsonToBean(jsonData);
                        result.put("armyhomeinfo", bean);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;


    }
}
