/*
 * Converts raw server response strings into HashMaps holding a connection flag, the server status
 * and parsed payload values or lists of domain objects. Every parser follows the same path: the
 * exact input "fail" yields only connect=1. Otherwise connect=0 is stored, the text is read as
 * JSON, and the status object's statuscode and message are copied in. The data object is read only
 * when statuscode is 0. List payloads are built by turning each array element back into text,
 * passing it to a static factory on the matching domain class, and dropping null results. The
 * parsers share no state beyond the two key fields and can be called in any order.
 */
package com.alsania.net;

import com.alsania.domain.ActivityDisscussMessage;
import com.alsania.domain.AuctionInfo;
import com.alsania.domain.BlockUserInfo;
import com.alsania.domain.CommentInfo;
import com.alsania.domain.GloryUserInfo;
import com.alsania.domain.MedalInfo;
import com.alsania.domain.MessageManageInfo;
import com.alsania.domain.MyAttentionInfo;
import com.alsania.domain.PrivateCallRecord;
import com.alsania.domain.RankInfo;
import com.alsania.domain.RateInfo;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Static parsers that turn JSON response strings into maps of status values and domain lists.
public class ShowselfJsonParser {
    /**
     * Every parser reads this when locating the status object. The field is public, static and not
     * final, so assigning it changes the key that all parsers look up.
     */
    public static String STATUS_KEY = "status";
    /**
     * Every parser reads this when locating the payload object. Like STATUS_KEY, it can be
     * reassigned, which changes the lookup for all parsers at once.
     */
    public static String DATA_KEY = "data";

    /**
     * Returns user_level_id, user_level_image and, when the levels array is non-empty, a levels
     * list of RankInfo. Example: data
     * {"user_level_id":"3","user_level_image":null,"levels":[{...},{...}]} gives user_level_id 3,
     * user_level_image "" and a two-entry list if both entries convert.
     */
    public static HashMap<Object, Object> parseRankInfo(String rankInfoResultString) {
        HashMap<Object, Object> resultMap = new HashMap<>();
        // The exact string "fail" returns early with connect=1 and no status keys, so callers can
        // tell it apart from a server-side error code. A null input throws NullPointerException
        // here.
        if (rankInfoResultString.equals("fail")) {
            resultMap.put("connect", 1);
            return resultMap;
        }
        // Stored before parsing starts, so it stays in the map even when the JSON is malformed and
        // the catch below returns a partly filled map.
        resultMap.put("connect", 0);
        try {
            JSONObject root = new JSONObject(rankInfoResultString);
            JSONObject status = root.optJSONObject(STATUS_KEY);
            // A response without a status object yields null instead of a map, so callers must
            // null-check the result as well as read connect.
            if (status == null) return null;
            // optString gives "" when statuscode is absent, and Integer.parseInt then throws
            // NumberFormatException. The JSONException handler below does not catch that, so it
            // reaches the caller.
            int statusCode = Integer.parseInt(status.optString("statuscode"));
            String statusMessage = status.optString("message");
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, statusMessage);
            // Only statuscode 0 reads the data object; any other code leaves the map with just
            // connect, code and message.
            if (statusCode == 0) {
                JSONObject data = root.optJSONObject(DATA_KEY);
                // isNull is true for a missing key as well as for JSON null, so both cases default
                // to 0. A present value must be an integer string such as "3".
                int user_level_id = data.isNull("user_level_id") ? 0 : Integer.parseInt(data.optString("user_level_id"));
                String user_level_image=data.isNull("user_level_image")?"":data.optString("user_level_image");
                resultMap.put("user_level_id", user_level_id);
                resultMap.put("user_level_image",user_level_image);
                JSONArray jsonArray = data.optJSONArray("levels");
                if (null != jsonArray && jsonArray.length() > 0) {
                    List<RankInfo> rankList = new ArrayList<RankInfo>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element is turned back into text and handed to the RankInfo
                        // factory. A null result is skipped, so the list can be shorter than the
                        // array.
                        RankInfo rankInfo = RankInfo.jsonToRankInfo(
                                jsonArray.optJSONObject(i).toString());
                        if (null != rankInfo) {
                            rankList.add(rankInfo);
                        }
                    }
                    // The levels key is written only when the array exists and has at least one
                    // element, so callers treat its absence as no levels.
                    resultMap.put("levels", rankList);
                }
            }
        } catch (JSONException e) {
            // A JSONException, such as one from malformed text, is logged, and the map built so
            // far is returned instead of null.
            e.printStackTrace();
        }
        return resultMap;
    }

    /**
     * Returns price, max_time and notice as strings, each present only when the key exists in data
     * and is not JSON null. For example, data {"price":"10","notice":null} yields price "10" and
     * neither a notice nor a max_time key.
     */
    public static HashMap<Object, Object> parsePrivateCallState(String privateCallResultString) {
        HashMap<Object, Object> resultMap = new HashMap<>();
        if (privateCallResultString.equals("fail")) {
            resultMap.put("connect", 1);
            return resultMap;
        }
        resultMap.put("connect", 0);
        try {
            JSONObject root = new JSONObject(privateCallResultString);
            JSONObject status = root.optJSONObject(STATUS_KEY);
            if (status == null) return null;
            int statusCode = Integer.parseInt(status.optString("statuscode"));
            String statusMessage = status.optString("message");
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, statusMessage);
            // No number conversion happens in this branch, so a numeric JSON price such as 10
            // reaches callers as the text "10".
            if (statusCode == 0) {
                JSONObject data = root.optJSONObject(DATA_KEY);
                if (!data.isNull("price")) {
                    resultMap.put("price", data.optString("price"));
                }
                if (!data.isNull("max_time")) {
                    resultMap.put("max_time", data.optString("max_time"));
                }
                if (!data.isNull("notice")) {
                    resultMap.put("notice", data.optString("notice"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    /**
     * Collects call detail fields: status and myrateid as ints; status_msg, mobile, myrate and
     * sys_message as strings; and a rate list of RateInfo. Every key is optional and is copied
     * only when present and not null.
     */
    public static HashMap<Object, Object> parsePrivateCallDetial(String privateCallDetialResultString) {
        HashMap<Object, Object> resultMap = new HashMap<>();
        if (privateCallDetialResultString.equals("fail")) {
            resultMap.put("connect", 1);
            return resultMap;
        }
        resultMap.put("connect", 0);
        try {
            JSONObject root = new JSONObject(privateCallDetialResultString);
            JSONObject status = root.optJSONObject(STATUS_KEY);
            if (status == null) return null;
            int statusCode = Integer.parseInt(status.optString("statuscode"));
            String statusMessage = status.optString("message");
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, statusMessage);
            if (statusCode == 0) {
                JSONObject data = root.optJSONObject(DATA_KEY);
                // This status is read from inside data and is separate from the top-level status
                // object. It is stored as an int under the key status, so "2" becomes 2.
                if (!data.isNull("status")) {
                    int statusInt = Integer.parseInt(data.optString("status"));
                    resultMap.put("status", statusInt);
                }
                if (!data.isNull("status_msg")) {
                    String status_msg = data.optString("status_msg");
                    resultMap.put("status_msg", status_msg);
                }
                if (!data.isNull("mobile")) {
                    String mobile = data.optString("mobile");
                    resultMap.put("mobile", mobile);
                }
                if (!data.isNull("myrate")) {
                    // myrate is kept as text while myrateid is parsed to an int, so the two reach
                    // the map with different types.
                    String myRateStr = data.optString("myrate");
                    resultMap.put("myrate", myRateStr);
                }
                if (!data.isNull("myrateid")) {
                    // When present, myrateid must be an integer string; a non-numeric value throws
                    // NumberFormatException out of the method.
                    int myrateid = Integer.parseInt(data.optString("myrateid"));
                    resultMap.put("myrateid", myrateid);
                }
                if (!data.isNull("sys_message")) {
                    String sys_message = data.optString("sys_message");
                    resultMap.put("sys_message", sys_message);
                }
                // Two guards apply here. A non-array rate value makes optJSONArray return null,
                // and an empty array leaves the rate key out as well.
                if (!data.isNull("rate")) {
                    JSONArray jsonArray = data.optJSONArray("rate");
                    if (null != jsonArray && jsonArray.length() > 0) {
                        List<RateInfo> rateList = new ArrayList<RateInfo>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            RateInfo rateInfo = RateInfo.jsonToRateInfo(jsonArray.optJSONObject(i).toString());
                            if (null != rateInfo) {
                                rateList.add(rateInfo);
                            }
                        }
                        resultMap.put("rate", rateList);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    /**
     * Returns data.record as a PrivateCallRecord list under record; an empty or absent array
     * leaves the key out.
     */
    public static HashMap<Object, Object> parsePPCallRecords(String ppCallrecordsString) {
        HashMap<Object, Object> resultMap = new HashMap<>();
        if (ppCallrecordsString.equals("fail")) {
            resultMap.put("connect", 1);
            return resultMap;
        }
        resultMap.put("connect", 0);
        try {
            JSONObject root = new JSONObject(ppCallrecordsString);
            JSONObject status = root.optJSONObject(STATUS_KEY);
            if (status == null) return null;
            int statusCode = Integer.parseInt(status.optString("statuscode"));
            String statusMessage = status.optString("message");
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, statusMessage);
            if (statusCode == 0) {
                JSONObject data = root.optJSONObject(DATA_KEY);
                JSONArray jsonArray = data.optJSONArray("record");
                if (null != jsonArray && jsonArray.length() > 0) {
                    List<PrivateCallRecord> recordList = new ArrayList<PrivateCallRecord>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Elements that the factory cannot turn into a record come back null and
                        // are dropped, so list positions need not match array indexes.
                        PrivateCallRecord record = PrivateCallRecord.jsonToPrivateCallRecord(jsonArray.optJSONObject(i).toString());
                        if (null != record) {
                            recordList.add(record);
                        }
                    }
                    resultMap.put("record", recordList);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultMap;
    }
    /**
     * Reads the comment array from data and returns it as a list of ActivityDisscussMessage under
     * the same key, comment.
     */
    public static HashMap<Object, Object> parseActivityDisscussMessageResult(String disscussMessageResult) {
        HashMap<Object, Object> resultMap = new HashMap<>();
        if (disscussMessageResult.equals("fail")) {
            resultMap.put("connect", 1);
            return resultMap;
        }
        resultMap.put("connect", 0);
        try {
            JSONObject root = new JSONObject(disscussMessageResult);
            JSONObject status = root.optJSONObject(STATUS_KEY);
            if (status == null) return null;
            int statusCode = Integer.parseInt(status.optString("statuscode"));
            String statusMessage = status.optString("message");
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, statusMessage);
            if (statusCode == 0) {
                // The data object is dereferenced without a check, so when statuscode is 0 this
                // response must carry a data object.
                JSONArray jsonArray = root.optJSONObject(DATA_KEY).optJSONArray("comment");
                if (null != jsonArray && jsonArray.length() > 0) {
                    List<ActivityDisscussMessage> disscussMessageList = new ArrayList<ActivityDisscussMessage>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ActivityDisscussMessage disscussMessage = ActivityDisscussMessage.jsonToActivityDiscussMessage(jsonArray.optJSONObject(i).toString());
                        if (null != disscussMessage) {
                            disscussMessageList.add(disscussMessage);
                        }
                    }
                    resultMap.put("comment", disscussMessageList);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    /**
     * Parses the reply to a posted discussion message. The JSON key join_flog is stored as
     * join_flag, id as mid, and dateline as a java.util.Date, so callers must use the map keys
     * rather than the JSON ones.
     */
    public static HashMap<Object, Object> parseSendDiscussMessageResult(String disscussMessageResult) {
        HashMap<Object, Object> resultMap = new HashMap<>();
        if (disscussMessageResult.equals("fail")) {
            resultMap.put("connect", 1);
            return resultMap;
        }
        resultMap.put("connect", 0);
        try {
            JSONObject root = new JSONObject(disscussMessageResult);
            JSONObject status = root.optJSONObject(STATUS_KEY);
            if (status == null) return null;
            int statusCode = Integer.parseInt(status.optString("statuscode"));
            String statusMessage = status.optString("message");
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, statusMessage);
            if (statusCode == 0) {
                JSONObject data = root.optJSONObject(DATA_KEY);
                // A missing data object is tolerated here and simply adds no fields beyond the
                // status ones.
                if (null != data) {
                    // Once data exists, all three values are required: a missing or non-numeric
                    // one makes the parse call throw NumberFormatException out of the method.
                    int join_flog = Integer.parseInt(data.optString("join_flog"));
                    int mid = Integer.parseInt(data.optString("id"));
                    // Held as a long so the multiplication by 1000 below runs in 64-bit
                    // arithmetic. For example, 1500000000 becomes 1500000000000 milliseconds,
                    // which is beyond the int range.
                    long dateline = Long.parseLong(data.optString("dateline"));
                    // dateline is given in seconds
                    Date date = new Date(dateline * 1000);
                    resultMap.put("join_flag", join_flog);
                    resultMap.put("mid", mid);
                    resultMap.put("dateline", date);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    /**
     * 解析黑名单
     */
    public static HashMap<Object, Object> parseBLockUserInfo(String blockUserString) {
        // The users array of data becomes a BlockUserInfo list stored under blockusers, not under
        // the JSON key users.
        HashMap<Object, Object> resultMap = new HashMap<>();
        if (blockUserString.equals("fail")) {
            resultMap.put("connect", 1);
            return resultMap;
        }
        resultMap.put("connect", 0);
        try {
            JSONObject root = new JSONObject(blockUserString);
            JSONObject status = root.optJSONObject(STATUS_KEY);
            if (status == null) return null;
            int statusCode = Integer.parseInt(status.optString("statuscode"));
            String statusMessage = status.optString("message");
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, statusMessage);
            if (statusCode == 0) {
                JSONObject data = root.optJSONObject(DATA_KEY);
                if (null != data) {
                    JSONArray jsonArray = data.optJSONArray("users");
                    if (null != jsonArray && jsonArray.length() > 0) {
                        List<BlockUserInfo> userBlockList = new ArrayList<BlockUserInfo>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each element goes through BlockUserInfo.jsonToUserPage, and null
                            // results are dropped.
                            BlockUserInfo blockUserInfo = BlockUserInfo.jsonToUserPage(jsonArray.optJSONObject(i).toString());
                            if (null != blockUserInfo) {
                                userBlockList.add(blockUserInfo);
                            }
                        }
                        resultMap.put("blockusers", userBlockList);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    /**
     * Returns push_switch from data. Only when push_switch equals 1 does it also return a members
     * list of MessageManageInfo, built inline here rather than through a factory.
     */
    public static HashMap<Object, Object> parseMessageManage(String messageManageString) {
        HashMap<Object, Object> resultMap = new HashMap<>();
        if (messageManageString.equals("fail")) {
            resultMap.put("connect", 1);
            return resultMap;
        }
        resultMap.put("connect", 0);
        try {
            JSONObject root = new JSONObject(messageManageString);
            JSONObject status = root.optJSONObject(STATUS_KEY);
            if (status == null) return null;
            int statusCode = Integer.parseInt(status.optString("statuscode"));
            String statusMessage = status.optString("message");
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, statusMessage);
            if (statusCode == 0) {
                JSONObject data = root.optJSONObject(DATA_KEY);
                if (null != data) {
                    // optInt yields 0 for a missing or non-numeric push_switch, so any value other
                    // than 1 skips the members array entirely.
                    int push_switch = data.optInt("push_switch");
                    if (1 == push_switch) {
                        JSONArray jsonArray = data.optJSONArray("members");
                        if (null != jsonArray && jsonArray.length() > 0) {
                            List<MessageManageInfo> messageManageList = new ArrayList<MessageManageInfo>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                // Each member is filled field by field. Absent keys give "" from
                                // optString and 0 from optInt, so a sparse entry still produces an
                                // object instead of being dropped.
                                MessageManageInfo messageManageInfo = new MessageManageInfo();
                                messageManageInfo.setAvatar(jsonObject.optString("avatar"));
                                messageManageInfo.setDateline(jsonObject.optInt("dateline"));
                                messageManageInfo.setGender(jsonObject.optInt("gender"));
                                messageManageInfo.setPush(jsonObject.optInt("push"));
                                messageManageInfo.setIntro(jsonObject.optString("intro"));
                                messageManageInfo.setLevel_url(jsonObject.optString("level_url"));
                                messageManageInfo.setUid(jsonObject.optInt("uid"));
                                messageManageInfo.setUsername(jsonObject.optString("username"));
                                messageManageList.add(messageManageInfo);
                            }
                            resultMap.put("members", messageManageList);
                        }
                    }
                    // push_switch is stored whenever data exists, whatever its value. A map with
                    // push_switch 0 and no members key therefore means members were not read.
                    resultMap.put("push_switch", push_switch);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    /**
     * Callers of this parser get only the connection flag, status code and message; nothing from
     * data is added to the map.
     */
    public static HashMap<Object, Object> parseSetMessageState(String messageSetStateString) {
        HashMap<Object, Object> resultMap = new HashMap<>();
        if (messageSetStateString.equals("fail")) {
            resultMap.put("connect", 1);
            return resultMap;
        }
        resultMap.put("connect", 0);
        try {
            JSONObject root = new JSONObject(messageSetStateString);
            JSONObject status = root.optJSONObject(STATUS_KEY);
            if (status == null) return null;
            int statusCode = Integer.parseInt(status.optString("statuscode"));
            String statusMessage = status.optString("message");
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, statusMessage);
            if (statusCode == 0) {
                root.optJSONObject(DATA_KEY);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    /**
     * Builds an auctionlist of AuctionInfo objects through jsonToGloryInfo, keyed the same as the
     * JSON array.
     */
    public static HashMap<Object, Object> parseGloryList(String gloryListString) {
        HashMap<Object, Object> resultMap = new HashMap<>();
        if (gloryListString.equals("fail")) {
            resultMap.put("connect", 1);
            return resultMap;
        }
        resultMap.put("connect", 0);
        try {
            JSONObject root = new JSONObject(gloryListString);
            JSONObject status = root.optJSONObject(STATUS_KEY);
            if (status == null) return null;
            int statusCode = Integer.parseInt(status.optString("statuscode"));
            String statusMessage = status.optString("message");
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, statusMessage);
            if (statusCode == 0) {
                // data is dereferenced without a check, so when statuscode is 0 it must be
                // present.
                JSONArray jsonArray = root.optJSONObject(DATA_KEY).optJSONArray("auctionlist");
                if (null != jsonArray && jsonArray.length() > 0) {
                    List<AuctionInfo> gloryList = new ArrayList<AuctionInfo>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        AuctionInfo gloryInfo = AuctionInfo.jsonToGloryInfo(jsonArray.optJSONObject(i).toString());
                        if (null != gloryInfo) {
                            gloryList.add(gloryInfo);
                        }
                    }
                    resultMap.put("auctionlist", gloryList);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    /**
     * Returns the glory array of data as a list of GloryUserInfo under the key glory, left out
     * when the array is empty or missing.
     */
    public static HashMap<Object, Object> parseGloryUserList(String gloryUserListString){
        HashMap<Object, Object> resultMap = new HashMap<>();
        if (gloryUserListString.equals("fail")) {
            resultMap.put("connect", 1);
            return resultMap;
        }
        resultMap.put("connect", 0);
        try {
            JSONObject root = new JSONObject(gloryUserListString);
            JSONObject status = root.optJSONObject(STATUS_KEY);
            if (status == null) return null;
            int statusCode = Integer.parseInt(status.optString("statuscode"));
            String statusMessage = status.optString("message");
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, statusMessage);
            if (statusCode == 0) {
                JSONArray jsonArray = root.optJSONObject(DATA_KEY).optJSONArray("glory");
                if (null != jsonArray && jsonArray.length() > 0) {
                    List<GloryUserInfo> gloryUserList = new ArrayList<GloryUserInfo>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        GloryUserInfo gloryUserInfo = GloryUserInfo.jsonToGloryUserInfo(jsonArray.optJSONObject(i).toString());
                        if (null != gloryUserInfo) {
                            gloryUserList.add(gloryUserInfo);
                        }
                    }
                    resultMap.put("glory", gloryUserList);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    /**
     * Returns the users array of data as a MyAttentionInfo list under users. parseBLockUserInfo
     * reads the same JSON key but stores its list as blockusers.
     */
    public static HashMap<Object, Object> parseAttentionUserInfo(String attentionUserInfoString) {
        HashMap<Object, Object> resultMap = new HashMap<>();
        if (attentionUserInfoString.equals("fail")) {
            resultMap.put("connect", 1);
            return resultMap;
        }
        resultMap.put("connect", 0);
        try {
            JSONObject root = new JSONObject(attentionUserInfoString);
            JSONObject status = root.optJSONObject(STATUS_KEY);
            if (status == null) return null;
            int statusCode = Integer.parseInt(status.optString("statuscode"));
            String statusMessage = status.optString("message");
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, statusMessage);
            if (statusCode == 0) {
                JSONArray jsonArray = root.optJSONObject(DATA_KEY).optJSONArray("users");
                if (null != jsonArray && jsonArray.length() > 0) {
                    List<MyAttentionInfo> myAttentionInfoList = new ArrayList<MyAttentionInfo>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MyAttentionInfo attentionInfo = MyAttentionInfo.jsonToMyAttentionInfo(jsonArray.optJSONObject(i).toString());
                        if (null != attentionInfo) {
                            myAttentionInfoList.add(attentionInfo);
                        }
                    }
                    resultMap.put("users", myAttentionInfoList);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    /**
     * Returns data.comments as a CommentInfo list under comments, in array order, with entries the
     * factory rejects left out.
     */
    public static HashMap<Object,Object> parseCommentList(String commentListString){
        HashMap<Object, Object> resultMap = new HashMap<>();
        if (commentListString.equals("fail")) {
            resultMap.put("connect", 1);
            return resultMap;
        }
        resultMap.put("connect", 0);
        try {
            JSONObject root = new JSONObject(commentListString);
            JSONObject status = root.optJSONObject(STATUS_KEY);
            if (status == null) return null;
            int statusCode = Integer.parseInt(status.optString("statuscode"));
            String statusMessage = status.optString("message");
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, statusMessage);
            if (statusCode == 0) {
                JSONArray jsonArray = root.optJSONObject(DATA_KEY).optJSONArray("comments");
                if (null != jsonArray && jsonArray.length() > 0) {
                    List<CommentInfo> commonList = new ArrayList<CommentInfo>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        CommentInfo commentInfo = CommentInfo.jsonToCommentInfo(jsonArray.optJSONObject(i).toString());
                        if (null != commentInfo) {
                            commonList.add(commentInfo);
                        }
                    }
                    resultMap.put("comments", commonList);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    /**
     * Reads two arrays, rcv_medals and wanted_medals, into MedalInfo objects. Every converted
     * wanted medal is also appended to the received list, so the map's rcv_medals holds received
     * entries followed by wanted ones. For example, 2 received and 1 wanted give rcv_medals of 3
     * and wanted_medals of 1.
     */
    public static HashMap<Object, Object> parseMedalInfo(String medalInfoString) {
        HashMap<Object, Object> resultMap = new HashMap<>();
        if (medalInfoString.equals("fail")) {
            resultMap.put("connect", 1);
            return resultMap;
        }
        resultMap.put("connect", 0);
        try {
            JSONObject root = new JSONObject(medalInfoString);
            JSONObject status = root.optJSONObject(STATUS_KEY);
            if (status == null) return null;
            int statusCode = Integer.parseInt(status.optString("statuscode"));
            String statusMessage = status.optString("message");
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, statusMessage);
            if (statusCode == 0) {
                JSONObject data = root.optJSONObject(DATA_KEY);
                JSONArray jsonArray = data.optJSONArray("rcv_medals");
                // Created before either array is checked, so the wanted medals can be appended
                // after the received ones.
                List<MedalInfo> medalInfoList = new ArrayList<MedalInfo>();
                if (null != jsonArray && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MedalInfo medalInfo = MedalInfo.jsonToMedalInfo(jsonArray.optJSONObject(i).toString());
                        if (null != medalInfo) {
                            medalInfoList.add(medalInfo);
                        }
                    }
                }
                // The same variable is reused for the second array; the received list is already
                // complete at this point.
                jsonArray = data.optJSONArray("wanted_medals");
                if (null != jsonArray && jsonArray.length() > 0) {
                    List<MedalInfo> wantedMedalList = new ArrayList<MedalInfo>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MedalInfo medalInfo = MedalInfo.jsonToMedalInfo(jsonArray.optJSONObject(i).toString());
                        if (null != medalInfo) {
                            wantedMedalList.add(medalInfo);
                            // The same MedalInfo instance goes into both lists, so a change made
                            // through one list is visible in the other.
                            medalInfoList.add(medalInfo);
                        }
                    }
                    resultMap.put("rcv_medals", medalInfoList);
                    resultMap.put("wanted_medals", wantedMedalList);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultMap;
    }
}
