/*
 * Each public method makes one server call and hands back its reply as a HashMap. Read-only
 * lookups build a GET URL from a path plus a map of query parameters through getJavaMapUrl or
 * getCoalesceJavaUrl. Actions that change something instead wrap fields from addLocationAndSession
 * and their own values in a {"data": {...}} JSON envelope and send it with PostParam. The reply
 * string goes to one ShowselfJsonParser (or GetStorePropParser) method, and the result is passed
 * through handleStatus before returning. The class keeps no fields, so calls share no state and
 * can be made in any order.
 */
package com.alsania.net;

import android.content.Context;
import com.alsania.domain.GetStorePropParser;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.DLog;
import com.alsania.utils.SharePrenceUtil;

import java.io.File;
import java.util.HashMap;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds server requests, sends them and turns the replies into maps.
 */
public class NetworkUtility {

    /**
     * Sends a GET to v2/homepage/rooms/{tag_id} with startindex and recordnum as query parameters.
     * The reply's "rooms" array is parsed by parseShowRoomList. When PostParam gives back null,
     * handleStatus receives null.
     */
    public HashMap<Object, Object> getRoomTagList(Integer tag_id, int startindex, int recordnum) {//获取直播列表
        JSONObject jsonObjectOut = new JSONObject();
        HashMap<Object, Object> mapReturn = null;
        try {

            JSONObject jsonObject = new JSONObject();
            addLocationAndSession(jsonObject, true, true, true, ShowSelfApp.getInstance());
            jsonObject.put("startindex", startindex);
            jsonObject.put("recordnum", recordnum);
            // tag_id is an Integer so callers can leave it out; the key goes into the JSON
            // envelope only when a value is given.
            if (tag_id != null) {
                jsonObject.put("tag_id", tag_id);
            }
            jsonObjectOut.put("data", jsonObject);

            DLog.i("getRoomTagList req", jsonObjectOut.toString());
            HashMap<Object, Object> map = new HashMap<Object, Object>();
            map.put("startindex", startindex);
            map.put("recordnum", recordnum);
            // Concatenating with "" turns the id into text for the %s slot, so tag_id 5 gives the
            // path v2/homepage/rooms/5.
            String strResp = PostParam.getHttp(getJavaMapUrl(String.format("v2/homepage/rooms/%s", tag_id + ""), map));
            DLog.i("getRoomTagList resp", strResp);
            if (strResp != null) {
                mapReturn = ShowselfJsonParser.parseShowRoomList(strResp, "rooms");
            }
            mapReturn = handleStatus(mapReturn, ShowSelfApp.getInstance());
        } catch (JSONException e) {
            // A JSONException from building the envelope or from parsing lands here and skips
            // handleStatus. mapReturn stays null if the exception came before parsing.
            e.printStackTrace();
        }

        return mapReturn;
    }

    /**
     * Sends a plain GET with no JSON envelope, for example school_id 12 with startindex 0 and
     * recordnum 20 asks for v2/homepage/themerooms/12 with those two query parameters. Rooms are
     * read from the "rooms" key, as in getRoomTagList.
     */
    public HashMap<Object, Object> getShowRoomList(int startindex, int recordnum, int school_id) {//获取某个主题的直播间列表
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("startindex", startindex);
        map.put("recordnum", recordnum);
        String url = getJavaMapUrl(String.format("v2/homepage/themerooms/%s", school_id + ""), map);
        DLog.i("getAffinityAnnouncement req", url);
        String strResp = PostParam.getHttp(url);

        HashMap<Object, Object> mapReturn = null;
        if (strResp != null) {
            mapReturn = ShowselfJsonParser.parseShowRoomList(strResp, "rooms");
        }
        // handleStatus runs whether or not a reply arrived, so it may receive null.
        mapReturn = handleStatus(mapReturn, ShowSelfApp.getInstance());
        return mapReturn;
    }

    /**
     * Fetches v2/homepage/rooms/{uid} and parses the "roominfolist" key with parseShowRoomTheme
     * rather than a room list.
     */
    public HashMap<Object, Object> getShowRoomTheme(int uid) {//获取直播间主题信息
        JSONObject jsonObjectOut = new JSONObject();
        HashMap<Object, Object> mapReturn = null;
        try {
            JSONObject jsonObject = new JSONObject();
            addLocationAndSession(jsonObject, true, true, true, ShowSelfApp.getInstance());
            jsonObjectOut.put("data", jsonObject);

            DLog.i("getShowRoomTheme req", jsonObjectOut.toString());
            // String.format is applied to the URL that getServerJavaUrl returns, so the %s
            // placeholder has to come through getServerJavaUrl intact before uid fills it.
            String strResp = PostParam.getHttp(String.format(getServerJavaUrl("v2/homepage/rooms/%s"), uid + ""));
            DLog.i("getShowRoomTheme resp", strResp);
            if (strResp != null) {
                mapReturn = ShowselfJsonParser.parseShowRoomTheme(strResp, "roominfolist");
            }
            mapReturn = handleStatus(mapReturn, ShowSelfApp.getInstance());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mapReturn;
    }

    /**
     * Parses the reply inline instead of through a ShowselfJsonParser method. It sends the
     * diamonds argument under the key "c_id".
     */
    public HashMap<Object, Object> convertCoin(int diamonds) {//兑换谈呗
        // The map is created up front, not left null, so the "connect" flag can be stored even
        // when the reply is not JSON. A null reply returns this empty map after handleStatus.
        HashMap<Object, Object> mapReturn = new HashMap<Object, Object>();
        JSONObject jsonObjectOut = new JSONObject();
        String responseString = null;
        try {

            JSONObject jsonObject = new JSONObject();
            addLocationAndSession(jsonObject, true, true, true, ShowSelfApp.getInstance());
            jsonObject.put("c_id", diamonds);
            jsonObjectOut.put("data", jsonObject);
            String requestdate = jsonObjectOut.toString();

            DLog.i("convertCoin req", requestdate);
            responseString = PostParam.Testparam(getServerUrl("serv_exchangediamond.php"), jsonObjectOut.toString());
            DLog.i("convertCoin resp", responseString);
            if (responseString != null) {
                // A reply of exactly "fail" sets connect to 1 and nothing else is read. Any other
                // text sets connect to 0 and is parsed as a JSON object.
                if (responseString.equals("fail")) {
                    mapReturn.put("connect", 1);
                } else {
                    mapReturn.put("connect", 0);
                    JSONObject dataObject = new JSONObject(responseString);
                    JSONObject statusObject = dataObject.optJSONObject(ShowselfJsonParser.STATUS_KEY);
                    JSONObject mapDataObject = dataObject.optJSONObject(ShowselfJsonParser.DATA_KEY);
                    // Without a status object the method returns null at once, skipping
                    // handleStatus, so callers must cope with a null result here as well.
                    if (statusObject == null) {
                        return null;
                    }
                    // The status code is read as text and then parsed, so "0" becomes 0 and is
                    // stored with the message under the NetworkConstant keys.
                    int statuscode = Integer.parseInt(statusObject.optString("statuscode"));
                    String message = statusObject.optString("message");
                    mapReturn.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
                    mapReturn.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                    // Balances are read only on status 0. optInt gives 0 for a missing key, so a
                    // data object of {"money":100,"diamonds":5} stores money 100, diamonds 5 and
                    // goldingot 0.
                    if (statuscode == 0) {
                        int money = mapDataObject.optInt("money");
                        int diamond_num = mapDataObject.optInt("diamonds");

                        int goldingot = mapDataObject.optInt("goldingot");

                        mapReturn.put("money", money);
                        mapReturn.put("diamonds", diamond_num);

                        mapReturn.put("goldingot", goldingot);
                    }
                }
            }
            mapReturn = handleStatus(mapReturn, ShowSelfApp.getInstance());
        } catch (JSONException e) {
            // On a JSONException the map is returned as filled so far, for example holding only
            // connect 0 and the status entries, without going through handleStatus.
            e.printStackTrace();
        }

        return mapReturn;
    }

    /**
     * Posts paging, type, roomid and anchor_uid to serv_rcvgift_shall.php. The same type value is
     * handed to parseShowGiftNoticeOrPack, so the reply is read according to what was requested.
     */
    public HashMap<Object, Object> getGiftNotice(int type, int roomid, int anchor_uid, int startindex, int recordnum) {// 获取礼物周榜月榜和礼品包裹
        JSONObject jsonObjectOut = new JSONObject();
        HashMap<Object, Object> mapReturn = null;
        try {
            JSONObject jsonObject = new JSONObject();
            addLocationAndSession(jsonObject, true, true, true, ShowSelfApp.getInstance());
            jsonObject.put("startindex", startindex);
            jsonObject.put("recordnum", recordnum);
            jsonObject.put("type", type);
            jsonObject.put("roomid", roomid);
            jsonObject.put("anchor_uid", anchor_uid);
            jsonObjectOut.put("data", jsonObject);

            String requestdate = jsonObjectOut.toString();

            DLog.i("getGiftNotice req", requestdate);
            String strResp = PostParam.Testparam(getServerUrl("serv_rcvgift_shall.php"), jsonObjectOut.toString());
            DLog.i("getGiftNotice resp", strResp);
            if (strResp != null) {
                mapReturn = ShowselfJsonParser.parseShowGiftNoticeOrPack(strResp, type);
            }
            mapReturn = handleStatus(mapReturn, ShowSelfApp.getInstance());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mapReturn;
    }

    /**
     * Uses a GET with query parameters only. start maps to startindex and count to recordnum,
     * which is the reverse of the argument order.
     */
    public HashMap<Object, Object> getArmylist(int type, int count, int start) {// 获取军团周排行榜，1：本周，其他：上周
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("startindex", start);
        map.put("recordnum", count);
        String t1 = "last";
        // Only type 1 selects "this"; every other value, for example 0 or 2, requests
        // armyservice11/custarmygrouprank/weekrank/last.
        if (type == 1) {
            t1 = "this";
        }

        HashMap<Object, Object> mapReturn = null;
        String strResp = PostParam.getHttp(getJavaMapUrl("armyservice11/custarmygrouprank/weekrank/" + t1, map));
        DLog.i("getArmylist resp", strResp);
        if (strResp != null) {
            mapReturn = ShowselfJsonParser.parseArmyList(strResp);
        }
        mapReturn = handleStatus(mapReturn, ShowSelfApp.getInstance());
        return mapReturn;
    }

    /**
     * Sends monthBefore unchanged as a query parameter next to the paging values. The reply is
     * read by parsePKList.
     */
    public HashMap<Object, Object> getPKlist(int monthBefore, int num, int start) {// PK总榜
        HashMap<Object, Object> mapReturn = null;
        HashMap<Object, Object> map = new HashMap<Object, Object>();

        map.put("startindex", start);
        map.put("recordnum", num);
        map.put("monthBefore", monthBefore);
        //主播pk积分榜
        String strResp = PostParam.getHttp(getJavaMapUrl("v2/ygames/pkrank", map));

        DLog.i("getPKlist resp", strResp);
        if (strResp != null) {
            mapReturn = ShowselfJsonParser.parsePKList(strResp);
        }
        mapReturn = handleStatus(mapReturn, ShowSelfApp.getInstance());
        return mapReturn;
    }

    /**
     * The type argument is sent as the "terminal" query parameter, not as "type".
     */
    public HashMap<Object, Object> getViewerList(int uid, int roomid, int type, int num, int start) {// 进入直播间拉取贵族用户列表
        HashMap<Object, Object> mapReturn = null;
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("startindex", start);
        map.put("recordnum", num);
        map.put("terminal", type);

        // The explicit indexes put roomid first and uid second, so roomid 300 and uid 42 give
        // v2/yrooms/300/visitors/42.
        String strResp = PostParam.getHttp(getJavaMapUrl(String.format("v2/yrooms/%1$d/visitors/%2$d", roomid, uid), map));

        DLog.i("getViewerList resp", strResp);
        if (strResp != null) {
            mapReturn = ShowselfJsonParser.parseViewerList(strResp);
        }
        mapReturn = handleStatus(mapReturn, ShowSelfApp.getInstance());
        return mapReturn;
    }

    /**
     * Sends the team id string as the armyGroupId query parameter, with no paging values, and
     * reads the full member ranking.
     */
    public HashMap<Object, Object> getArmyContribution(String team_id) {   // 获取军团贡献列表
        HashMap<Object, Object> mapReturn = null;

        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("armyGroupId", team_id);

        String strResp = PostParam.getHttp(getJavaMapUrl("armyservice11/custarmygrouprank/memberrank", map));
        DLog.i("getArmyContribution resp", strResp);
        if (strResp != null) {
            mapReturn = ShowselfJsonParser.parseArmyContributionList(strResp);
        }
        mapReturn = handleStatus(mapReturn, ShowSelfApp.getInstance());
        return mapReturn;
    }

    /**
     * Sends the same armyGroupId parameter as getArmyContribution to the path ending in /top. It
     * parses the reply with parseArmyContributionTopList.
     */
    public HashMap<Object, Object> getArmyContributionTop(String team_id) {   // 获取军团贡献列表前几名
        HashMap<Object, Object> mapReturn = null;

        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("armyGroupId", team_id);
        String strResp = PostParam.getHttp(getJavaMapUrl("armyservice11/custarmygrouprank/memberrank/top", map));
        DLog.i("getArmyContribution resp", strResp);
        if (strResp != null) {
            mapReturn = ShowselfJsonParser.parseArmyContributionTopList(strResp);
        }
        mapReturn = handleStatus(mapReturn, ShowSelfApp.getInstance());
        return mapReturn;
    }

    /**
     * Sends the int team id as armyGroupId together with startindex and recordnum. handleStatus
     * gets the application instance rather than the context argument.
     */
    public HashMap<Object, Object> getArmyProtectList(int team_id, int start, int num, Context context) {   // 获取守护神排行榜
        HashMap<Object, Object> mapReturn = null;

        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("armyGroupId", team_id);
        map.put("startindex", start);
        map.put("recordnum", num);
        String strResp = PostParam.getHttp(getJavaMapUrl("armyservice11/custarmygrouprank/anchormember/page", map));
        DLog.i("getArmyContribution resp", strResp);
        if (strResp != null) {
            mapReturn = ShowselfJsonParser.parseArmyProtectList(strResp);
        }
        mapReturn = handleStatus(mapReturn, ShowSelfApp.getInstance());
        return mapReturn;
    }

    /**
     * Posts the session envelope to v2/mall/{type} and parses the reply with
     * GetStorePropParser.parseEmoji. Session fields come from the caller's context, but
     * handleStatus gets the application instance.
     */
    public HashMap<Object, Object> getStorePropList(int type, Context context) {   // 根据道具类型获取单项道具列表
        JSONObject jsonObjectOut = new JSONObject();
        HashMap<Object, Object> mapReturn = null;
        try {
            JSONObject jsonObject = new JSONObject();
            addLocationAndSession(jsonObject, true, true, true, context);
            jsonObjectOut.put("data", jsonObject);
            String requestdate = jsonObjectOut.toString();

            DLog.i("getArmyContribution req", requestdate);
            // As in getShowRoomTheme, the type is put into the URL after getServerJavaUrl builds
            // it, so type 3 gives .../v2/mall/3.
            String strResp = PostParam.Testparam(String.format(getServerJavaUrl("v2/mall/%s"), type + ""), jsonObjectOut.toString());
            DLog.i("getArmyContribution resp", strResp);
            if (strResp != null) {
                mapReturn = GetStorePropParser.parseEmoji(strResp);
            }
            mapReturn = handleStatus(mapReturn, ShowSelfApp.getInstance());
        } catch (Exception e) {
            // This catch takes any Exception, including runtime failures in parsing. The method
            // then returns what mapReturn held, without handleStatus.
            e.printStackTrace();
        }
        return mapReturn;
    }

    /**
     * Posts fuid inside the session envelope to GET_CARD_ACHIEVEMENT. The generic
     * parseJSONObjectResult reads the reply.
     */
    public HashMap<Object, Object> getCardAchivement(int fuid) {// 陪伴卡  查看陪伴卡
        JSONObject jsonObjectOut = new JSONObject();
        HashMap<Object, Object> mapReturn = null;
        try {

            JSONObject jsonObject = new JSONObject();
            addLocationAndSession(jsonObject, true, true, true, ShowSelfApp.getInstance());
            jsonObject.put("fuid", fuid);
            jsonObjectOut.put("data", jsonObject);

            String requestdate = jsonObjectOut.toString();

            DLog.i("getCardAchivement req", requestdate);
            String strResp = PostParam.Testparam(getServerUrl(NetworkConstant.GET_CARD_ACHIEVEMENT), jsonObjectOut.toString());
            DLog.i("getCardAchivement resp", strResp);
            if (strResp != null) {
                mapReturn = ShowselfJsonParser.parseJSONObjectResult(strResp);
            }
            mapReturn = handleStatus(mapReturn, ShowSelfApp.getInstance());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mapReturn;
    }

    /**
     * The query map stays empty, so both ids travel only in the path, for example uid 1 and
     * other_uid 2 give v2/closenessservices/users/1/closeness/2.
     */
    public HashMap<Object, Object> getAffinity(int uid, int other_uid) {//获取用户间当前亲密值
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        HashMap<Object, Object> mapReturn = null;
        String url = getCoalesceJavaUrl(String.format("v2/closenessservices/users/%s/closeness/%s", uid + "", other_uid + ""), map);
        DLog.i("getAffinity req", url);
        String strResp = PostParam.getHttp(url);
        DLog.i("getAffinity resp", strResp);
        if (strResp != null) {
            mapReturn = ShowselfJsonParser.parseCurrentAffinity(strResp);
        }
        mapReturn = handleStatus(mapReturn, ShowSelfApp.getInstance());
        return mapReturn;
    }

    /**
     * This endpoint pages with "start" and "count" rather than the startindex and recordnum keys
     * used elsewhere. type is passed through as a string.
     */
    public HashMap<Object, Object> getAffinityAnnouncement(int uid, int start, int num, String type) {//获取亲密榜单
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("type", type);
        map.put("start", start);
        map.put("count", num);
        String url = getCoalesceJavaUrl(String.format("v2/closenessservices/users/%s/closeness", uid + ""), map);
        DLog.i("getAffinityAnnouncement req", url);
        String strResp = PostParam.getHttp(url);
        DLog.i("getAffinityAnnouncement resp", strResp);
        HashMap<Object, Object> mapReturn = null;
        if (strResp != null) {
            mapReturn = ShowselfJsonParser.parseAffinityAnn(strResp);
        }
        mapReturn = handleStatus(mapReturn, ShowSelfApp.getInstance());
        return mapReturn;
    }

    /**
     * Takes no arguments: an empty parameter map is passed to getCoalesceJavaUrl and the reply
     * goes to parseAffinityRules.
     */
    public HashMap<Object, Object> getAffinityRules() {//获取亲密值规则
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        HashMap<Object, Object> mapReturn = null;
        String url = getCoalesceJavaUrl("v2/closenessservices/rules", map);
        DLog.i("getAffinityRules req", url);
        String strResp = PostParam.getHttp(url);
        DLog.i("getAffinityRules resp", strResp);
        if (strResp != null) {
            mapReturn = ShowselfJsonParser.parseAffinityRules(strResp);
        }
        mapReturn = handleStatus(mapReturn, ShowSelfApp.getInstance());
        return mapReturn;
    }

    /**
     * Posts uid inside the session envelope to getArmyGroupMemberInfo.do. Any Exception is caught,
     * as in getStorePropList.
     */
    public HashMap<Object, Object> getArmyJoinTeamGroup(int uid) {// 获取当前用户是否已经加入该家族，同时获取是否已经申请
        JSONObject jsonObjectOut = new JSONObject();
        HashMap<Object, Object> mapReturn = null;
        try {

            JSONObject jsonObject = new JSONObject();
            addLocationAndSession(jsonObject, true, true, true, ShowSelfApp.getInstance());
            jsonObject.put("uid", uid);
            jsonObjectOut.put("data", jsonObject);

            String requestdate = jsonObjectOut.toString();

            DLog.i("getArmyContribution req", requestdate);
            String strResp = PostParam.Testparam(getServerJavaUrl("armyservice11/armygroupmemberinfo/getArmyGroupMemberInfo.do"), jsonObjectOut.toString());
            DLog.i("getArmyContribution resp", strResp);
            if (strResp != null) {
                mapReturn = ShowselfJsonParser.parseArmyJoinTeamGroup(strResp);
            }
            mapReturn = handleStatus(mapReturn, ShowSelfApp.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mapReturn;
    }

    /**
     * Sends a plain GET with no session envelope. Here uid is formatted into the path with %d
     * before getServerJavaUrl is called, the reverse of the order in getShowRoomTheme.
     */
    public HashMap<Object, Object> getGuardRoomToDisplay(int uid) {// 获取要展示的守护房间
        HashMap<Object, Object> mapReturn = null;
        try {

            String strResp = PostParam.getHttp(getServerJavaUrl(String.format("v2/users/achievement/%d", uid)));
            DLog.i("getArmyContribution resp", strResp);
            if (strResp != null) {
                mapReturn = ShowselfJsonParser.parseGuardRoomToDisplay(strResp);
            }
            mapReturn = handleStatus(mapReturn, ShowSelfApp.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mapReturn;
    }


    /**
     * Posts msgbox 1 and the current time in the session envelope to GET_NOTIFICATION_URL. The
     * reply is parsed by parseShowSlefMsg.
     */
    public HashMap<Object, Object> getShowSelfMsg() {//获取秀场的消息
        // Integer division gives whole seconds, for example 123456 ms becomes 123. The value is
        // sent as "dateline".
        long time = System.currentTimeMillis() / 1000;
        JSONObject jsonObjectOut = new JSONObject();
        HashMap<Object, Object> mapReturn = null;
        try {

            JSONObject jsonObject = new JSONObject();
            addLocationAndSession(jsonObject, true, true, true, ShowSelfApp.getInstance());
            jsonObject.put("msgbox", 1);
            jsonObject.put("dateline", time);
            jsonObjectOut.put("data", jsonObject);

            String requestdate = jsonObjectOut.toString();

            DLog.i("getShowSelfMsg req", requestdate);
            String strResp = PostParam.Testparam(getServerUrl(NetworkConstant.GET_NOTIFICATION_URL), jsonObjectOut.toString());
            DLog.i("getShowSelfMsg resp", strResp);
            if (strResp != null) {
                mapReturn = ShowselfJsonParser.parseShowSlefMsg(strResp);
            }
            mapReturn = handleStatus(mapReturn, ShowSelfApp.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mapReturn;
    }

    /**
     * Posts the type inside the session envelope to GET_STOP_LIVE_INFO_MASTER. The reply is read
     * by parseStopLiveInofMaster.
     */
    public HashMap<Object, Object> getMasterStopLiveInfo(int type) {//主播停播时拉取消息
        JSONObject jsonObjectOut = new JSONObject();
        HashMap<Object, Object> mapReturn = null;
        try {

            JSONObject jsonObject = new JSONObject();
            addLocationAndSession(jsonObject, true, true, true, ShowSelfApp.getInstance());
            jsonObject.put("type", type);
            jsonObjectOut.put("data", jsonObject);

            String requestdate = jsonObjectOut.toString();

            DLog.i("getShowSelfMsg req", requestdate);
            String strResp = PostParam.Testparam(getServerUrl(NetworkConstant.GET_STOP_LIVE_INFO_MASTER), jsonObjectOut.toString());
            DLog.i("getShowSelfMsg resp", strResp);
            if (strResp != null) {
                mapReturn = ShowselfJsonParser.parseStopLiveInofMaster(strResp);
            }
            mapReturn = handleStatus(mapReturn, ShowSelfApp.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mapReturn;
    }

    /**
     * Posts the action value inside the session envelope to serv_interact_shall.php. The reply
     * goes to parseGetStartLiveAvatar.
     */
    public HashMap<Object, Object> getStartLiveAvatar(int action) {//获取主播头像
        JSONObject jsonObjectOut = new JSONObject();
        HashMap<Object, Object> mapReturn = null;
        try {

            JSONObject jsonObject = new JSONObject();
            addLocationAndSession(jsonObject, true, true, true, ShowSelfApp.getInstance());
            jsonObject.put("action", action);
            jsonObjectOut.put("data", jsonObject);

            String requestdate = jsonObjectOut.toString();

            DLog.i("getShowSelfMsg req", requestdate);
            String strResp = PostParam.Testparam(getServerUrl("serv_interact_shall.php"), jsonObjectOut.toString());
            DLog.i("getShowSelfMsg resp", strResp);
            if (strResp != null) {
                mapReturn = ShowselfJsonParser.parseGetStartLiveAvatar(strResp);
            }
            mapReturn = handleStatus(mapReturn, ShowSelfApp.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mapReturn;
    }

    /**
     * %s accepts the boxed int, so roomId 88 gives games/pkgame/room/88/status. No query
     * parameters are added.
     */
    public HashMap<Object, Object> getPKInfo(int roomId) {// 获取pk信息
        HashMap<Object, Object> mapReturn = null;
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        String url = getCoalesceJavaUrl(String.format("games/pkgame/room/%s/status", roomId), map);
        String strResp = PostParam.getHttp(url);
        DLog.i("getRoomTagList resp", strResp);
        if (strResp != null) {
            mapReturn = ShowselfJsonParser.parseGetPkInfo(strResp);
        }
        mapReturn = handleStatus(mapReturn, ShowSelfApp.getInstance());
        return mapReturn;
    }

    /**
     * Lists clothes with a GET that carries no parameters. The reply is read by parseClothList.
     */
    public HashMap<Object, Object> getClothList() {// 获取服装列表
        HashMap<Object, Object> mapReturn = null;
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        String url = getCoalesceJavaUrl("v2/users/clothes", map);
        DLog.i("getClothList req", url);
        String strResp = PostParam.getHttp(url);
        DLog.i("getClothList resp", strResp);
        if (strResp != null) {
            mapReturn = ShowselfJsonParser.parseClothList(strResp);
        }
        mapReturn = handleStatus(mapReturn, ShowSelfApp.getInstance());
        return mapReturn;
    }

    /**
     * Sends product_id under the key "adminPropId" to TASK_BUY_CLOTH. Both addLocationAndSession
     * and handleStatus use the caller's context.
     */
    public HashMap<Object, Object> bugClothFromHttp(int product_id, Context context) {// 购买服装
        JSONObject jsonObjectOut = new JSONObject();
        HashMap<Object, Object> mapReturn = null;
        try {

            JSONObject jsonObject = new JSONObject();
            addLocationAndSession(jsonObject, true, true, true, context);
            jsonObject.put("adminPropId", product_id);
            jsonObjectOut.put("data", jsonObject);

            String requestdate = jsonObjectOut.toString();

            DLog.i("buyProp:requestdate", requestdate);
            String responseString = PostParam.Testparam(getServerJavaUrl(NetworkConstant.TASK_BUY_CLOTH), jsonObjectOut.toString());
            DLog.i("buyProp:responseString", responseString);
            if (responseString != null) {
                mapReturn = ShowselfJsonParser.parseBuyClothResult(responseString);
            }
            mapReturn = handleStatus(mapReturn, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mapReturn;
    }

    /**
     * opt_type fills the format in GET_SILENTE_ATTACK_VALUE and action_type is sent as "type". The
     * body goes through PostParam.postParam, and neither request nor reply is logged.
     */
    public HashMap<Object, Object> getAttackValue(int uid, int fuid, int action_type, int opt_type) {//领取各种值
        JSONObject jsonObjectOut = new JSONObject();
        HashMap<Object, Object> mapReturn = null;
        try {
            JSONObject jsonObject = new JSONObject();
            addLocationAndSession(jsonObject, true, true, true, ShowSelfApp.getInstance());
            jsonObject.put("uid", uid);
            jsonObject.put("fuid", fuid);
            jsonObject.put("type", action_type);
            jsonObjectOut.put("data", jsonObject);

            String requestdate = jsonObjectOut.toString();
            String responseString = PostParam.postParam(getServerJavaUrl(String.format(NetworkConstant.GET_SILENTE_ATTACK_VALUE, opt_type)), requestdate);
            if (responseString != null) {
                mapReturn = ShowselfJsonParser.parseGetAttackValueResult(responseString);
            }
            mapReturn = handleStatus(mapReturn, ShowSelfApp.getInstance());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mapReturn;
    }

    /**
     * Builds the same envelope as getAttackValue, but sends it through PostParam.putParam to the
     * PUT_SILENTE path formatted with opt_type.
     */
    public HashMap<Object, Object> putSilente(int uid, int fuid, int action_type, int opt_type) {//添加禁言
        JSONObject jsonObjectOut = new JSONObject();
        HashMap<Object, Object> mapReturn = null;
        try {

            JSONObject jsonObject = new JSONObject();
            addLocationAndSession(jsonObject, true, true, true, ShowSelfApp.getInstance());
            jsonObject.put("uid", uid);
            jsonObject.put("fuid", fuid);
            jsonObject.put("type", action_type);
            jsonObjectOut.put("data", jsonObject);

            String requestdate = jsonObjectOut.toString();
            String responseString = PostParam.putParam(getServerJavaUrl(String.format(NetworkConstant.PUT_SILENTE, opt_type)), requestdate);
            if (responseString != null) {
                mapReturn = ShowselfJsonParser.parsePutSilenteResult(responseString);
            }
            mapReturn = handleStatus(mapReturn, ShowSelfApp.getInstance());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mapReturn;
    }

    /**
     * 获取充值对话框状态
     */
    public HashMap<Object, Object> getRechargeDialogState(int uid, int room_id, String saleKey) {
        // strResp first holds the request body and is then overwritten with the reply.
        String strResp = null;

        HashMap<Object, Object> mapReturn = new HashMap<Object, Object>();
        JSONObject objectOut = new JSONObject();
        try {
            JSONObject jsonObject = new JSONObject();
            // This is the only caller here that passes false as the third flag, and it uses
            // ShowSelfApp.getContext() for the session fields.
            addLocationAndSession(jsonObject, true, true, false, ShowSelfApp.getContext());
            jsonObject.put("uid", uid);
            jsonObject.put("roomId", room_id);
            jsonObject.put("saleKey", saleKey);
            objectOut.put("data", jsonObject);
            strResp = objectOut.toString();
        } catch (Exception e) {
            // If building the body fails, strResp stays null and is still passed to Testparam as
            // the body.
            e.printStackTrace();
        }
        strResp = PostParam.Testparam(getServerJavaUrl(NetworkConstant.RECHARGE_DIALOG_STATE), strResp);
        DLog.i("getRechargeDialogState resp", strResp);
        if (strResp != null) {
            // publicParse receives mapReturn along with the reply. The JSON object it returns is
            // stored under "data" only when it is non-null.
            JSONObject jsonObject = ShowselfJsonParser.publicParse(mapReturn, strResp);
            if (jsonObject != null) {
                mapReturn.put("data", jsonObject);
            }
        }

        mapReturn = handleStatus(mapReturn, ShowSelfApp.getInstance());
        return mapReturn;
    }

    /**
     * Updates the avatar. Query parameters isCheckDisable=false, fromApp=false and platform=3 are
     * always appended.
     */
    public HashMap<Object, Object> updateAvatar(String api, String path, Context context) {// 修改头像
        JSONObject jsonObjectOut = new JSONObject();
        HashMap<Object, Object> mapReturn = null;
        try {

            JSONObject jsonObject = new JSONObject();
            addLocationAndSession(jsonObject, true, true, true, context);
            File file;
            // With no path, file stays null; the check below tests path first so exists() is never
            // called on null.
            if (path != null) {
                file = new File(path);
            } else {
                file = null;
            }
            jsonObjectOut.put("data", jsonObject);

            String requestdate = jsonObjectOut.toString();

            String responseString = null;
            HashMap<Object, Object> map = new HashMap<Object, Object>();
            map.put("isCheckDisable", false);
            map.put("fromApp", false);
            map.put("platform", 3);
            // api must be a format string whose placeholder takes the logged-in user id read from
            // SharePrenceUtil.
            String url = getJavaMapUrl(String.format(api, SharePrenceUtil.getLonginInfo(context).getUserId()), map);
            // An existing file is uploaded through ParamImageFile under the field name "image". A
            // missing file or a null path sends the JSON envelope to the same URL instead.
            if (path != null && file.exists()) {
                responseString = PostParam.ParamImageFile(url, file, "image", "");
            } else {
                responseString = PostParam.Testparam(url, requestdate);
            }
            DLog.i("updateProfileWithUser:responseString", responseString);
            if (responseString != null) {
                mapReturn = ShowselfJsonParser.parseUpdateProfile(responseString);
            }
            mapReturn = handleStatus(mapReturn, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mapReturn;
    }

    /**
     * Sends nt, uid and version_str as query parameters to GET_VERSION_UPDATE_STATE. handleStatus
     * gets the caller's context.
     */
    public HashMap<Object, Object> getVersionUpdateState(int nt, int uid, String version_str, Context context) {//获取联系我并进行版本检测接口
        HashMap<Object, Object> mapReturn = null;
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        String strResp;
        map.put("nt", nt);
        map.put("uid", uid);
        map.put("version_str", version_str);

        strResp = PostParam.getHttp(getJavaMapUrl(NetworkConstant.GET_VERSION_UPDATE_STATE, map));
        DLog.i("feedBackAndCheckVersion:responseString", strResp);
        if (strResp != null) {
            mapReturn = ShowselfJsonParser.parseVersionUpdateState(strResp);
        }
        mapReturn = handleStatus(mapReturn, context);
        return mapReturn;
    }

    /**
     * Returns null for every input: no request is made and no argument is read.
     */
    public HashMap<Object, Object> uploadingAudio(int uid, String toIds, String path, String startPacketData, int grade, Context context) {
        return null;
    }

    /**
     * Like uploadingAudio, this returns null for every input and sends nothing.
     */
    public HashMap<Object, Object> uploadingVideo(int radioType, String userSecret, String path, String toUid, int userType,
                                                  String startPacketData, String friendPorfilestring, Context context) {
        return null;
    }


}
