/*
 * Each method makes one server call for a live-show client. It builds a JSON body whose request
 * fields sit under a "data" object. The body is first filled by addLocationAndSession with all
 * three flags set, and then gets the call's own fields. The request goes either to a PHP endpoint
 * through getServerUrl and PostParam.Testparam, or to a REST path through getCoalesceJavaUrl and
 * PostParam.getHttp or the four-argument Testparam. The raw response is parsed by a matching
 * ShowselfJsonParser method, and the map is usually passed through handleStatus before it is
 * returned. The class has no fields, so calls share no state and need no set order.
 */
package com.alsania.net;
import android.content.Context;
import android.text.TextUtils;
import com.alsania.show.bean.GiftBean;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.DLog;
import com.alsania.utils.SharePrenceUtil;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求的具体实现.
 */
public class NetworkUtility {

    /**
     * Sends the target user as "fuid", with the trend id and type, to the DP reply endpoint. A
     * null response leaves result null, and handleStatus is still called with that null, so its
     * return value decides what the caller gets.
     */
    public HashMap<Object, Object> handleDPRequest(int dpUid, int trendId, int type, Context context) {
        String url;
        String resp = null;
        HashMap<Object, Object> result = null;
        JSONObject jObj = new JSONObject();
        try {
            JSONObject jObjData = new JSONObject();
            // The common fields are added first, so any key written next with the same name
            // replaces the value addLocationAndSession put there.
            addLocationAndSession(jObjData, true, true, true, context);
            jObjData.put("fuid", dpUid);
            jObjData.put("trend_id", trendId);
            jObjData.put("type", type);
            jObj.put("data", jObjData);

            String req = jObj.toString();
            DLog.i("handleDPRequest req", req);
            url = getServerUrl("serv_dp_reply_request.php");
            resp = PostParam.Testparam(url, req);
            DLog.i("handleDPRequest resp", resp);
            // Testparam returns the raw response text. Only a non-null response is parsed;
            // otherwise result keeps its initial null.
            if (resp != null)
                result = ShowselfJsonParser.parseStatusResult(resp);

            // handleStatus runs after parsing in every path that reaches here, and its return
            // replaces the parsed map.
            result = handleStatus(result, context);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Zero marks sub_category and pushId as absent, and each is left out of the body. For example,
     * category 3, sub_category 0 and pushId 7 give a data object holding only the common fields,
     * "category":3 and "pushid":7.
     */
    public HashMap<Object, Object> getSpecialnews(int category, int sub_category, int pushId, Context context) {
        String url;
        String resp = null;
        HashMap<Object, Object> result = null;
        JSONObject jObj = new JSONObject();
        try {
            JSONObject jObjData = new JSONObject();
            addLocationAndSession(jObjData, true, true, true, context);
            jObjData.put("category", category);
            // The check against zero means a real sub-category of 0 can never be sent.
            if (sub_category != 0){
                jObjData.put("sub_category", sub_category);
            }
            if (pushId != 0){
                jObjData.put("pushid", pushId);
            }
            jObj.put("data", jObjData);

            String req = jObj.toString();
            DLog.i("getSpecialnews req", req);
            url = getServerUrl("serv_get_specialnews.php");
            resp = PostParam.Testparam(url, req);
            DLog.i("getSpecialnews resp", resp);
            if (resp != null)
                result = ShowselfJsonParser.parseSpecialnews(resp);

            result = handleStatus(result, context);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Takes no Context; both addLocationAndSession and handleStatus use the application context
     * from ShowSelfApp. Here -1, not zero, is the marker for "no parent" and "no room", so a
     * parentId or roomId of 0 is still sent.
     */
    public HashMap<Object, Object> getShareContent(int type, int subType, int parentId, String target,
                                                   String token, String nickName, String receiverName, String actName, int roomId) {
        String url;
        String resp = null;
        HashMap<Object, Object> result = null;
        JSONObject jObj = new JSONObject();
        try {
            JSONObject jObjData = new JSONObject();
            // The application context is used because the signature has no caller context to pass
            // on.
            addLocationAndSession(jObjData, true, true, true, ShowSelfApp.getInstance().getApplicationContext());
            jObjData.put("type", type);
            jObjData.put("subtype", subType);
            if (parentId != -1){
                jObjData.put("pid", parentId);
            }
            jObjData.put("target", target);
            // Android's JSONObject.put drops the key when the value is null, so an empty or null
            // token is first turned into "". This keeps "token" in the body as an empty string.
            jObjData.put("token", TextUtils.isEmpty(token)?"":token);
            // The nicknames and target are put as given, so a null one leaves its key out of the
            // body. This differs from token and act_name, which are always present.
            jObjData.put("anickname",nickName);
            jObjData.put("bnickname", receiverName);
            jObjData.put("act_name", TextUtils.isEmpty(actName)?"":actName);
            if (roomId != -1){
                jObjData.put("roomid", roomId);
            }
            jObj.put("data", jObjData);

            String req = jObj.toString();
            DLog.i("getShareContent req", req);
            url = getServerUrl("serv_get_sharedetail.php");
            resp = PostParam.Testparam(url, req);
            DLog.i("getShareContent resp", resp);
            if (resp != null)
                result = ShowselfJsonParser.parseShareContent(resp);

            result = handleStatus(result, ShowSelfApp.getInstance().getApplicationContext());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Posts to the endpoint named by NetworkConstant.GET_GAME_INFO rather than a literal script
     * name. A gameId of 0 is treated as "no specific game", and only the type is sent.
     */
    public HashMap<Object, Object> getGameInfo(int type, int gameId, Context context) {
        String url;
        String resp = null;
        HashMap<Object, Object> result = null;
        JSONObject jObj = new JSONObject();
        try {
            JSONObject jObjData = new JSONObject();
            addLocationAndSession(jObjData, true, true, true, context);
            jObjData.put("type", type);
            // With gameId 0 the request carries only "type" plus the common fields.
            if (gameId != 0){
                jObjData.put("game_id", gameId);
            }
            jObj.put("data", jObjData);
            String req = jObj.toString();
            DLog.i("getGameInfo req", req);
            url = getServerUrl(NetworkConstant.GET_GAME_INFO);
            resp = PostParam.Testparam(url, req);
            DLog.i("getGameInfo resp", resp);
            if (resp != null)
                result = ShowselfJsonParser.parseGameInfo(resp);

            result = handleStatus(result, context);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds the room-entry request. Zero means absent for both type and replayId, so entering a
     * live room without a replay sends only roomid, greetings and start_show beyond the common
     * fields.
     */
    public HashMap<Object, Object> enterShowRoom(int roomId, int start_show, int replayId, int type, String greetings, Context context) {
        String url;
        String resp = null;
        HashMap<Object, Object> result = null;
        JSONObject jObj = new JSONObject();
        try {
            JSONObject jObjData = new JSONObject();
            addLocationAndSession(jObjData, true, true, true, context);
            jObjData.put("roomid", roomId);
            // A null greetings leaves the key out entirely, because put with null removes the
            // mapping.
            jObjData.put("greetings", greetings);
            jObjData.put("start_show", start_show);
            // type and replay_id are optional keys, while start_show is always sent, even when it
            // is 0.
            if (type != 0) {
                jObjData.put("type", type);
            }
            if (replayId != 0){
                jObjData.put("replay_id", replayId);
            }
            jObj.put("data", jObjData);

            String req = jObj.toString();
            DLog.i("enterShowRoom req", req);
            url = getServerUrl("serv_enterroom_shall.php");
            resp = PostParam.Testparam(url, req);
            DLog.i("enterShowRoom resp", resp);
            if (resp != null) {
                DLog.e("enterShowRoom resp", resp);
                result = ShowselfJsonParser.parseEnterRoom(resp);
            }

            result = handleStatus(result, context);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Asks for older room messages relative to msgId, with recordNum as the requested count. All
     * three values are always sent, with no sentinel checks.
     */
    public HashMap<Object, Object> getMasterHistoryMessages(int roomId, int msgId, int recordNum, Context context) {
        String url;
        String resp = null;
        HashMap<Object, Object> result = null;
        JSONObject jObj = new JSONObject();
        try {
            JSONObject jObjData = new JSONObject();
            addLocationAndSession(jObjData, true, true, true, context);
            jObjData.put("roomid", roomId);
            jObjData.put("msgid", msgId);
            jObjData.put("recordnum", recordNum);
            jObj.put("data", jObjData);

            String req = jObj.toString();
            DLog.i("getMasterHistoryMessages req", req);
            url = getServerUrl("serv_getoldmsg_shall.php");
            resp = PostParam.Testparam(url, req);
            DLog.i("getMasterHistoryMessages resp", resp);
            if (resp != null)
                result = ShowselfJsonParser.parseMasterHistoryMessages(resp);
            result = handleStatus(result, context);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sends a room interaction selected by action, and action is also handed to the parser so it
     * can read the response for that action. Each optional field has its own absence marker. uid
     * uses 0, note and note1 use null, flag uses -1, and game_id must be above 0 to be sent. For
     * example, uid 0, flag -1 and game_id 0 send only roomid, def_anonymous and action beyond the
     * common fields.
     */
    public HashMap<Object, Object> sendPrivilegeRequest(int roomId, int uid, int action, String note, String note1, int flag, int game_id, int def_anonymous, Context context) {
        String url;
        String resp = null;
        HashMap<Object, Object> result = null;
        JSONObject jObj = new JSONObject();
        try {
            JSONObject jObjData = new JSONObject();
            addLocationAndSession(jObjData, true, true, true, context);
            jObjData.put("roomid", roomId);
            jObjData.put("def_anonymous", def_anonymous);
            // The target user is included only for a non-zero uid.
            if (uid != 0) {
                jObjData.put("fuid", uid);
            }
            jObjData.put("action", action);
            if (note != null) {
                jObjData.put("note", note);
            }
            if (note1 != null) {
                jObjData.put("note1", note1);
            }
            // flag uses -1 as its marker, so a flag of 0 is still sent.
            if (flag != -1) {
                jObjData.put("flag", flag);
            }
            // game_id is sent under the key "gameid", and only when it is positive.
            if(game_id > 0){
                jObjData.put("gameid", game_id);
            }
            jObj.put("data", jObjData);

            String req = jObj.toString();
            DLog.e("sendPrivilegeRequest req", req);
            url = getServerUrl("serv_interact_shall.php");
            resp = PostParam.Testparam(url, req);
            DLog.e("sendPrivilegeRequest resp", resp);
            if (resp != null)
                result = ShowselfJsonParser.parsePrivilegeRequest(resp,action);
            // Unlike most methods here, handleStatus is skipped when parsing produced nothing, so
            // a missing response returns null without going through it.
            if (result != null)
                result = handleStatus(result, context);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Requests one page of room visitors, with startindex as the offset and recordnum as the page
     * size. It uses the ShowSelfApp instance as its context.
     */
    public HashMap<Object, Object> getShowMembers(int roomId, int type, int start, int recordnum) {
        String url;
        String resp = null;
        HashMap<Object, Object> result = null;
        JSONObject jObj = new JSONObject();
        try {
            JSONObject jObjData = new JSONObject();
            addLocationAndSession(jObjData, true, true, true, ShowSelfApp.getInstance());
            jObjData.put("roomid", roomId);
            jObjData.put("type", type);
            jObjData.put("startindex", start);
            jObjData.put("recordnum", recordnum);
            jObj.put("data", jObjData);
            String req = jObj.toString();
            DLog.i("getShowMembers req", req);
            url = getServerUrl("serv_getvisiters_shall.php");
            resp = PostParam.Testparam(url, req);
            DLog.i("getShowMembers resp", resp);
            if (resp != null) {
                result = ShowselfJsonParser.parseShowMembers(resp);
                // The requested type is copied into the parsed map, so the caller can tell which
                // member list a response answers, even when several are loaded.
                if (result != null) {
                    result.put("type",type);
                }
            }
            result = handleStatus(result, ShowSelfApp.getInstance());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Parses the gift response inline instead of through ShowselfJsonParser. result starts as an
     * empty map, so the caller gets a map even when nothing was received, except in the early
     * return below. giftCount -1, giftTplId 0 and a null category mark their fields as absent.
     */
    public HashMap<Object, Object> sendShowGift(int type, int roomId, int targetId, int giftCount, int giftId, int giftTplId, String category) {
        String url;
        String resp = null;
        // The map is created up front because the "connect" flag and status fields are added step
        // by step below.
        HashMap<Object, Object> result = new HashMap<>();
        try {
            JSONObject jObj = new JSONObject();
            JSONObject jObjData = new JSONObject();
            addLocationAndSession(jObjData, true, true, true, ShowSelfApp.getInstance());
            jObjData.put("roomid", roomId);
            if (category != null) {
                jObjData.put("category", category);
            }
            if (giftCount != -1) {
                jObjData.put("giftcount", giftCount);
            }
            jObjData.put("type", type);
            jObjData.put("fuid", targetId);
            jObjData.put("gids", giftId);
            if (giftTplId != 0) {
                jObjData.put("gifttpl_id", giftTplId);
            }

            jObj.put("data", jObjData);

            String req = jObj.toString();
            DLog.i("sendShowGift req", req);
            url = getServerUrl("serv_givegift_shall.php");
            resp = PostParam.Testparam(url, req);
            DLog.i("sendShowGift resp", resp);
            if (resp != null) {
                // A response body of the literal text "fail" is recorded as connect 1. Any other
                // non-null body gets connect 0 and is read as JSON.
                if (resp.equals("fail")) {
                    result.put("connect", 1);
                } else {
                    result.put("connect", 0);
                    JSONObject data = new JSONObject(resp);
                    JSONObject jObjStatus = data.optJSONObject(ShowselfJsonParser.STATUS_KEY);
                    JSONObject jObjResult = data.optJSONObject(ShowselfJsonParser.DATA_KEY);
                    // A response with no status object returns null directly and skips
                    // handleStatus, unlike every other path in this method.
                    if (jObjStatus == null)
                        return null;
                    // statuscode is read as a string and parsed, so both "0" and 0 give 0. A
                    // missing key yields "", and parseInt then throws. The broad catch handles
                    // that, leaving a map that holds only connect 0.
                    int statusCode = Integer.parseInt(jObjStatus.optString("statuscode"));
                    String statusMessage = jObjStatus.optString("message");
                    result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
                    result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, statusMessage);
                    if (statusCode == 0) {
                        int money = jObjResult.optInt("money");
                        String anim_url = jObjResult.optString("anim_url");
                        result.put("money", money);
                        result.put("anim", anim_url);
                        result.put("flower",jObjResult.optInt("flower"));
                        result.put("flowernum", jObjResult.optInt("flower_user_num"));
                        result.put("descr", jObjResult.optString("descr"));
                        result.put("flower_verify_time", jObjResult.optInt("flower_verify_time"));
                        result.put("event_cost", jObjResult.optInt("event_cost"));
                        result.put("eventTypeId", jObjResult.optInt("eventTypeId"));
                        result.put("eventSubtype", jObjResult.optString("eventSubtype"));
                        // The optional gift list is turned into a LinkedHashMap keyed by each
                        // entry's "tag", which keeps the server's order. The map is stored only
                        // when the array is present and not empty.
                        JSONArray giftArr = jObjResult.optJSONArray("gift_list");
                        if (giftArr != null && giftArr.length() > 0){
                            LinkedHashMap<String,GiftBean> giftMap = new LinkedHashMap<>();
                            int size = giftArr.length();
                            for(int i = 0; i < size; i++){
                                JSONObject jsonObject = giftArr.optJSONObject(i);
                                String tag = jsonObject.optString("tag");
                                GiftBean giftBean = GiftBean.jsonToBean(tag,jsonObject);
                                // If two entries share a tag, the later GiftBean replaces the
                                // earlier one, but the key keeps the position of its first
                                // occurrence.
                                giftMap.put(tag,giftBean);
                            }
                            result.put("gift_list",giftMap);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any parse or number error ends up here, and the partly filled map still goes through
            // handleStatus below.
            e.printStackTrace();
        }
        // handleStatus runs outside the try block, so it is applied whether or not parsing failed.
        return handleStatus(result, ShowSelfApp.getInstance());
    }

    /**
     * Sends a gift outside a room. count is never put in the request; it and propId go only to
     * parsePackageGift. The initial empty map is replaced by the parser's result, or by
     * handleStatus's return when there is no response.
     */
    public HashMap<Object, Object> sendChatGift(int targetId, int propId, int giftTplId, int count, String category) {
        String url;
        String resp = null;
        HashMap<Object, Object> result = new HashMap<>();
        try {
            JSONObject jObj = new JSONObject();
            JSONObject jObjData = new JSONObject();
            addLocationAndSession(jObjData, true, true, true, ShowSelfApp.getInstance());
            if (category != null) {
                jObjData.put("category", category);
            }
            jObjData.put("fuid", targetId);
            jObjData.put("gids", propId);
            if (giftTplId != 0) {
                jObjData.put("gifttpl_id", giftTplId);
            }
            jObj.put("data", jObjData);

            String req = jObj.toString();
            DLog.i("sendChatGift req", req);
            url = getServerUrl("serv_sendgiftwithoutroom.php");
            resp = PostParam.Testparam(url, req);
            DLog.i("sendChatGift resp", resp);
            if (resp != null)
                result = ShowselfJsonParser.parsePackageGift(resp, propId, count);

            // handleStatus is reached even when resp is null, so the empty map created above is
            // passed through it.
            result = handleStatus(result, ShowSelfApp.getInstance());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Fetches the gift details for one target user, sent as "fuid".
     */
    public HashMap<Object, Object> getChatGiftInfo(int targetId) {
        String url;
        String resp = null;
        HashMap<Object, Object> result = null;
        JSONObject jObj = new JSONObject();
        try {
            JSONObject jObjData = new JSONObject();
            addLocationAndSession(jObjData, true, true, true, ShowSelfApp.getInstance());
            jObjData.put("fuid", targetId);
            jObj.put("data", jObjData);

            String req = jObj.toString();
            DLog.i("getChatGiftInfo req", req);
            url = getServerUrl("serv_getgift_detail.php");
            resp = PostParam.Testparam(url, req);
            DLog.i("getChatGiftInfo resp", resp);
            if (resp != null)
                result = ShowselfJsonParser.parseChatGiftInfo(resp);

            result = handleStatus(result, ShowSelfApp.getInstance());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds a REST URL from a path with a "%d" placeholder and an empty parameter map, then fills
     * in the room id.
     */
    public HashMap<Object, Object> getRoomMember(int rid) {
        String url;
        String resp = null;
        HashMap<Object, Object> result = null;
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        url = getCoalesceJavaUrl("v2/rooms/%d/members/users", params);
        // String.format fills the "%d" that survives getCoalesceJavaUrl, so rid 1024 puts
        // "v2/rooms/1024/members/users" into the URL. The returned URL must hold no other percent
        // sequences, or format would read them as specifiers.
        url = String.format(url, rid);
        resp = PostParam.getHttp(url);

        DLog.i("getRoomMember resp", resp);
        if (resp != null)
            result = ShowselfJsonParser.parseRommMemberList(resp);

        return handleStatus(result, ShowSelfApp.getInstance());
    }

    /**
     * Looks up one song by id through a GET request. The "%s" in the path is filled after
     * getCoalesceJavaUrl returns, in the same way as getRoomMember, and the response goes through
     * the same song-list parser as a search.
     */
    public HashMap<Object, Object> getSong(String songId) {
        String url;
        String resp = null;
        HashMap<Object, Object> result = null;
        url = String.format(getCoalesceJavaUrl("v2/song/%s", new HashMap<Object, Object>()), songId);
        resp = PostParam.getHttp(url);

        DLog.i("getRoomMember resp", resp);
        if (resp != null)
            result = ShowselfJsonParser.parseSearchSongList(resp);

        return handleStatus(result, ShowSelfApp.getInstance());
    }

    /**
     * Searches songs by name with a GET request that carries the encoded name as the "searchTxt"
     * parameter.
     */
    public HashMap<Object, Object> searchSong(String songName) {
        String url;
        String resp = null;
        HashMap<Object, Object> result = null;
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        try {
            // The name is form-encoded before it becomes a parameter, so "a b" is sent as "a+b".
            // Java always supports UTF-8, so the catch is not expected to run; if it did,
            // searchTxt would be missing.
            params.put("searchTxt", URLEncoder.encode(songName, "UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        url = getCoalesceJavaUrl("v2/song/search", params);
        resp = PostParam.getHttp(url);

        DLog.i("getRoomMember resp", resp);
        if (resp != null)
            result = ShowselfJsonParser.parseSearchSongList(resp);

        return handleStatus(result, ShowSelfApp.getInstance());
    }

    /**
     * Opens a red packet through the REST API with a JSON POST. Both ids go into the URL path, not
     * the body.
     */
    public HashMap<Object, Object> openRedPacket(int uid, int redPacketId, int packetGameId, int packetType, int isFollowed) {
        String url;
        String resp = null;
        HashMap<Object, Object> result = null;
        HashMap<Object, Object> params = new HashMap<>();
        JSONObject jObj = new JSONObject();
        try {
            JSONObject jObjData = new JSONObject();
            addLocationAndSession(jObjData, true, true, true, ShowSelfApp.getInstance());
            jObjData.put("uid", uid);
            // The login session id is written into the body as "sessionid", and it is also sent as
            // the accessToken parameter below. Any sessionid that addLocationAndSession set is
            // replaced.
            jObjData.put("sessionid", SharePrenceUtil.getLonginInfo(ShowSelfApp.getInstance()).getSessionId());
            jObjData.put("packetType", packetType);
            jObjData.put("isFollowed", isFollowed);
            jObj.put("data", jObjData);
            String req = jObj.toString();
            DLog.i("getChatGiftInfo req", req);
            params.put("accessToken", SharePrenceUtil.getLonginInfo(ShowSelfApp.getInstance()).getSessionId());
            // The ints are formatted with %s before getCoalesceJavaUrl sees the path, so
            // redPacketId 12 and packetGameId 3 give "v2/ygames/redpacket/12/packetgames/3".
            url = getCoalesceJavaUrl(String.format("v2/ygames/redpacket/%s/packetgames/%s", redPacketId, packetGameId),
                    params);
            // The four-argument Testparam is given "application/json" as the content type for this
            // REST endpoint.
            resp = PostParam.Testparam(url, req, "application/json", false);
            DLog.i("getCardAchivement resp", resp);
            if (resp != null) {
                result = ShowselfJsonParser.parseOpenRedPacket(resp);
            }
            result = handleStatus(result, ShowSelfApp.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Closes one packet game with a POST to the "/close" path. The body carries only uid beyond
     * the common fields, and the reply is read by the same parser that sendRedPacket uses.
     */
    public HashMap<Object, Object> closeRedPacket(int uid, int redPacketId, int packetGameId) {
        String url;
        String resp = null;
        HashMap<Object, Object> result = null;
        HashMap<Object, Object> params = new HashMap<>();
        JSONObject jObj = new JSONObject();
        try {
            JSONObject jObjData = new JSONObject();
            addLocationAndSession(jObjData, true, true, true, ShowSelfApp.getInstance());
            jObjData.put("uid", uid);
            jObj.put("data", jObjData);
            String req = jObj.toString();
            DLog.i("getChatGiftInfo req", req);
            params.put("accessToken", SharePrenceUtil.getLonginInfo(ShowSelfApp.getInstance()).getSessionId());
            url = getCoalesceJavaUrl(String.format("v2/ygames/redpacket/%s/packetgames/%s/close", redPacketId, packetGameId)
                    , params);
            resp = PostParam.Testparam(url, req, "application/json", false);
            DLog.i("getCardAchivement resp", resp);
            if (resp != null) {
                result = ShowselfJsonParser.parseSendRedPacket(resp);
            }
            result = handleStatus(result, ShowSelfApp.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads the red-packet settings with a GET. The only thing added to the URL is the session id
     * as accessToken; the JSON body built first is only logged.
     */
    public HashMap<Object, Object> getRedPacketSet() {
        String url;
        String resp = null;
        HashMap<Object, Object> result = null;
        HashMap<Object, Object> params = new HashMap<>();
        JSONObject jObj = new JSONObject();
        try {
            JSONObject jObjData = new JSONObject();
            addLocationAndSession(jObjData, true, true, true, ShowSelfApp.getInstance());
            jObj.put("data", jObjData);
            String req = jObj.toString();
            DLog.i("getRedPacketSet req", req);
            params.put("accessToken", SharePrenceUtil.getLonginInfo(ShowSelfApp.getInstance()).getSessionId());
            url = getCoalesceJavaUrl("v2/ygames/redpacket/setting", params);
            // This is a GET, so req is not sent.
            resp = PostParam.getHttp(url);
            DLog.i("getRedPacketSet resp", resp);
            if (resp != null) {
                result = ShowselfJsonParser.parseRedPacketSet(resp);
            }
            result = handleStatus(result, ShowSelfApp.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Creates packet games for a red packet. coinAmount and copies are sent exactly as the
     * caller's strings. redPacketId is turned into a string before formatting, so 12 gives
     * "v2/ygames/redpacket/12/packetgames". As in openRedPacket, the session id goes both in the
     * body and as accessToken.
     */
    public HashMap<Object, Object> SendRedPacket(int uid, String coinAmount, String copies, int redPacketId, int type) {
        String url;
        String resp = null;
        HashMap<Object, Object> result = null;
        HashMap<Object, Object> params = new HashMap<>();
        JSONObject jObj = new JSONObject();
        try {
            JSONObject jObjData = new JSONObject();
            addLocationAndSession(jObjData, true, true, true, ShowSelfApp.getInstance());
            jObjData.put("uid", uid);
            jObjData.put("coinAmount", coinAmount);
            jObjData.put("copies", copies);
            jObjData.put("sessionid", SharePrenceUtil.getLonginInfo(ShowSelfApp.getInstance()).getSessionId());
            jObjData.put("packetType", type);
            jObj.put("data", jObjData);
            String req = jObj.toString();
            DLog.i("getRedPacketSet req", req);
            params.put("accessToken", SharePrenceUtil.getLonginInfo(ShowSelfApp.getInstance()).getSessionId());
            url = getCoalesceJavaUrl(String.format("v2/ygames/redpacket/%s/packetgames", "" + redPacketId)
                    , params);
            resp = PostParam.Testparam(url, req, "application/json", false);
            DLog.i("getRedPacketSet resp", resp);
            if (resp != null) {
                result = ShowselfJsonParser.parseSendRedPacket(resp);
            }
            result = handleStatus(result, ShowSelfApp.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Loads the prop list for the anchor whose uid is given, sent as "anchor_uid".
     */
    public HashMap<Object, Object> getShowPropList(int uid) {
        String url;
        String resp = null;
        HashMap<Object, Object> result = null;
        JSONObject jObj = new JSONObject();
        try {
            JSONObject jObjData = new JSONObject();
            addLocationAndSession(jObjData, true, true, true, ShowSelfApp.getInstance());
            jObjData.put("anchor_uid", uid);
            jObj.put("data", jObjData);
            String req = jObj.toString();
            DLog.i("getPropList req", req);
            url = getServerUrl("serv_getprop_shall.php");
            resp = PostParam.Testparam(url, req);
            DLog.i("getPropList resp", resp);
            if (resp != null) {
                result = ShowselfJsonParser.parseShowProp(resp);
            }
            result = handleStatus(result, ShowSelfApp.getInstance());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Fetches room notifications for a room and anchor, with res_ver sent as given. The parsed map
     * is returned as it is, without handleStatus, so a null response returns null.
     */
    public HashMap<Object, Object> getShowNotify(int rid, int uid, int res_ver) {
        String url;
        String resp = null;
        HashMap<Object, Object> result = null;
        JSONObject jObj = new JSONObject();
        try {
            JSONObject jObjData = new JSONObject();
            addLocationAndSession(jObjData, true, true, true, ShowSelfApp.getInstance());
            jObjData.put("anchor_uid", uid);
            jObjData.put("roomid", rid);
            jObjData.put("res_ver", res_ver);
            jObj.put("data", jObjData);
            String req = jObj.toString();
            DLog.i("syncReq", req);
            url = getServerUrl("serv_getnotif_shall.php");
            resp = PostParam.Testparam(url, req);
            DLog.i("syncResp", resp);
            if (resp != null) {
                result = ShowselfJsonParser.parseShowNotify(resp);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Loads one page of rooms. A null attend leaves "type" out of the body, so only startindex and
     * recordnum are sent beyond the common fields.
     */
    public HashMap<Object, Object> getFllowRoomList(Integer attend, int startIndex, int recordNum) {
        String url;
        String resp = null;
        HashMap<Object, Object> result = null;
        JSONObject jObj = new JSONObject();
        try {
            JSONObject jObjData = new JSONObject();
            addLocationAndSession(jObjData, true, true, true, ShowSelfApp.getInstance());
            jObjData.put("startindex", startIndex);
            jObjData.put("recordnum", recordNum);
            if (attend != null) {
                jObjData.put("type", attend);
            }
            jObj.put("data", jObjData);
            String req = jObj.toString();
            DLog.i("getFllowRoomList req", req);
            url = getServerUrl("serv_get_shalllist.php");
            resp = PostParam.Testparam(url, req);
            DLog.i("getFllowRoomList resp", resp);
            if (resp != null) {
                // The parser is told to read the room list from the response's "rooms" field.
                result = ShowselfJsonParser.parseShowRoomList(resp, "rooms");
            }
            result = handleStatus(result, ShowSelfApp.getInstance());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

}
