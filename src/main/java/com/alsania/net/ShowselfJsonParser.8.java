/*
 * Turns raw response text from the show-room requests into HashMap results keyed by plain strings,
 * with one static parser per kind of response. Every parser follows the same path. The literal
 * text "fail" yields only "connect" = 1. Otherwise "connect" = 0 is stored, the text is parsed as
 * JSON, the status code and message are copied in, and data is read only when the code is 0.
 * Because the map is filled step by step, a JSONException leaves whatever was added before it, so
 * callers must handle a full map, a partial map, or null when the status object is absent.
 */
package com.alsania.net;

import chat.Emoji.SJEmoji.bean.SongData;
import com.alsania.domain.OpenRedPacketBean;
import com.alsania.domain.RedPacketSetBean;
import com.alsania.domain.RoomMemberInfo;
import com.alsania.show.bean.ArmyListBean;
import com.alsania.show.bean.AttentionRoomInfo;
import com.alsania.show.bean.GiftNotice;
import com.alsania.show.bean.ShowGiftPack;
import com.alsania.show.bean.ShowProp;
import com.alsania.show.bean.ShowResInfo;
import com.alsania.show.bean.ShowRoomThemeInfo;
import com.alsania.show.bean.SyncStatus;
import com.alsania.show.provider.ShowResDao;
import com.alsania.utils.SharePrenceUtil;
import com.taltatec.request.header.contextdata.TaltaTecContextUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static parsers and keeps no state between calls, apart from the storage writes made
 * by parseShowNotify.
 */
public class ShowselfJsonParser {

    /**
     * Not final, so reassigning it changes the key that every parser reads the payload from.
     */
    public static String DATA_KEY = "data";
    /**
     * Also not final; every parser except parseBeautiNum reads its status block through this key.
     */
    public static String STATUS_KEY = "status";

    /**
     * Builds a map of props keyed by each entry's "tag" and stores it under "prop_list". The input
     * must be non-null, because equals is called on it directly, and a null string throws
     * NullPointerException before anything is stored.
     */
    public static HashMap<Object, Object> parseShowProp(String string) {
        HashMap<Object, Object> result = new HashMap<>();
        // "connect": 1 when the request failed, 0 otherwise
        if (string.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject object = new JSONObject(string);
                JSONObject statusObject = object.optJSONObject(STATUS_KEY);
                // A missing status block returns null instead of the map, which discards the
                // "connect" flag already stored, so callers must test for null before reading any
                // key.
                if (statusObject == null) {
                    /** status数据有误，直接返回 */
                    return null;
                }
                // optString gives "" for a missing code, and Integer.parseInt("") throws
                // NumberFormatException. The JSONException handler below does not catch that, so
                // it reaches the caller.
                int statusCode = Integer.parseInt(statusObject.optString("statuscode"));
                String message = statusObject.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                // Any non-zero code leaves only "connect", the code and the message in the map;
                // data is skipped even when present.
                if (statusCode == 0) {
                    JSONObject dataObject = object.optJSONObject(DATA_KEY);
                    if (dataObject != null) {
                        JSONArray ary = dataObject.optJSONArray("prop_list");
                        // A missing or empty list leaves "prop_list" out of the result entirely,
                        // so callers find no key rather than an empty map.
                        if(null!=ary && ary.length()>0){
                            // LinkedHashMap keeps the server's order. A repeated tag replaces the
                            // earlier prop but keeps its first position: tags a, b, a give the
                            // order a, b, holding the second a's prop.
                            LinkedHashMap<String, ShowProp> showPropList = new LinkedHashMap<>();
                            for (int i = 0; i < ary.length(); i++) {
                                // The entry is used without a null check, so every array element
                                // must be a JSON object.
                                JSONObject each = ary.optJSONObject(i);
                                ShowProp showProp = ShowProp.json2Bean(each);
                                String tag = each.optString("tag");
                                showPropList.put(tag, showProp);

                            }
                            result.put("prop_list", showPropList);

                        }

                    }
                }
            } catch (JSONException e) {
                // Parse errors are only printed. The map returned below still holds "connect" = 0
                // and any status fields read before the failure.
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Same shape as parseShowProp, but statuscode and message sit at the top level rather than
     * inside a status object. Items are built with ShowProp.json2BeautiNumBean and keyed by "tab".
     * Results land under the same "prop_list" key, so both results can be read the same way.
     */
    public static HashMap<Object, Object> parseBeautiNum(String string) {
        HashMap<Object, Object> result = new HashMap<>();
        if (string.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject object = new JSONObject(string);
                // optInt returns 0 when the field is missing, so a response without statuscode
                // counts as success here, whereas the parsers using Integer.parseInt would throw.
                int statusCode = object.optInt("statuscode");
                String message = object.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statusCode == 0) {
                    JSONObject dataObject = object.optJSONObject(DATA_KEY);
                    if (dataObject != null) {
                        JSONArray ary = dataObject.optJSONArray("entities");
                        if(null!=ary && ary.length()>0){
                            LinkedHashMap<String, ShowProp> showPropList = new LinkedHashMap<>();
                            for (int i = 0; i < ary.length(); i++) {
                                JSONObject each = ary.optJSONObject(i);
                                ShowProp showProp = ShowProp.json2BeautiNumBean(each);
                                // The key is "tab", not "tag" as in parseShowProp. Entries lacking
                                // it all share the "" key, and the last one wins.
                                String tag = each.optString("tab");
                                showPropList.put(tag, showProp);
                            }
                            result.put("prop_list", showPropList);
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
     * Reads one page of room members into RoomMemberInfo items under "memberList", plus the
     * server's total under "count".
     */
    public static HashMap<Object, Object> parseRommMemberList(String string) {
        HashMap<Object, Object> result = new HashMap<>();
        if (string.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject object = new JSONObject(string);
                JSONObject statusObject = object.optJSONObject(STATUS_KEY);
                if (statusObject == null) {
                    /** status数据有误，直接返回 */
                    return null;
                }
                int statusCode = Integer.parseInt(statusObject.optString("statuscode"));
                String message = statusObject.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statusCode == 0) {
                    JSONObject dataObject = object.optJSONObject(DATA_KEY);
                    // data is used without a null check, so a success code must arrive with a data
                    // object. totalCount defaults to 0 when absent.
                    int count = dataObject.optInt("totalCount");
                    result.put("count", count);
                    JSONArray ary = dataObject.optJSONArray("entities");
                    // An empty entities array still stores an empty memberList; only a missing
                    // array leaves the key out.
                    if (ary!=null) {
                        ArrayList<RoomMemberInfo> member_list = new ArrayList<RoomMemberInfo>();
                        for (int i = 0; i < ary.length(); i++) {
                            JSONObject each = ary.optJSONObject(i);
                            RoomMemberInfo item = new RoomMemberInfo();
                            // Fields are renamed on the way in: "avatar" becomes headUrl,
                            // "userShowValue" becomes showValue, "verifiedUrl" becomes tagUrl and
                            // "guardianState" becomes guardian. Missing strings become "" and
                            // missing ints become 0.
                            item.uid = each.optInt("uid");
                            item.headUrl = each.optString("avatar");
                            item.nickName = each.optString("nickname");
                            item.showValue = each.optString("userShowValue");
                            item.tagUrl = each.optString("verifiedUrl");
                            item.guardian = each.optInt("guardianState");
                            member_list.add(item);
                        }
                        result.put("memberList", (Object) member_list);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Builds SongData items from search results under "songList". As with the member list, data
     * must exist when the code is 0.
     */
    public static HashMap<Object, Object> parseSearchSongList(String string) {
        HashMap<Object, Object> result = new HashMap<>();
        if (string.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject object = new JSONObject(string);
                JSONObject statusObject = object.optJSONObject(STATUS_KEY);
                if (statusObject == null) {
                    /** status数据有误，直接返回 */
                    return null;
                }
                int statusCode = Integer.parseInt(statusObject.optString("statuscode"));
                String message = statusObject.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statusCode == 0) {
                    JSONObject dataObject = object.optJSONObject(DATA_KEY);
                    JSONArray ary = dataObject.optJSONArray("entities");
                    if (ary!=null) {
                        ArrayList<SongData> song_list = new ArrayList<SongData>();
                        for (int i = 0; i < ary.length(); i++) {
                            JSONObject each = ary.optJSONObject(i);
                            SongData information = new SongData();
                            information.songId = each.optString("songId");
                            information.singer = each.optString("singer");
                            information.name = each.optString("name");
                            information.lrcUrl = each.optString("lrcUrl");
                            // The server's "mp3Url" field is stored as songUrl, and "name" as
                            // name.
                            information.songUrl = each.optString("mp3Url");
                            song_list.add(information);
                        }
                        result.put("songList", (Object) song_list);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Reads the red packet amount options and the send display time from the game configuration
     * list.
     */
    public static HashMap<Object, Object> parseRedPacketList(String string) {
        HashMap<Object, Object> result = new HashMap<>();
        if (string.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject object = new JSONObject(string);
                JSONObject statusObject = object.optJSONObject(STATUS_KEY);
                if (statusObject == null) {
                    /** status数据有误，直接返回 */
                    return null;
                }
                int statusCode = Integer.parseInt(statusObject.optString("statuscode"));
                String message = statusObject.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statusCode == 0) {
                    JSONObject dataObject = object.optJSONObject(DATA_KEY);
                    JSONArray ary = dataObject.optJSONArray("packetgamesConf");
                    // Only the first configuration in "packetgamesConf" is read; any further
                    // entries are ignored.
                    if(ary != null && ary.length() > 0) {
                        JSONObject obj = ary.optJSONObject(0);
                        // The amount list is stored as the raw string from the server, not split
                        // into amounts. A missing field stores "" and a missing display time
                        // stores 0.
                        String redPacketList = obj.optString("red_packet_mount_list");
                        int redPacketSendTime = obj.optInt("red_packet_send_display_time");
                        result.put("redPacket", redPacketList);
                        result.put("redPacketSendTime", redPacketSendTime);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Copies the "gameConf" object of red packet limits into a RedPacketSetBean under "gameConf",
     * with every field passed as a string.
     */
    public static HashMap<Object, Object> parseRedPacketSet(String string) {
        HashMap<Object, Object> result = new HashMap<>();
        if (string.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject object = new JSONObject(string);
                JSONObject statusObject = object.optJSONObject(STATUS_KEY);
                if (statusObject == null) {
                    /** status数据有误，直接返回 */
                    return null;
                }
                int statusCode = Integer.parseInt(statusObject.optString("statuscode"));
                String message = statusObject.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statusCode == 0) {
                    JSONObject dataObject = object.optJSONObject(DATA_KEY);
                    if (dataObject!=null) {
                        JSONObject obj = dataObject.optJSONObject("gameConf");
                        if (obj!=null) {
                            // optString turns each missing field into "", so an absent limit
                            // reaches the bean as an empty string rather than null.
                            RedPacketSetBean bean = new RedPacketSetBean();
                            bean.setMargin_cust_share(obj.optString("margin_cust_share"));
                            bean.setDisplay_seconds(obj.optString("display_seconds"));
                            bean.setInvalid_seconds(obj.optString("invalid_seconds"));
                            bean.setMax_share(obj.optString("max_share"));
                            bean.setPublic_chat_display_seconds(obj.optString("public_chat_display_seconds"));
                            bean.setCurrentMoney(obj.optString("currentMoney"));
                            bean.setMin_cust_share(obj.optString("min_cust_share"));
                            bean.setSystem_share(obj.optString("system_share"));
                            bean.setMax_cust_share(obj.optString("max_cust_share"));
                            bean.setMax_packet(obj.optString("max_packet"));
                            bean.setMin_althletic_track_packet(obj.optString("min_althletic_track_packet"));
                            bean.setOpen_seconds(obj.optString("open_seconds"));
                            bean.setMin_packet(obj.optString("min_packet"));
                            bean.setRed_packet_mount_list(obj.optString("red_packet_mount_list"));
                            bean.setAthletic_track_display_seconds(obj.optString("athletic_track_display_seconds"));
                            bean.setRed_packet_copies(obj.optString("red_packet_copies"));
                            bean.setMin_share(obj.optString("min_share"));
                            result.put("gameConf", bean);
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
     * Reports only the outcome of sending: the map carries connect, status code and message, and
     * no payload is read.
     */
    public static HashMap<Object, Object> parseSendRedPacket(String string) {
        HashMap<Object, Object> result = new HashMap<>();
        if (string.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject object = new JSONObject(string);
                JSONObject statusObject = object.optJSONObject(STATUS_KEY);
                if (statusObject == null) {
                    /** status数据有误，直接返回 */
                    return null;
                }
                int statusCode = Integer.parseInt(statusObject.optString("statuscode"));
                String message = statusObject.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Lists the opened packets of a red packet game under "packets" and stores the follow flag
     * under "isFollowed".
     */
    public static HashMap<Object, Object> parseOpenRedPacket(String string) {
        HashMap<Object, Object> result = new HashMap<>();
        if (string.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject object = new JSONObject(string);
                JSONObject statusObject = object.optJSONObject(STATUS_KEY);
                if (statusObject == null) {
                    /** status数据有误，直接返回 */
                    return null;
                }
                int statusCode = Integer.parseInt(statusObject.optString("statuscode"));
                String message = statusObject.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statusCode == 0) {
                    JSONObject dataObject = object.optJSONObject(DATA_KEY);
                    if (dataObject != null) {
                        JSONObject gameObject = dataObject.optJSONObject("game");
                        // Requires a "game" object inside data, because gameObject is used without
                        // a null check.
                        JSONArray redpacketsAry = gameObject.optJSONArray("packets");
                        // With no packets the "packets" key is omitted, yet isFollowed below is
                        // still stored.
                        if(null!=redpacketsAry && redpacketsAry.length()>0){
                            List<OpenRedPacketBean> redPackets = new ArrayList<>();
                            for (int i = 0,len = redpacketsAry.length(); i <len; i++) {
                                JSONObject redPacketObj = redpacketsAry.optJSONObject(i);
                                OpenRedPacketBean redPacketBean = new OpenRedPacketBean();
                                redPacketBean.setId(redPacketObj.optInt("id"));
                                redPacketBean.setUid(redPacketObj.optInt("uid"));
                                redPacketBean.setGameId(redPacketObj.optInt("gameId"));
                                redPacketBean.setAmount(redPacketObj.optInt("amount"));
                                redPacketBean.setStatus(redPacketObj.optInt("status"));
                                redPacketBean.setAvatar(redPacketObj.optString("avatar"));
                                redPacketBean.setNickName(redPacketObj.optString("nickName"));
                                redPacketBean.setSendAvatar(redPacketObj.optString("sendAvatar"));
                                redPacketBean.setSendNickName(redPacketObj.optString("sendNickName"));
                                // The server's "datelineStr" is stored through setDateStr.
                                redPacketBean.setDateStr(redPacketObj.optString("datelineStr"));
                                redPackets.add(redPacketBean);
                            }
                            result.put("packets", redPackets);
                        }
                        // isFollowed defaults to 0 when the game object lacks the field.
                        int isFollowed = gameObject.optInt("isFollowed");
                        result.put("isFollowed", isFollowed);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Reads the room's sync state into a SyncStatus under "syncstatus". As a side effect, it
     * persists the resource version and the resource info.
     */
    public static HashMap<Object, Object> parseShowNotify(String string) {
        HashMap<Object, Object> result = new HashMap<Object, Object>();
        if (string.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject object = new JSONObject(string);
                JSONObject statusObject = object.optJSONObject(STATUS_KEY);
                if (statusObject == null) {
                    /** status数据有误，直接返回 */
                    return null;
                }
                int statusCode = Integer.parseInt(statusObject.optString("statuscode"));
                String message = statusObject.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statusCode == 0) {
                    JSONObject dataObject = object.optJSONObject(DATA_KEY);
                    if (dataObject != null) {
                        // The resource version is saved before anything else in data is read, so
                        // it stays stored even if a later step throws.
                        SharePrenceUtil.saveShowRes(dataObject.optInt("res_ver"));
                        // Constructor order is kick, silent, live_status, room_status, msg; each
                        // int defaults to 0 when absent.
                        SyncStatus syncStatus = new SyncStatus(dataObject.optInt("kick"), dataObject.optInt("silent"),
                                dataObject.optInt("live_status"), dataObject.optInt("room_status"), dataObject.optString("msg"));
                        result.put("syncstatus", syncStatus);
                        // A new ShowResDao is created per call, and addRes writes the parsed
                        // resource info. Calling this parser therefore changes stored state, not
                        // just the returned map.
                        ShowResDao dao = new ShowResDao();
                        dao.addRes(ShowResInfo.json2Bean(dataObject));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Builds themed room lists, poster arrays and a poster position. key names the room array
     * inside each theme and is passed, together with the context map, to
     * AttentionRoomInfo.json2Bean.
     */
    public static HashMap<Object, Object> parseShowRoomTheme(String string, String key) {
        HashMap<Object, Object> result = new HashMap<Object, Object>();
        if (string.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject object = new JSONObject(string);
                JSONObject statusObject = object.optJSONObject(STATUS_KEY);
                if (statusObject == null) {
                    /** status数据有误，直接返回 */
                    return null;
                }
                int statusCode = Integer.parseInt(statusObject.optString("statuscode"));
                String message = statusObject.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statusCode == 0) {
                    JSONObject dataObject = object.optJSONObject(DATA_KEY);
                    // The context map is taken from the whole response, not from data. It is read
                    // before data is checked and stored only when data exists.
                    HashMap<String, String> contextMap = TaltaTecContextUtil.getContextMapFromJson(object);
                    if (dataObject != null) {
                        result.put("contextMap", contextMap);
                        JSONArray poster = dataObject.optJSONArray("poster");
                        if (poster != null && poster.length() > 0) {
                            // Posters are stored as the raw JSONArray; an empty or missing array
                            // leaves "poster" out.
                            result.put("poster", poster);
                        }
                        JSONObject posterMapObject = dataObject.optJSONObject("posterMap");
                        if (posterMapObject != null) {
                            // Only the "ANCHOR" list inside posterMap is read, and it is stored
                            // under "poster2".
                            JSONArray posterMapArray = posterMapObject.optJSONArray("ANCHOR");
                            if (posterMapArray != null && posterMapArray.length() > 0) {
                                result.put("poster2", posterMapArray);
                            }
                        }
                        int posterPosition = dataObject.optInt("posterPosition");
                        JSONArray ary = dataObject.optJSONArray("themelist");
                        // have_content is never changed in this method, so it is always stored as
                        // true.
                        boolean have_content = true;
                        LinkedList<ShowRoomThemeInfo> themeInfoList = new LinkedList<ShowRoomThemeInfo>();
                        if (ary != null && ary.length() > 0) {
                            for (int i = 0; i < ary.length(); i++) {
                                // Elements that are not JSON objects give null from optJSONObject
                                // and are skipped.
                                if (ary.optJSONObject(i) != null && !"".equals(ary.optJSONObject(i))) {
                                    ShowRoomThemeInfo roomThemeInfo = new ShowRoomThemeInfo();
                                    JSONObject each = ary.optJSONObject(i);
                                    // The ranking comes from the array index, not from the count
                                    // of kept themes. Skipped entries therefore leave gaps: valid
                                    // entries at indexes 0 and 2 get rankings 1 and 3.
                                    roomThemeInfo.theme_ranking = i + 1;
                                    roomThemeInfo.theme_id = each.optInt("theme_id");
                                    roomThemeInfo.theme_title = each.optString("theme_title");
                                    roomThemeInfo.title_color = each.optString("theme_color");
                                    roomThemeInfo.theme_icon = each.optString("theme_icon");
                                    roomThemeInfo.roominfolist = AttentionRoomInfo.json2Bean(each, key, contextMap);
                                    themeInfoList.add(roomThemeInfo);
                                }
                            }
                        }
                        // Without a poster position, use the id of the third theme
                        if (posterPosition == 0 && themeInfoList.size() > 0 && themeInfoList.size() > 2) {
                            // Example: posterPosition 0 with themes whose ids are 5, 9 and 12
                            // gives 12, while with only two themes it stays 0. A theme id thus
                            // becomes the stored position.
                            ShowRoomThemeInfo roomThemeInfo = themeInfoList.get(2);
                            posterPosition = roomThemeInfo.theme_id;
                        }
                        // The theme list is stored even when it is empty.
                        result.put("themelist", (Object) themeInfoList);
                        result.put("posterPosition", posterPosition);
                        result.put("msg", dataObject.optString("msg"));
                        result.put("have_content", have_content);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Builds the room list under "rooms" and switches to recommended rooms when the "rooms" array
     * yields nothing.
     */
    public static HashMap<Object, Object> parseShowRoomList(String string, String key) {
        HashMap<Object, Object> result = new HashMap<Object, Object>();
        if (string.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject object = new JSONObject(string);
                JSONObject statusObject = object.optJSONObject(STATUS_KEY);
                if (statusObject == null) {
                    /** status数据有误，直接返回 */
                    return null;
                }
                int statusCode = Integer.parseInt(statusObject.optString("statuscode"));
                String message = statusObject.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statusCode == 0) {
                    JSONObject dataObject = object.optJSONObject(DATA_KEY);
                    HashMap<String, String> contextMap = TaltaTecContextUtil.getContextMapFromJson(object);
                    if (dataObject != null) {
                        String textMsg = "msg";
                        boolean have_content = true;
                        // No "rooms" entries: read the "recommend_rooms" list instead
                        if (AttentionRoomInfo.json2Bean(dataObject, "rooms", contextMap).isEmpty()) {
                            // The check always reads "rooms", whatever key the caller passed. If
                            // key is "rooms" and that array is empty, the list comes from
                            // "recommend_rooms" and have_content is false. If "rooms" has entries,
                            // the caller's key is kept and have_content stays true.
                            key = "recommend_rooms";
                            have_content = false;
                        }
                        // Posters here are read from "posters" but stored under "poster", the same
                        // result key parseShowRoomTheme uses.
                        JSONArray ary = dataObject.optJSONArray("posters");
                        if (ary != null && ary.length() > 0) {
                            result.put("poster", ary);
                        }
                        // json2Bean runs a second time here, so the rooms array is parsed twice
                        // when the caller's key is "rooms" and non-empty.
                        result.put("rooms", (Object) AttentionRoomInfo.json2Bean(dataObject, key, contextMap));
                        result.put(textMsg, dataObject.optString(textMsg));
                        result.put("have_content", have_content);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Reads either a gift notice or a gift pack from data, chosen by type.
     */
    public static HashMap<Object, Object> parseShowGiftNoticeOrPack(String string, int type) {
        HashMap<Object, Object> result = new HashMap<Object, Object>();
        if (string.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject object = new JSONObject(string);
                JSONObject statusObject = object.optJSONObject(STATUS_KEY);
                if (statusObject == null) {
                    /** status数据有误，直接返回 */
                    return null;
                }
                int statusCode = Integer.parseInt(statusObject.optString("statuscode"));
                String message = statusObject.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statusCode == 0) {
                    JSONObject dataObject = object.optJSONObject(DATA_KEY);
                    if (dataObject != null) {
                        // type 2: gift notice, type 1: gift pack
                        if (type == 2) {
                            GiftNotice notice = GiftNotice.json2Bean(dataObject);
                            result.put("giftnotice", notice);
                        } else if (type == 1) {
                            ShowGiftPack giftPack = ShowGiftPack.json2Bean(dataObject);
                            result.put("giftpack", giftPack);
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
     * Reads the army list through ArmyListBean.jsonToBean and stores it under "armylist".
     */
    public static HashMap<Object, Object> parseArmyList(String string) {
        HashMap<Object, Object> result = new HashMap<>();
        if (string.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject object = new JSONObject(string);
                JSONObject statusObject = object.optJSONObject(STATUS_KEY);
                if (statusObject == null) {
                    /** status数据有误，直接返回 */
                    return null;
                }
                int statusCode = Integer.parseInt(statusObject.optString("statuscode"));
                String message = statusObject.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statusCode == 0) {
                    JSONObject dataObject = object.optJSONObject(DATA_KEY);
                    if (dataObject != null) {
                        List<ArmyListBean> armylist = new ArrayList<>();
                        // addAll places the beans in a fresh ArrayList, so the stored list is a
                        // separate list object from the one jsonToBean returned.
                        armylist.addAll(ArmyListBean.jsonToBean(dataObject));
                        result.put("armylist", armylist);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // When the status block was present and no exception was thrown, the map holds connect,
        // code and message even if data was absent.
        return result;
    }
}
