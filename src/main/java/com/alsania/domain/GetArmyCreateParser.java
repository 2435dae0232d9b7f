/*
 * Turns the army group page response into a map: a connect flag, the status code and message, and,
 * on status 0, bean lists for mass entries, contributions, members and occupied rooms, plus a
 * group info bean and two occupy counts. The framework's parseResponseToHashMap hands the
 * inherited mResponse to the static parseEmoji, which can also be called directly with any
 * response text. Each list key appears only when its JSON array is present and non-empty, so
 * callers must treat a missing key as an empty list.
 */
package com.alsania.domain;

import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.net.NetworkConstant;
import com.alsania.show.bean.TeamContributionBean;
import com.alsania.show.bean.TeamMassListBean;
import com.alsania.show.bean.TeamMemberListBean;
import com.alsania.show.bean.TeamPersonBean;
import com.alsania.show.bean.TeamProtectAnchorBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetArmyCreateParser extends EnBaseHttpParser {

    public GetArmyCreateParser() {
        super(2);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        // A null response yields null rather than a map, which is the same return value as a body
        // without a status object, so callers cannot tell the two cases apart from the result
        // alone.
        if (mResponse != null) {
            return parseEmoji(mResponse);
        } else {
            return null;
        }
    }

    public static HashMap<Object, Object> parseEmoji(String response) {
        HashMap<Object, Object> result = new HashMap<>();
        // The response must not be null, because equals is called on it; parseResponseToHashMap
        // checks this before calling. The literal text "fail" marks a failed connection, so the
        // map then holds only connect=1 and no status keys. Any other text, even text that is not
        // JSON, sets connect=0 before parsing.
        if (response.equals("fail"))
            result.put("connect", 1);
        else {
            result.put("connect", 0);
            try {
                JSONObject json = new JSONObject(response);
                JSONObject jsonStatus = json.optJSONObject(STATUS_KEY);
                // A body without the status object returns null, and the connect flag already put
                // in the map is lost.
                if (jsonStatus == null)
                    return null;
                // The status code arrives as a string and is parsed, so "0" becomes 0. Only 0
                // leads on to the data block; any other code leaves just connect, code and message
                // in the map.
                int statuscode = Integer.parseInt(jsonStatus.optString("statuscode"));
                String message = jsonStatus.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statuscode == 0) {
                    JSONObject jsonData = json.optJSONObject(DATA_KEY);
                    if (jsonData != null) {
                        // massDate is read as a long to match setMassData. Missing fields fall
                        // back to the org.json opt defaults of 0 and the empty string.
                        JSONArray jsonMassList = jsonData.optJSONArray("masslist");
                        if (jsonMassList != null && jsonMassList.length() > 0) {
                            ArrayList<TeamMassListBean> list = new ArrayList<>();
                            for (int i = 0; i < jsonMassList.length(); i++) {
                                JSONObject jsonMassListObject = jsonMassList.optJSONObject(i);
                                TeamMassListBean info = new TeamMassListBean();
                                info.setAvatar(jsonMassListObject.optString("avatar"));
                                info.setMassData(jsonMassListObject.optLong("massDate"));
                                info.setNickName(jsonMassListObject.optString("nickName"));
                                info.setRoomID(jsonMassListObject.optInt("roomId"));
                                list.add(info);
                            }
                            result.put("masslist", list);
                        }
                        // The total is read from the key "toltalContribution" as an int here,
                        // while the member list below reads the same key as a string.
                        JSONArray jsonContribuList = jsonData.optJSONArray("contributionlist");
                        if (jsonContribuList != null && jsonContribuList.length() > 0) {
                            ArrayList<TeamContributionBean> list = new ArrayList<>();
                            for (int i = 0; i < jsonContribuList.length(); i++) {
                                JSONObject jsonContribuListObject = jsonContribuList.optJSONObject(i);
                                TeamContributionBean info = new TeamContributionBean();
                                info.setUid(jsonContribuListObject.optInt("uid"));
                                info.setRank(jsonContribuListObject.optInt("rank"));
                                info.setTotalContribution(jsonContribuListObject.optInt("toltalContribution"));
                                info.setAvatar(jsonContribuListObject.optString("avatar"));
                                info.setNormalImage(jsonContribuListObject.optString("normalImage"));
                                info.setNickName(jsonContribuListObject.optString("nickName"));
                                list.add(info);
                            }
                            result.put("contributionlist", list);
                        }
                        JSONArray jsonMamberList = jsonData.optJSONArray("memberList");
                        if (jsonMamberList != null && jsonMamberList.length() > 0) {
                            ArrayList<TeamMemberListBean> list = new ArrayList<>();
                            for (int i = 0; i < jsonMamberList.length(); i++) {
                                JSONObject jsonMamberListObject = jsonMamberList.optJSONObject(i);
                                TeamMemberListBean bean = new TeamMemberListBean();
                                bean.setUid(jsonMamberListObject.optInt("uid"));
                                bean.setArmyRole(jsonMamberListObject.optInt("armyRole"));
                                bean.setGrade(jsonMamberListObject.optString("grade"));
                                bean.setAvatar(jsonMamberListObject.optString("avatar"));
                                bean.setNickName(jsonMamberListObject.optString("nickName"));
                                bean.setMemberLevel(jsonMamberListObject.optInt("memberLevel"));
                                bean.setNormalImage(jsonMamberListObject.optString("normalImage"));
                                bean.setToltalContribution(jsonMamberListObject.optString("toltalContribution"));
                                list.add(bean);
                            }
                            result.put("memberList", list);
                        }
                        // Both occupy counts are always put once data exists and default to 0 when
                        // absent, unlike the lists, which are left out when they are empty.
                        result.put("lastWeekOccupyNum", jsonData.optInt("lastWeekOccupyNum", 0));
                        result.put("nowOccupyNum", jsonData.optInt("nowOccupyNum", 0));
                        // Rows from occupyRankList are stored under "occupyList", not under the
                        // JSON key's own name. In these rows roomid and nickname are lowercase
                        // keys, and the contribution comes from conValue.
                        JSONArray jsonOccupyList = jsonData.optJSONArray("occupyRankList");
                        if (jsonOccupyList != null && jsonOccupyList.length() > 0) {
                            ArrayList<TeamProtectAnchorBean> list = new ArrayList<>();
                            for (int i = 0; i < jsonOccupyList.length(); i++) {
                                JSONObject jsonOccupyListObject = jsonOccupyList.optJSONObject(i);
                                TeamProtectAnchorBean bean = new TeamProtectAnchorBean();
                                bean.setRoomId(jsonOccupyListObject.optInt("roomid"));
                                bean.setNickName(jsonOccupyListObject.optString("nickname"));
                                bean.setLevelUrl(jsonOccupyListObject.optString("levelUrl"));
                                bean.setLiveStatus(jsonOccupyListObject.optInt("liveStatus",0));
                                bean.setOccupyStatus(jsonOccupyListObject.optInt("occupyStatus"));
                                bean.setToltalContribution(jsonOccupyListObject.optInt("conValue"));
                                bean.setAvatar(jsonOccupyListObject.optString("avatar"));
                                bean.setSn(jsonOccupyListObject.optInt("sn"));
                                list.add(bean);
                            }
                            result.put("occupyList", list);
                        }
                        // The group info bean is built whenever data exists and is put under
                        // "teamperson". All of its fields are read from the armyGroupInfo object,
                        // and take the opt defaults when that object is absent.
                        TeamPersonBean bean = new TeamPersonBean();
                        JSONObject jsonArmyInfo = jsonData.optJSONObject("armyGroupInfo");
                        if (jsonArmyInfo == null)
                            jsonArmyInfo = new JSONObject();
                        bean.setAnnouncement(jsonArmyInfo.optString("announcement"));
                        bean.setLevel(jsonArmyInfo.optInt("level"));
                        bean.setArmyIcon(jsonArmyInfo.optString("armyIcon"));
                        bean.setBadge(jsonArmyInfo.optString("badge"));
                        bean.setApplyNum(jsonArmyInfo.optInt("applyNum"));
                        bean.setArmyRole(jsonArmyInfo.optInt("armyRole"));
                        bean.setArmyName(jsonArmyInfo.optString("armyName"));
                        bean.setCreateArmyUserName(jsonArmyInfo.optString("createArmyUserName"));
                        bean.setShowArmyGroupId(jsonArmyInfo.optInt("showArmyGroupId"));
                        bean.setContainPerson(jsonArmyInfo.optInt("containPerson"));
                        bean.setTotalPerson(jsonArmyInfo.optInt("totalPerson"));
                        bean.setTotalSignIn(jsonArmyInfo.optInt("totalSignIn"));
                        bean.setArmyGroupId(jsonArmyInfo.optInt("armyGroupId"));
                        bean.setUserStatus(jsonArmyInfo.optInt("userStatus"));
                        bean.setIsSign(jsonArmyInfo.optInt("isSign"));
                        bean.setIsApply(jsonArmyInfo.optInt("isApply"));
                        bean.setShowBadge(jsonArmyInfo.optInt("showBadge"));
                        bean.setArmyManagerTotalNum(jsonArmyInfo.optInt("armyManagerTotalNum"));
                        bean.setArmyMemberTotalNum(jsonArmyInfo.optInt("armyMemberTotalNum"));
                        result.put("teamperson", bean);
                        // memberCount is read from the data object itself, not from armyGroupInfo.
                        result.put("memberCount", jsonData.optInt("memberCount"));
                    }
                }
            } catch (JSONException e) {
                // A JSONException, such as one from an unparseable body, is only printed. The map
                // is still returned with every key put before the exception, which is at least
                // connect=0.
                e.printStackTrace();
            }
        }
        return result;


    }
}
