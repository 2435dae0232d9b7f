/*
 * Reads an army group's page into a map: "teamperson" (the group, TeamPersonBean), the member
 * and guarded-anchor lists "memberList" and "anchorMemberList", and the counts "memberCount",
 * "totalAnchorNum" and "onshowAnchorNum", each read from the data key of the same name.
 */
package com.alsania.domain;

import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.net.NetworkConstant;
import com.alsania.show.bean.TeamMemberListBean;
import com.alsania.show.bean.TeamPersonBean;
import com.alsania.show.bean.TeamProtectAnchorBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the stored reply text into the result map; mResponse, STATUS_KEY and DATA_KEY come from
 * EnBaseHttpParser, not from this class.
 */
public class GetTeamPersonParser extends EnBaseHttpParser {

    public GetTeamPersonParser() {
        super(2);
    }

    /**
     * Guards null here because parseEmoji calls equals on its argument and would throw on null; a
     * missing response therefore gives null, the same as a reply with no status object.
     */
    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse != null) {
            return parseEmoji(mResponse);
        } else {
            return null;
        }
    }

    /**
     * Fills the map in stages: connect first, then the status code and message once a status
     * object is found, then the data keys only when the code is 0 and a data object exists. For
     * example, a status object with statuscode "3" gives connect 0, code 3 and its message, and
     * nothing else. A JSONException stops the filling and returns whatever was put so far.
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
                // optString turns a numeric statuscode into text, so both 0 and "0" in the reply
                // parse to the int 0.
                int statuscode = Integer.parseInt(jsonStatus.optString("statuscode"));
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, jsonStatus.optString("message"));
                JSONObject data = json.optJSONObject(DATA_KEY);
                if (statuscode == 0 && data != null) {
                    result.put("teamperson", fromJson(data.optJSONObject("teamperson"), TeamPersonBean.class));
                    JSONArray memberListArray = data.optJSONArray("memberList");
                    ArrayList<TeamMemberListBean> memberListBeans = new ArrayList<TeamMemberListBean>();
                    // The null check sits in the loop condition, so a missing array gives an empty
                    // list, never null; the anchor loop below works the same way.
                    for (int i = 0; memberListArray != null && i < memberListArray.length(); i++) {
                        memberListBeans.add(TeamMemberListBean.fromJson(memberListArray.optJSONObject(i)));
                    }
                    result.put("memberList", memberListBeans);
                    JSONArray anchorMemberListArray = data.optJSONArray("anchorMemberList");
                    ArrayList<TeamProtectAnchorBean> anchorMemberListBeans = new ArrayList<TeamProtectAnchorBean>();
                    // fromJson below returns null for an element that is not an object, so the
                    // anchor list can hold null entries.
                    for (int i = 0; anchorMemberListArray != null && i < anchorMemberListArray.length(); i++) {
                        anchorMemberListBeans.add(fromJson(anchorMemberListArray.optJSONObject(i), TeamProtectAnchorBean.class));
                    }
                    result.put("anchorMemberList", anchorMemberListBeans);
                    // optInt gives 0 for a missing count, so an absent count reads the same as a
                    // real zero.
                    result.put("memberCount", data.optInt("memberCount"));
                    result.put("totalAnchorNum", data.optInt("totalAnchorNum"));
                    result.put("onshowAnchorNum", data.optInt("onshowAnchorNum"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * A new Gson per call maps the object's text by field name; a null object gives null without
     * calling Gson.
     */
    private static <T> T fromJson(JSONObject o, Class<T> type) {
        return o == null ? null : new Gson().fromJson(o.toString(), type);
    }
}
