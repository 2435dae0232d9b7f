/*
 * Reads the army group member list for its managers into a map: "memberList" (TeamManagerBean
 * per member) and "teamperson", the group's TeamPersonBean from the data object of that name.
 */
package com.alsania.domain;

import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.net.NetworkConstant;
import com.alsania.show.bean.TeamManagerBean;
import com.alsania.show.bean.TeamPersonBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a reply with two readers: org.json for the member list and Gson for the single teamperson
 * object.
 */
public class GetTeamManagerParser extends EnBaseHttpParser {

    public GetTeamManagerParser() {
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

    /**
     * Follows the same status flow as the other parsers here; on code 0 with a data object it adds
     * memberList and teamperson.
     */
    public static HashMap<Object, Object> parseEmoji(String response) {
        HashMap<Object, Object> result = new HashMap<Object, Object>();
        // "fail" gives only connect=1, and a reply without a status object gives null.
        if (response.equals("fail"))
            result.put("connect", 1);
        else {
            result.put("connect", 0);
            try {
                JSONObject json = new JSONObject(response);
                JSONObject jsonStatus = json.optJSONObject(STATUS_KEY);
                if (jsonStatus == null)
                    return null;
                int statuscode = Integer.parseInt(jsonStatus.optString("statuscode"));
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, jsonStatus.optString("message"));
                JSONObject data = json.optJSONObject(DATA_KEY);
                if (statuscode == 0 && data != null) {
                    JSONArray memberListArray = data.optJSONArray("memberList");
                    ArrayList<TeamManagerBean> memberListBeans = new ArrayList<TeamManagerBean>();
                    // Each member object goes to TeamManagerBean.fromJson in array order, so a
                    // list index matches the reply's order.
                    for (int i = 0; memberListArray != null && i < memberListArray.length(); i++) {
                        memberListBeans.add(TeamManagerBean.fromJson(memberListArray.optJSONObject(i)));
                    }
                    result.put("memberList", memberListBeans);
                    // teamperson is always put on success, but its value is null when the data has
                    // no such object; containsKey is then true while get returns null, so callers
                    // must check the value.
                    result.put("teamperson", fromJson(data.optJSONObject("teamperson"), TeamPersonBean.class));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Gson fills the given class from the object's text, matching JSON keys to field names by
     * default; a null object short-circuits to null without calling Gson.
     */
    private static <T> T fromJson(JSONObject o, Class<T> type) {
        return o == null ? null : new Gson().fromJson(o.toString(), type);
    }
}
