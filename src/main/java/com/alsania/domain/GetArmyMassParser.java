/*
 * Reads the army mass dynamic feed into a map: a connect flag, the status code and message, and on
 * status 0 a list of ArmyMassListBean under "masslist", one bean per element of the
 * massDynamicList array. parseResponseToHashMap passes the inherited mResponse to the static
 * parseEmoji, which can also be called directly with response text. The "masslist" key is also
 * used by GetArmyCreateParser, but there it holds a different bean type, so code reading the map
 * must know which parser produced it.
 */
package com.alsania.domain;

import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.net.NetworkConstant;
import com.alsania.show.bean.ArmyMassListBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetArmyMassParser extends EnBaseHttpParser {

    public GetArmyMassParser() {
        super(2);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse != null) {
            return parseEmoji(mResponse);
        } else {
            return null;
        }
    }

    public static HashMap<Object, Object> parseEmoji(String response) {
        HashMap<Object, Object> result = new HashMap<>();
        // equals is called on the response, so it must not be null. The text "fail" yields
        // connect=1 alone.
        if (response.equals("fail"))
            result.put("connect", 1);
        else {
            result.put("connect", 0);
            try {
                JSONObject json = new JSONObject(response);
                JSONObject jsonStatus = json.optJSONObject(STATUS_KEY);
                // A missing status object returns null instead of the partly filled map.
                if (jsonStatus == null)
                    return null;
                int statuscode = Integer.parseInt(jsonStatus.optString("statuscode"));
                String message = jsonStatus.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statuscode == 0) {
                    JSONObject jsonData = json.optJSONObject(DATA_KEY);
                    if (jsonData != null) {
                        JSONArray jsonMassList = jsonData.optJSONArray("massDynamicList");
                        // An absent or empty array leaves "masslist" out of the map, so callers
                        // must check for the key rather than for an empty list.
                        if (jsonMassList != null && jsonMassList.length() > 0) {
                            ArrayList<ArmyMassListBean> list = new ArrayList<>();
                            for (int i = 0; i < jsonMassList.length(); i++) {
                                JSONObject jsonMassListObject = jsonMassList.optJSONObject(i);
                                ArmyMassListBean info = new ArmyMassListBean();
                                info.setRoomId(jsonMassListObject.optInt("roomId"));
                                info.setArmyGroupId(jsonMassListObject.optInt("armyGroupId"));
                                info.setSubType(jsonMassListObject.optInt("subType"));
                                info.setType(jsonMassListObject.optInt("type"));
                                // massDate is read as a long. Missing fields fall back to 0 or the
                                // empty string, following the org.json opt defaults.
                                info.setMassDate(jsonMassListObject.optLong("massDate"));
                                info.setNickName(jsonMassListObject.optString("nickName"));
                                info.setTitle(jsonMassListObject.optString("title"));
                                info.setManagerNickName(jsonMassListObject.optString("managerNickName"));
                                info.setMessage(jsonMassListObject.optString("message"));
                                info.setAvatar(jsonMassListObject.optString("avatar"));
                                info.setArmyName(jsonMassListObject.optString("armyName"));
                                list.add(info);
                            }
                            result.put("masslist", list);
                        }
                    }
                }
            } catch (JSONException e) {
                // JSON errors are printed, and the partial map, which holds at least connect=0, is
                // still returned.
                e.printStackTrace();
            }
        }
        return result;
    }
}
