/*
 * Turns the server's JSON replies into HashMap results that always carry the status code and
 * message under the NetworkConstant keys, plus entries specific to each call. Every parser first
 * reads the status object and stores statuscode and message. It reads the data object only when
 * statuscode is 0. Most parsers treat the literal reply "fail" as a connection failure and put
 * connect 1 without parsing. parseNotificationsResult instead pushes its data into login
 * preferences, the FoxMessageDao store, the shared NotificationNumber and an optional Handler.
 * List rows are built by passing each JSON element's string form to that domain type's own static
 * factory.
 */
package com.alsania.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import chat.db.SJChatDao;
import chat.entity.GuideActionInfo;
import chat.entity.GuideMessageInfo;
import chat.entity.NotificationNumber;
import chat.entity.PushMessageInfo;
import com.alsania.domain.ActivityMessageInfo;
import com.alsania.domain.ActivityUser;
import com.alsania.domain.ActivityUserVotePerson;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.MediaInfo;
import com.alsania.domain.NearByUser;
import com.alsania.domain.QuickReply;
import com.alsania.domain.ShowPosterInfo;
import com.alsania.domain.TheActivityInfo;
import com.alsania.domain.VipLimitInfo;
import com.alsania.domain.VipRuleInfo;
import com.alsania.provider.FoxMessageDao;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.SharePrenceUtil;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Static helpers that parse JSON response strings from the server for friendship, nearby users,
// notifications, and activity data, returning the results in a HashMap.
public class ShowselfJsonParser {
    /**
     * These keys are public and not final, so any code that reassigns them changes the top-level
     * keys every parser here looks up.
     */
    public static String STATUS_KEY = "status";
    public static String DATA_KEY = "data";

    /**
     * Returns null when the reply is not valid JSON or has no status object. Otherwise the map
     * holds code and message, plus "relation" only when statuscode is 0 and a data object exists.
     * There is no "fail" check here, so a literal "fail" reply fails JSON parsing and yields null.
     */
    public static HashMap<Object, Object> parseUpdateFriendshipResult(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONObject statusObject = jsonObject.optJSONObject(STATUS_KEY);
            if (statusObject == null)
                return null;
            // optString returns an empty string for a missing statuscode, and parseInt then throws
            // NumberFormatException. That exception is not a JSONException, so the catch below
            // does not stop it and it reaches the caller.
            int statusCode = Integer.parseInt(statusObject.optString("statuscode"));
            String message = statusObject.optString("message");
            HashMap<Object, Object> result = new HashMap<Object, Object>();
            result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
            result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
            if (statusCode == 0) {
                JSONObject dataObject = jsonObject.optJSONObject(DATA_KEY);
                if (dataObject != null) {
                    // optInt gives 0 when relation is absent or not numeric, so 0 here cannot be
                    // told apart from a missing value.
                    int relation = dataObject.optInt("relation");
                    result.put("relation", relation);
                }
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Always returns a map with "connect" (1 for "fail", 0 otherwise), except that a reply without
     * a status object returns null. On success, "users" holds the NearByUser list taken from the
     * first nearby entry.
     */
    public static HashMap<Object, Object> parseNearByUserResult(String jsonString) {
        HashMap<Object, Object> result = new HashMap<Object, Object>();
        // jsonString must be non-null, because equals is called on it directly.
        if (jsonString.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONObject statusObject = jsonObject.optJSONObject(STATUS_KEY);
                if (statusObject == null)
                    return null;
                int statusCode = Integer.parseInt(statusObject.optString("statuscode"));
                String message = statusObject.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);

                if (statusCode == 0) {
                    JSONObject dataObject = jsonObject.optJSONObject(DATA_KEY);
                    JSONArray datasObject = dataObject.optJSONArray("nearby");
                    // Only element 0 of the nearby array is read; its persons array supplies every
                    // user, and any further elements are ignored.
                    JSONArray personsArray = datasObject.optJSONObject(0).optJSONArray("persons");
                    // When persons is absent or empty, the "users" key is never put, so callers
                    // get null from the map rather than an empty list.
                    if (personsArray != null && personsArray.length() > 0) {
                        List<NearByUser> users = new ArrayList<NearByUser>();
                        for (int i = 0; i < personsArray.length(); i++) {
                            String userInfoString = personsArray.optJSONObject(i).toString();
                            NearByUser nearByUser = NearByUser.jsonToNearByUser(userInfoString);
                            // Entries for which the factory returns null are dropped, so the list
                            // can be shorter than the JSON array.
                            if (nearByUser != null)
                                users.add(nearByUser);
                        }
                        result.put("users", users);
                    }
                }
            } catch (JSONException e) {
                // A JSONException thrown after the status entries were put still returns the
                // partly filled map with connect 0.
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Parses the periodic notification reply and applies it mostly as side effects rather than map
     * entries. context is used only to load the stored login info; a null mHandler skips every
     * handler message; getLuckNum decides whether the luck count is re-saved. Returns null for
     * unparseable JSON or a missing status object, otherwise a map holding just the status code
     * and message.
     */
    public static HashMap<Object, Object> parseNotificationsResult(String jsonString, Context context, Handler mHandler, boolean getLuckNum) {
        // result stays null until the status is read. A JSONException before that point returns
        // null; one thrown later returns the map already holding the status.
        HashMap<Object, Object> result = null;
        FoxMessageDao foxMessageDao = FoxMessageDao.getInstance();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONObject statusObject = jsonObject.optJSONObject(STATUS_KEY);
            PreferenceOfLoginInfo preferenceOfLoginInfo = PreferenceOfLoginInfo.getInstance();
            if (statusObject == null)
                return null;
            int statusCode = Integer.parseInt(statusObject.optString("statuscode"));
            String message = statusObject.optString("message");
            result = new HashMap<Object, Object>();
            result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
            result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);

            if (statusCode == 0) {
                JSONObject dataObject = jsonObject.optJSONObject(DATA_KEY);
                // optInt yields 0 for absent keys, so a reply without activity or max_video
                // overwrites these preferences with 0.
                preferenceOfLoginInfo.setShowHot(dataObject.optInt("activity"));
                preferenceOfLoginInfo.setMax_video(dataObject.optInt("max_video"));
                String serv_ipaddr = dataObject.optString("serv_ipaddr");
                // The current host changes only when serv_ipaddr is non-empty and matches the
                // four-group numeric pattern; any other value leaves it unchanged.
                if (!TextUtils.isEmpty(serv_ipaddr)) {
                    if (serv_ipaddr.matches("[1-9]{1,3}.[0-9]{1,3}.[0-9]{1,3}.[0-9]{1,3}")) {
                        WebServiceAddr.setCurrentHostUrl("https://" + serv_ipaddr + "/inf");
                    }

                }
                // isNull is true both for an absent key and for a JSON null, so these guards skip
                // either case. The values arrive as strings and are converted with parseInt or
                // parseLong.
                if (!dataObject.isNull("global_pp_status"))
                    preferenceOfLoginInfo.savePPStatus(Integer.parseInt(dataObject.optString("global_pp_status")));
                if (!dataObject.isNull("vip"))
                    preferenceOfLoginInfo.saveVipLevel(Integer.parseInt(dataObject.optString("vip")));
                if (!dataObject.isNull("sysresource_version")) {
                    preferenceOfLoginInfo.saveSysreply_version(Integer.parseInt(dataObject.optString("sysresource_version")));
                }
                // Each perms entry must carry a numeric num string, or parseInt throws. Rows are
                // inserted only when at least one was built, so an empty perms array changes
                // nothing stored.
                if (!dataObject.isNull("perms")) {
                    List<VipRuleInfo> vipRuleInfos = new ArrayList<VipRuleInfo>();
                    JSONArray vipRuleinfoArray = dataObject.optJSONArray("perms");
                    for (int i = 0; i < vipRuleinfoArray.length(); i++) {
                        JSONObject vipRuleinfoObejct = vipRuleinfoArray.optJSONObject(i);
                        String type = vipRuleinfoObejct.optString("type");
                        String num = vipRuleinfoObejct.optString("num");
                        VipRuleInfo vip = new VipRuleInfo(type, Integer.parseInt(num));
                        vipRuleInfos.add(vip);
                    }
                    if (vipRuleInfos.size() > 0) {
                        foxMessageDao.insertVipRuleInfo(vipRuleInfos);
                    }
                }
                if (!dataObject.isNull("sync_time"))
                    preferenceOfLoginInfo.saveSync_time(Long.parseLong(dataObject.optString("sync_time")));
                // Unlike perms, an empty perms_left array clears the stored limit rows. A
                // non-empty array inserts each entry with its auid, buid, type and num, and a
                // fixed "0" as the last argument.
                if (!dataObject.isNull("perms_left")) {
                    List<VipLimitInfo> vipLimitInfos = new ArrayList<VipLimitInfo>();
                    JSONArray vipLimitinfosArray = dataObject.optJSONArray("perms_left");
                    if (vipLimitinfosArray.length() == 0) {
                        foxMessageDao.clearVipLimitInfo();
                    } else {
                        for (int i = 0; i < vipLimitinfosArray.length(); i++) {
                            JSONObject limitInfoObten = vipLimitinfosArray.optJSONObject(i);
                            String type = limitInfoObten.optString("type");
                            String num = limitInfoObten.optString("num");
                            String auid = limitInfoObten.optString("auid");
                            String buid = limitInfoObten.optString("buid");
                            VipLimitInfo vipLimit = new VipLimitInfo(auid, buid, type, Integer.parseInt(num), "0");
                            vipLimitInfos.add(vipLimit);
                        }
                        if (vipLimitInfos.size() > 0) {
                            foxMessageDao.insertVipLimitInfo(vipLimitInfos);
                        }
                    }
                }
                // Each sys_resource entry becomes a QuickReply. Missing int fields default to 0
                // and missing strings to empty through optInt and optString.
                if (!dataObject.isNull("sys_resource")) {
                    JSONArray sys_resource = dataObject.optJSONArray("sys_resource");
                    List<QuickReply> quickReplays = new ArrayList<QuickReply>();
                    int replayLength = sys_resource.length();
                    for (int i = 0; i < replayLength; i++) {
                        JSONObject quickReplayObject = sys_resource.optJSONObject(i);
                        int id = quickReplayObject.optInt("id");
                        int type = quickReplayObject.optInt("type");
                        int subtype = quickReplayObject.optInt("subtype");
                        int gender = quickReplayObject.optInt("gender");
                        String key = quickReplayObject.optString("key");
                        String content = quickReplayObject.optString("content");
                        QuickReply quickReply = new QuickReply(id, type, subtype, gender, key, content);
                        quickReplays.add(quickReply);
                    }
                    if (quickReplays.size() > 0)
                        foxMessageDao.insertQuickReplayContent(quickReplays);
                }
                // The stored login info supplies the user id for the luck count, fox messages,
                // chat count and the final getNum check, so it must be non-null for a successful
                // reply.
                LoginResultInfo info = SharePrenceUtil.getLonginInfo(context);
                if (null != dataObject) {
                    // All counts below are written into the object returned by
                    // getShareNotificationNum, not into the returned map, so callers read them
                    // from there.
                    NotificationNumber notificationNumber = NotificationNumber.getShareNotificationNum();
                    if (getLuckNum) {
                        // Reads stored content for type 137 and key find_friend_num, which the
                        // sys_resource insert above may have just written. An empty result saves
                        // 0, and a non-numeric one makes parseInt throw.
                        String luck_num = foxMessageDao.getContentByTypeAndKey(137, "find_friend_num");
                        SharePrenceUtil.saveLuckNum(info.getUserId(), TextUtils.isEmpty(luck_num) ? 0 : Integer.parseInt(luck_num));
                    }
                    // mass_message is skipped when absent or null. member_message uses has, which
                    // is true even for a JSON null value; optInt then gives 0.
                    if (!dataObject.isNull("mass_message"))
                        notificationNumber.setArmyStatusNum(dataObject.optInt("mass_message"));
                    if (dataObject.has("member_message"))
                        notificationNumber.setArmyApproveNum(dataObject.optInt("member_message"));
                    // act has no guard, so a reply without it resets the apply count to 0.
                    notificationNumber.setApplyNum(dataObject.optInt("act"));
                    // optString returns an empty string for an absent key, so these counts are
                    // left unchanged when missing. A present but non-numeric value throws
                    // NumberFormatException.
                    if (!TextUtils.isEmpty(dataObject.optString("praise")))
                        notificationNumber.setPraiseNum(Integer.parseInt(dataObject.optString("praise")));
                    if (!TextUtils.isEmpty(dataObject.optString("visit")))
                        notificationNumber.setVisitorNum(Integer.parseInt(dataObject.optString("visit")));
                    if (!TextUtils.isEmpty(dataObject.optString("fans"))) {
                        int fansNum = Integer.parseInt(dataObject.optString("fans"));
                        notificationNumber.setFansNum(fansNum);
                    }
                    if (dataObject.has("gift"))
                        notificationNumber.setGiftNum(Integer.parseInt(dataObject.optString("gift")));
                    if (dataObject.has("support"))
                        notificationNumber.setVoteNum(Integer.parseInt(dataObject.optString("support")));
                    if (dataObject.has("showoff"))
                        notificationNumber.setExposureNum(Integer.parseInt(dataObject.optString("showoff")));
                    if (dataObject.has("sys"))
                        notificationNumber.setSystemNum(Integer.parseInt(dataObject.optString("sys")));
                    // The four actions_ counters go into the nested object from getFollowNum
                    // rather than onto NotificationNumber itself.
                    if (dataObject.has("actions_following")) {
                        int actions_following = Integer.parseInt(dataObject.optString("actions_following"));
                        notificationNumber.getFollowNum().setActions_following(actions_following);
                    }
                    if (dataObject.has("actions_upload")) {
                        int actions_upload = Integer.parseInt(dataObject.optString("actions_upload"));
                        notificationNumber.getFollowNum().setActions_upload(actions_upload);
                    }
                    if (dataObject.has("actions_gift")) {
                        int actions_gift = Integer.parseInt(dataObject.optString("actions_gift"));
                        notificationNumber.getFollowNum().setActions_gift(actions_gift);
                    }
                    if (dataObject.has("actions_glory")) {
                        int actions_glory = Integer.parseInt(dataObject.optString("actions_glory"));
                        notificationNumber.getFollowNum().setActions_glory(actions_glory);
                    }
                    if (dataObject.has("glory"))
                        notificationNumber.setHonorNum(Integer.parseInt(dataObject.optString("glory")));
                    if (dataObject.has("comment"))
                        notificationNumber.setDiscussNum(Integer.parseInt(dataObject.optString("comment")));
                    Date date = null;
                    // dateline is required: an absent value gives an empty string and parseLong
                    // throws. The server value is in seconds and is multiplied by 1000 for Date,
                    // so 1000 becomes 1000000 ms. The raw seconds are saved, and the Date is
                    // applied only near the end.
                    long dateline = Long.parseLong(dataObject.optString("dateline"));
                    date = new Date(dateline * 1000);
                    preferenceOfLoginInfo.saveDateline(dateline);
                    if (!dataObject.isNull("display_num")) {
                        String display_num = dataObject.optString("display_num");
                        notificationNumber.setDisplay_num(display_num);
                    }
                    // cache_num must be set before the foxmessage block, which parses it back from
                    // NotificationNumber for every stored message.
                    if (!dataObject.isNull("cache_num")) {
                        String cache_num = dataObject.optString("cache_num");
                        notificationNumber.setCache_num(cache_num);
                    }

                    if (!dataObject.isNull("foxmessage")) {
                        // This block has its own catch for any Exception, so a malformed
                        // foxmessage does not stop the pushmessage, handler and chat-count steps
                        // that follow.
                        try {
                            JSONArray foxmessageInfosObject = dataObject.optJSONArray("foxmessage");
                            if (foxmessageInfosObject != null && foxmessageInfosObject.length() > 0) {
                                List<GuideMessageInfo> guideMessageInfoArrays = new ArrayList<GuideMessageInfo>();
                                for (int i = 0; i < foxmessageInfosObject.length(); i++) {
                                    // The cast throws ClassCastException for a non-object element.
                                    // It is caught below, and since saving happens only after the
                                    // whole loop, none of the batch is stored.
                                    JSONObject foxObject = (JSONObject) foxmessageInfosObject.get(i);
                                    GuideMessageInfo guideMessageInfo = new GuideMessageInfo();
                                    String foxid = foxObject.optString("foxid");
                                    guideMessageInfo.setFoxid(foxid);
                                    String foxMessage = foxObject.optString("foximage");
                                    guideMessageInfo.setFoximage(foxMessage);
                                    JSONArray guideActionArray = foxObject.optJSONArray("action");
                                    // A message whose action array is absent or empty is never
                                    // added, so it is not stored.
                                    if (guideActionArray != null && guideActionArray.length() > 0) {
                                        List<GuideActionInfo> guideActionInfos = new ArrayList<GuideActionInfo>();
                                        for (int j = 0; j < guideActionArray.length(); j++) {
                                            String guideActionStr = ((JSONObject) guideActionArray.get(j)).toString();
                                            GuideActionInfo guideActionInfo = GuideActionInfo.jsonToGuideActionInfo(guideActionStr);
                                            if (guideActionInfo != null)
                                                guideActionInfos.add(guideActionInfo);
                                        }
                                        guideMessageInfo.setAction_arrays(guideActionInfos);
                                        guideMessageInfoArrays.add(guideMessageInfo);
                                    }
                                }
                                if (guideMessageInfoArrays.size() > 0) {
                                    // Messages are saved one by one under the current user with
                                    // cache_num as an int. An absent or non-numeric cache_num
                                    // throws on the first save, so nothing from the batch is
                                    // stored.
                                    for (int i = 0; i < guideMessageInfoArrays.size(); i++)
                                        foxMessageDao.addFoxMessage(info.getUserId(), guideMessageInfoArrays.get(i), Integer.parseInt(notificationNumber.getCache_num()));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // A push message is stored on NotificationNumber and, when a handler exists,
                    // also sent as what 3 with the PushMessageInfo as obj. Its own catch keeps a
                    // failure here from stopping later steps.
                    if (!dataObject.isNull("pushmessage")) {
                        try {
                            JSONObject pushMessageObject = dataObject.optJSONObject("pushmessage");
                            if (pushMessageObject != null) {
                                PushMessageInfo pushMessageInfo = new PushMessageInfo();
                                pushMessageInfo.setPushid(pushMessageObject.optString("pushid"));
                                JSONArray pushMessage = pushMessageObject.optJSONArray("action");
                                if (pushMessage != null && pushMessage.length() > 0) {
                                    List<GuideActionInfo> actionInfos = new ArrayList<GuideActionInfo>();

                                    for (int j = 0; j < pushMessage.length(); j++) {
                                        String guideActionStr = ((JSONObject) pushMessage.get(j)).toString();
                                        GuideActionInfo guideActionInfo = GuideActionInfo.jsonToGuideActionInfo(guideActionStr);
                                        if (guideActionInfo != null)
                                            actionInfos.add(guideActionInfo);
                                    }

                                    // The action list is set only when the array is non-empty.
                                    // Otherwise the PushMessageInfo still carries its pushid and
                                    // is still stored and sent.
                                    pushMessageInfo.setActionInfos(actionInfos);
                                }
                                notificationNumber.setPushMessageInfos(pushMessageInfo);
                                if (mHandler != null) {
                                    Message msg = Message.obtain();
                                    msg.what = 3;
                                    msg.obj = pushMessageInfo;
                                    mHandler.sendMessage(msg);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // These flags trigger a message only when the value is exactly 1 and a handler
                    // exists. Messages what 4 and 7 carry no payload.
                    if (dataObject.optInt("play_flag") == 1 && mHandler != null) {//保活
                        Message msg = mHandler.obtainMessage();
                        msg.what = 4;
                        mHandler.sendMessage(msg);
                    }
                    if (dataObject.optInt("get_friend") == 1 && mHandler != null) {//好友上线
                        Message msg = mHandler.obtainMessage();
                        msg.what = 7;
                        mHandler.sendMessage(msg);
                    }

                    // The Date built from dateline is set only after every count has been updated.
                    notificationNumber.setDateline(date);
                    // The chat count comes from SJChatDao for the current user and replaces the
                    // previous value on every successful poll.
                    SJChatDao chatDao = new SJChatDao();
                    int chatMessageNum = chatDao.getChatNum(info.getUserId());
                    notificationNumber.setChatNum(chatMessageNum);
                }
                // Runs for every status-0 reply, outside the data check. Message 2 is sent
                // whenever the store holds any fox message for the user, including ones saved by
                // earlier polls.
                if (foxMessageDao.getNum(info.getUserId()) > 0) {
                    if (mHandler != null)
                        mHandler.sendEmptyMessage(2);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns connect and status like the others. On success it also puts take_turn_time (optInt,
     * 0 when absent) and a "posters" list of ShowPosterInfo. Returns null when the status object
     * is missing.
     */
    public static HashMap<Object, Object> parseActivityListResult(String jsonString) {
        HashMap<Object, Object> result = new HashMap<Object, Object>();
        if (jsonString.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONObject statusObject = jsonObject.optJSONObject(STATUS_KEY);
                if (statusObject == null)
                    return null;
                int statusCode = Integer.parseInt(statusObject.optString("statuscode"));
                String message = statusObject.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statusCode == 0) {
                    JSONObject dataObject = jsonObject.optJSONObject(DATA_KEY);
                    if (dataObject != null) {
                        int take_turn_time = dataObject.optInt("take_turn_time");
                        result.put("take_turn_time", take_turn_time);
                        JSONArray showPosterArray = dataObject.optJSONArray("posters");
                        if (showPosterArray != null && showPosterArray.length() > 0) {
                            List<ShowPosterInfo> infos = new ArrayList<ShowPosterInfo>();
                            int size = showPosterArray.length();
                            for (int i = 0; i < size; i++) {
                                // get(i).toString() is used, so any element type is stringified
                                // and passed to jsonToBean. Elements for which it returns null are
                                // skipped.
                                String activityStr = showPosterArray.get(i).toString();
                                ShowPosterInfo info = ShowPosterInfo.jsonToBean(activityStr);
                                if (info != null) {
                                    infos.add(info);
                                }
                            }
                            // The posters key is put only for a non-empty array, so callers must
                            // handle its absence.
                            result.put("posters", infos);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * On success, "user" holds the ActivityUser built from the whole data object. The value is put
     * even if the factory returns null.
     */
    public static HashMap<Object, Object> parseActivityUserResult(String jsonString) {
        HashMap<Object, Object> result = new HashMap<Object, Object>();
        if (jsonString.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONObject statusObject = jsonObject.optJSONObject(STATUS_KEY);
                if (statusObject == null)
                    return null;
                int statusCode = Integer.parseInt(statusObject.optString("statuscode"));
                String message = statusObject.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statusCode == 0) {
                    JSONObject dataObject = jsonObject.optJSONObject(DATA_KEY);
                    if (dataObject != null) {
                        ActivityUser user = ActivityUser.jsonToActivityUser(dataObject.toString());
                        result.put("user", user);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * On success, builds three entries from the same data object: "mediainfo" from the whole
     * object, "number" from msgnum, and "messages" from the comment array.
     */
    public static HashMap<Object, Object> parseActivityUserCommentsResult(String jsonString) {
        HashMap<Object, Object> result = new HashMap<Object, Object>();
        if (jsonString.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONObject statusObject = jsonObject.optJSONObject(STATUS_KEY);
                if (statusObject == null)
                    return null;
                int statusCode = Integer.parseInt(statusObject.optString("statuscode"));
                String message = statusObject.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);

                if (statusCode == 0) {
                    JSONObject dataObject = jsonObject.optJSONObject(DATA_KEY);
                    if (dataObject != null) {
                        MediaInfo mediaInfo = MediaInfo.josnToBean(dataObject.toString());
                        result.put("mediainfo", mediaInfo);
                    }
                    // The msgnum and comment reads sit outside the null check above, so they
                    // expect a data object whenever statuscode is 0.
                    if (!dataObject.isNull("msgnum")) {
                        // msgnum arrives as a string; a non-numeric value makes parseInt throw
                        // NumberFormatException, which the JSONException catch does not handle.
                        int number = Integer.parseInt(dataObject.optString("msgnum"));
                        result.put("number", number);
                    }
                    JSONArray comentArray = dataObject.optJSONArray("comment");
                    // An absent or empty comment array leaves "messages" out of the map. Entries
                    // the factory rejects are dropped.
                    if (comentArray != null && comentArray.length() > 0) {
                        List<ActivityMessageInfo> messages = new ArrayList<ActivityMessageInfo>();
                        for (int i = 0; i < comentArray.length(); i++) {
                            String activityMesssage = comentArray.optJSONObject(i).toString();
                            ActivityMessageInfo info = ActivityMessageInfo.jsonToActivityMessageInfo(activityMesssage);
                            if (info != null)
                                messages.add(info);
                        }
                        result.put("messages", messages);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * On success, "activity" holds the TheActivityInfo built from the whole data object, provided
     * the data object exists.
     */
    public static HashMap<Object, Object> parseActivityDetailResult(String jsonString) {
        HashMap<Object, Object> result = new HashMap<Object, Object>();
        if (jsonString.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONObject statusObject = jsonObject.optJSONObject(STATUS_KEY);
                if (statusObject == null)
                    return null;
                int statusCode = Integer.parseInt(statusObject.optString("statuscode"));
                String message = statusObject.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statusCode == 0) {
                    JSONObject dataObject = jsonObject.optJSONObject(DATA_KEY);
                    if (dataObject != null) {
                        TheActivityInfo activityInfo = TheActivityInfo.jsonToActivityInfo(dataObject.toString());
                        result.put("activity", activityInfo);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * On success, "voters" lists the ActivityUserVotePerson entries from the voters array. The key
     * is left out when the array is absent or empty, and entries for which the factory returns
     * null are dropped.
     */
    public static HashMap<Object, Object> parseActivityVotersInfoResult(String jsonString) {
        HashMap<Object, Object> result = new HashMap<Object, Object>();
        if (jsonString.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONObject statusObject = jsonObject.optJSONObject(STATUS_KEY);
                if (statusObject == null)
                    return null;
                int statusCode = Integer.parseInt(statusObject.optString("statuscode"));
                String message = statusObject.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);

                if (statusCode == 0) {
                    JSONObject dataObject = jsonObject.optJSONObject(DATA_KEY);
                    // The voters array is read without first checking that the data object exists,
                    // so a status-0 reply is expected to include data.
                    JSONArray votersArray = dataObject.optJSONArray("voters");
                    if (votersArray != null && votersArray.length() > 0) {
                        List<ActivityUserVotePerson> voters = new ArrayList<ActivityUserVotePerson>();
                        for (int i = 0; i < votersArray.length(); i++) {
                            String activityVotePersonStr = votersArray.optJSONObject(i).toString();
                            ActivityUserVotePerson votePerson = ActivityUserVotePerson.jsonToActivityUserVotePerson(activityVotePersonStr);
                            if (votePerson != null)
                                voters.add(votePerson);
                        }
                        result.put("voters", voters);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

}
