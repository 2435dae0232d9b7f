/*
 * Parses the army reward response into a map with the connect flag, the status code and the
 * message. On status 0 it adds the reward list built by ArmyRewardBean.jsonToBean from the
 * CustArmyGroupRewardlist array, stored under "rewardlist". parseResponseToHashMap applies this to
 * the inherited mResponse.
 */
package com.alsania.domain;

import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.net.NetworkConstant;
import com.alsania.show.bean.ArmyRewardBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetArmyRewardParser extends EnBaseHttpParser {
    public GetArmyRewardParser() {
        super(2);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse != null) {
            return parseArmyRewardResult(mResponse);
        } else {
            return null;
        }
    }

    public static HashMap<Object, Object> parseArmyRewardResult(String response) {
        HashMap<Object, Object> result = new HashMap<>();
        // The text "fail" yields only connect=1; other text is parsed as JSON after connect=0 is
        // set.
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
                    JSONArray jsonRewardlistArray = jsonData != null
                            ? jsonData.optJSONArray("CustArmyGroupRewardlist") : null;
                    // The reward list is put only when the array exists and has elements. The
                    // whole array is converted in one jsonToBean call rather than element by
                    // element.
                    if (jsonRewardlistArray != null && jsonRewardlistArray.length() > 0) {
                        ArrayList<ArmyRewardBean> rewardlist = new ArrayList<>();
                        result.put("rewardlist", ArmyRewardBean.jsonToBean(jsonRewardlistArray));
                    }
                }
            } catch (JSONException e) {
                // The error is printed and the map is returned with whatever was put before it.
                e.printStackTrace();
            }
        }
        return result;
    }
}
