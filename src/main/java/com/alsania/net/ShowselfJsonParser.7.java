/*
 * Turns raw response text from the show-room server into HashMaps that callers read by string key.
 * Every public parse method follows the same path. The literal text "fail" yields only connect=1.
 * Otherwise connect=0 is set and the JSON "status" object supplies the status code and message.
 * Only a status code of 0 leads on into the "data" object. Several parsers also have side effects
 * while parsing: they write login preferences, store quick-reply rows through FoxMessageDao, and
 * download images into the app cache through compressImage. No state is kept between calls apart
 * from the two public key fields.
 */
package com.alsania.net;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import com.alsania.domain.DancerPartner;
import com.alsania.domain.QuickReply;
import com.alsania.provider.FoxMessageDao;
import com.alsania.show.bean.BaseInfoInRoom;
import com.alsania.show.bean.GiftBean;
import com.alsania.show.bean.ShowMember;
import com.alsania.show.bean.StageMessageBean;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.PreferenceOfLoginInfo;

import gift.bean.SJChatGiftTplsBean;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless holder of static parse methods; callers never need an instance, and each call builds
 * and returns a fresh map.
 */
public class ShowselfJsonParser {
    /**
     * JSON解析主键
     */
    public static String STATUS_KEY = "status";
    /**
     * STATUS_KEY and DATA_KEY are public and non-final and are read on every call, so reassigning
     * either changes every parser that uses it. The branches of parsePrivilegeRequest read the
     * literal "data" instead and would not follow such a change.
     */
    public static String DATA_KEY = "data";

    /**
     * 解析今日运势返回的结果
     *
     * @param result
     * @return HashMap<Object, Object> key有: 是否链接成功状态"connect",状态码"statuscode",状态码的描述"message",
     *         分享二维码地址"2dcode_url",双人秀列表信息"persons"(json数组)
     */
    public static HashMap<Object, Object> parseTodayLuck(String result) {
        // On success the map holds connect, the status code and message, and 2dcode_url, plus
        // persons when present. persons is the raw JSONArray, not converted beans.
        HashMap<Object, Object> resultMap = new HashMap<Object, Object>();
        JSONObject statusObj = null;
        JSONObject dataObj = null;
        // result must be non-null. The exact text "fail" is the transport-failure marker and
        // yields a map holding only connect=1.
        if (result.equals("fail")) {
            resultMap.put("connect", 1);
        } else {
            resultMap.put("connect", 0);
            try {
                JSONObject jsonObject = new JSONObject(result);
                /* 解析status字段 */
                statusObj = jsonObject.optJSONObject(STATUS_KEY);
                // A body without a status object returns null instead of a map, so callers must
                // check for null as well as the connect flag.
                if (statusObj == null) {
                    return null;
                }
                // optString gives the code as text and parseInt turns it into an int. A
                // non-numeric code throws NumberFormatException, which the JSONException handler
                // below does not catch, so it reaches the caller.
                int status_code = Integer.parseInt(statusObj.optString("statuscode"));
                String message = statusObj.optString("message");
                resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, status_code);
                resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                // Only status code 0 reaches the data object; any other code returns just connect,
                // code and message, so the caller can show the server's message.
                if (status_code == 0) {
                    dataObj = jsonObject.optJSONObject(DATA_KEY);
                    // 分享二维码地址
                    resultMap.put("2dcode_url", dataObj.optString("share_2dcode_url"));
                    // 和主播双人秀用户的信息
                    JSONArray personJsonArray = dataObj.optJSONArray("persons");
                    // persons is left out entirely when the array is missing or empty, so callers
                    // test for an absent key rather than an empty array.
                    if (personJsonArray != null && personJsonArray.length() > 0) {
                        resultMap.put("persons", personJsonArray);
                    }
                }
            } catch (JSONException e) {
                // A malformed body is logged and swallowed; the map is still returned with
                // whatever keys were stored before the failure, at least connect.
                e.printStackTrace();
            }
        }
        return resultMap;
    }

    /*
        双人秀
    */
    public static HashMap<Object, Object> parseDancerPartner(String result) {
        // Unlike parseTodayLuck, the persons array is turned into DancerPartner objects, and
        // persons is always put on success, with null meaning no partners.
        HashMap<Object, Object> resultMap = new HashMap<Object, Object>();
        JSONObject statusObj = null;
        JSONObject dataObj = null;
        if (result.equals("fail")) {
            resultMap.put("connect", 1);
        } else {
            resultMap.put("connect", 0);
            try {
                JSONObject jsonObject = new JSONObject(result);
                /* 解析status字段 */
                statusObj = jsonObject.optJSONObject(STATUS_KEY);
                if (statusObj == null) {
                    return null;
                }
                int status_code = Integer.parseInt(statusObj.optString("statuscode"));
                String message = statusObj.optString("message");
                resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, status_code);
                resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (status_code == 0) {
                    dataObj = jsonObject.optJSONObject(DATA_KEY);
                    // Numeric fields default to 0 when missing, but intimate defaults to the
                    // string "0" and is stored as a String, so readers must cast it as text, not
                    // as Integer.
                    resultMap.put("dp_count", dataObj.optInt("dp_count", 0));
                    resultMap.put("avatar", dataObj.optString("avatar"));
                    resultMap.put("is_myself", dataObj.optInt("is_myself", 0));
                    resultMap.put("follow_relation_status", dataObj.optInt("follow_relation_status", 0));
                    resultMap.put("dp_relation_status", dataObj.optInt("dp_relation_status", 0));
                    resultMap.put("intimate", dataObj.optString("intimate", "0"));
                    resultMap.put("category_desc", dataObj.optString("category_desc"));

                    List<DancerPartner> dancerPartnerList = null;
                    JSONArray personJsonArray = dataObj.optJSONArray("persons");
                    if (personJsonArray != null && personJsonArray.length() > 0) {
                        dancerPartnerList = new ArrayList<DancerPartner>();
                        int length = personJsonArray.length();
                        for (int i = 0; i < length; i++) {
                            // Each element is serialized back to text for
                            // DancerPartner.jsonToBean. A null bean is skipped, so the list can be
                            // shorter than the array, or empty but non-null if every element
                            // fails.
                            DancerPartner dp = DancerPartner.jsonToBean(personJsonArray.optJSONObject(i).toString());
                            if (dp != null) {
                                dancerPartnerList.add(dp);
                            }
                        }
                    }
                    // 和主播双人秀用户的信息,dancerPartnerList为null表示没有双人秀用户
                    resultMap.put("persons", dancerPartnerList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultMap;
    }

    /**
     * On success the text fields go into a nested allData map stored under "allData". The
     * background, title and user avatar images are downloaded to cache files as a side effect.
     */
    public static HashMap<Object, Object> parseSpecialnews(String result) {
        HashMap<Object, Object> resultMap = new HashMap<Object, Object>();
        JSONObject statusObj = null;
        JSONObject dataObj = null;
        if (result.equals("fail")) {
            resultMap.put("connect", 1);
        } else {
            resultMap.put("connect", 0);
            try {
                JSONObject jsonObject = new JSONObject(result);
                /* 解析status字段 */
                statusObj = jsonObject.optJSONObject(STATUS_KEY);
                if (statusObj == null) {
                    return null;
                }
                int status_code = Integer.parseInt(statusObj.optString("statuscode"));
                String message = statusObj.optString("message");
                resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, status_code);
                resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (status_code == 0) {
                    HashMap<String, Object> allData = new HashMap<String, Object>();
                    dataObj = jsonObject.optJSONObject(DATA_KEY);
                    allData.put("pushid", dataObj.optInt("pushid", 0));
                    allData.put("show_type", dataObj.optInt("show_type", 0));
                    // compressImage runs synchronously, so this parser performs network downloads
                    // on the calling thread and returns only after every image has been written or
                    // has failed.
                    compressImage(dataObj.optString("bg_image"), "bg_image");
                    compressImage(dataObj.optString("title_image"), "title_image");
                    allData.put("content", dataObj.optString("content"));
                    allData.put("share_image", dataObj.optString("share_image"));
                    allData.put("share_note", dataObj.optString("share_note"));
                    allData.put("share_content", dataObj.optString("share_content"));
                    JSONArray userArray = dataObj.optJSONArray("user");
                    if (userArray != null && userArray.length() > 0) {
                        // users holds the array as a JSON string rather than a JSONArray; its
                        // element order matches the image file names written below.
                        allData.put("users", userArray.toString());
                        for (int i = 0; i < userArray.length(); i++) {
                            JSONObject userObj = userArray.optJSONObject(i);
                            // The avatar of element i is saved as cache file "image" plus i, e.g.
                            // the third user's avatar goes to "image2", so readers match files to
                            // users by index.
                            compressImage(userObj.optString("avatar"), "image" + i);
                        }
                    }
                    resultMap.put("allData", allData);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultMap;
    }

    /**
     * 下载图片并保存到缓存目录下的指定文件
     */
    private static void compressImage(String url, String name) {
        // A null or empty url is skipped without touching any file.
        if (!TextUtils.isEmpty(url)) {
            try {
                // The file is named by name inside the app cache directory, so a later call with
                // the same name overwrites it.
                File file = new File(ShowSelfApp.getInstance().getCacheDir(), name);
                // The output stream opens, truncating any old file, before the download starts, so
                // a failed download leaves the file empty or partial rather than keeping the old
                // image.
                FileOutputStream fileOutputStream = new FileOutputStream(file);

                // openStream fetches over the network and decodeStream reads the whole image into
                // memory. If decoding yields null, the compress call throws and the catch below
                // handles it.
                Bitmap bitmap = BitmapFactory.decodeStream(new URL(url).openStream());
                // The format follows the url's extension, ignoring case: "a.PNG" is kept as PNG,
                // and anything else, e.g. ".jpg" or ".webp", is re-encoded as JPEG at quality 100.
                if (url.toLowerCase().endsWith(".png")) { // PNG格式保存
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);

                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                }
                fileOutputStream.close();
                // recycle frees the bitmap's pixel memory once it has been written; the bitmap
                // must not be used after this line.
                bitmap.recycle();
            } catch (Exception e) {
                // Any failure, whether network, decode or file, is logged and ignored; the caller
                // gets no signal and simply finds the file missing, empty or partial.
                e.printStackTrace();
            }
        }
    }

    /**
     * @param result
     * @return resultMap map.connect=0 连接正常 map.connect=1 连接失败
     */
    public static HashMap<Object, Object> parseShareContent(String result) {
        // On success the data goes into a nested map under "share_data". shares is the raw
        // JSONArray and is absent when missing or empty, while pic_url is always present.
        HashMap<Object, Object> resultMap = new HashMap<Object, Object>();
        JSONObject statusObj = null;
        JSONObject dataObj = null;
        if (result.equals("fail")) {
            resultMap.put("connect", 1);
        } else {
            resultMap.put("connect", 0);
            try {
                JSONObject jsonObject = new JSONObject(result);
                /* 解析status字段 */
                statusObj = jsonObject.optJSONObject(STATUS_KEY);
                if (statusObj == null) {
                    return null;
                }
                int status_code = Integer.parseInt(statusObj.optString("statuscode"));
                String message = statusObj.optString("message");
                resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, status_code);
                resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (status_code == 0) {
                    HashMap<Object, Object> map = new HashMap<Object, Object>();
                    JSONArray shares = null;
                    dataObj = jsonObject.optJSONObject(DATA_KEY);
                    shares = dataObj.optJSONArray("shares");
                    if (shares != null && shares.length() > 0) {
                        map.put("shares", shares);
                    }
                    map.put("pic_url", dataObj.optString("pic_url"));
                    resultMap.put("share_data", map);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultMap;
    }

    /**
     * @param result
     * @return resultMap map.connect=0 连接正常 map.connect=1 连接失败
     */
    public static HashMap<Object, Object> parseLongGetNotif(String result) {
        // Mostly a side-effect parser. Besides returning is_new and the two notify intervals, it
        // stores the resource version and server time in PreferenceOfLoginInfo and writes the
        // quick replies to the database.
        HashMap<Object, Object> resultMap = new HashMap<Object, Object>();
        JSONObject statusObj = null;
        JSONObject dataObj = null;
        if (result.equals("fail")) {
            resultMap.put("connect", 1);
        } else {
            resultMap.put("connect", 0);
            try {
                JSONObject jsonObject = new JSONObject(result);
                /* 解析status字段 */
                statusObj = jsonObject.optJSONObject(STATUS_KEY);
                if (statusObj == null) {
                    return null;
                }
                int status_code = Integer.parseInt(statusObj.optString("statuscode"));
                String message = statusObj.optString("message");
                resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, status_code);
                resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (status_code == 0) {
                    // The preferences are fetched only on the success path, so failed or non-zero
                    // responses never touch stored values.
                    PreferenceOfLoginInfo preferenceUtil = PreferenceOfLoginInfo.getInstance();
                    dataObj = jsonObject.optJSONObject(DATA_KEY);
                    // 是否有新版本
                    resultMap.put("is_new", dataObj.optString("is_new_android"));
                    // 快捷回复资源版本号
                    if (!dataObj.isNull("sysresource_version")) {
                        // isNull is true both for a missing key and for JSON null, so the stored
                        // version changes only when the server sends a value; a non-numeric value
                        // throws NumberFormatException to the caller.
                        preferenceUtil.saveSysreply_version(Integer.parseInt(dataObj.optString("sysresource_version")));
                    }
                    // 资源通知间隔时间
                    resultMap.put("resource_notifinterval", dataObj.optInt("resource_notifinterval"));
                    // 升级通知间隔时间
                    resultMap.put("android_notifinterval", dataObj.optInt("android_notifinterval"));
                    // 服务器时间戳
                    if (!dataObj.isNull("sync_time")) {
                        // The server time is parsed as a long, so values beyond int range are kept
                        // whole.
                        preferenceUtil.saveSync_time(Long.parseLong(dataObj.optString("sync_time")));
                    }
                    if (!dataObj.isNull("sys_resource")) {
                        JSONArray jsonArray = dataObj.optJSONArray("sys_resource");
                        List<QuickReply> quickReplys = new ArrayList<QuickReply>();
                        // Every element becomes a QuickReply, with optInt and optString defaults
                        // for missing fields; list order follows the array.
                        int lenegth = jsonArray.length();
                        for (int i = 0; i < lenegth; i++) {
                            JSONObject json = jsonArray.optJSONObject(i);
                            int id = json.optInt("id");
                            int type = json.optInt("type");
                            int subtype = json.optInt("subtype");
                            int gender = json.optInt("gender");
                            String key = json.optString("key");
                            String content = json.optString("content");
                            quickReplys.add(new QuickReply(id, type, subtype, gender, key, content));
                        }
                        if (quickReplys.size() > 0) {
                            // The DAO is called only when at least one reply was parsed, so an
                            // empty sys_resource array leaves the database untouched by this call.
                            FoxMessageDao.getInstance().insertQuickReplayContent(quickReplys);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultMap;
    }

    /**
     * On success the map gains the first game's id, prompt, download url, package name, action and
     * category.
     */
    public static HashMap<Object, Object> parseGameInfo(String result) {
        HashMap<Object, Object> resultMap = new HashMap<Object, Object>();
        JSONObject statusObj = null;
        JSONObject dataObj = null;
        if (result.equals("fail")) {
            resultMap.put("connect", 1);
        } else {
            resultMap.put("connect", 0);
            try {
                JSONObject jsonObject = new JSONObject(result);
                /* 解析status字段 */
                statusObj = jsonObject.optJSONObject(STATUS_KEY);
                if (statusObj == null) {
                    return null;
                }
                int status_code = Integer.parseInt(statusObj.optString("statuscode"));
                String message = statusObj.optString("message");
                resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, status_code);
                resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (status_code == 0) {
                    dataObj = jsonObject.optJSONObject(DATA_KEY);
                    JSONArray gameArray = dataObj.optJSONArray("games");
                    if (gameArray != null && gameArray.length() > 0) {
                        // Only the first element of games is read and further games are ignored;
                        // when the array is missing or empty, no game keys are added at all.
                        JSONObject gameObj = gameArray.optJSONObject(0);
                        resultMap.put("game_id", gameObj.optInt("game_id"));
                        resultMap.put("prompt", gameObj.optString("prompt"));
                        resultMap.put("download_url", gameObj.optString("download_url"));
                        resultMap.put("package_name", gameObj.optString("package_name"));
                        resultMap.put("action", gameObj.optString("action"));
                        resultMap.put("category", gameObj.optString("category"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultMap;
    }


    /**
     * 解析进入房间返回的结果
     *
     * @param result
     * @return HashMap<Object, Object> key有: 是否链接成功状态"connect",状态码"statuscode",状态码的描述"message",
     *         以及房间信息、礼物列表等
     */
    public static HashMap<Object, Object> parseEnterRoom(String result) {
        // The largest parser. Besides returning room fields and the gift list, it saves chat-limit
        // settings to PreferenceOfLoginInfo on every successful entry, so the preferences reflect
        // the most recently entered room.
        HashMap<Object, Object> resultMap = new HashMap<Object, Object>();
        JSONObject statusObj = null;
        JSONObject dataObj = null;
        if (result.equals("fail")) {
            resultMap.put("connect", 1);
        } else {
            resultMap.put("connect", 0);
            try {
                JSONObject jsonObject = new JSONObject(result);
                /* 解析status字段 */
                statusObj = jsonObject.optJSONObject(STATUS_KEY);
                if (statusObj == null) {
                    return null;
                }
                int status_code = Integer.parseInt(statusObj.optString("statuscode"));
                String message = statusObj.optString("message");
                resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, status_code);
                resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);

                if (status_code == 0) {
                    dataObj = jsonObject.optJSONObject(DATA_KEY);
                    //开宝箱
                    ArrayList<Integer> shall_chests = new ArrayList<Integer>();
                    String shall_chests_switch = dataObj.optString("shall_chests_switch");
                    if(!TextUtils.isEmpty(shall_chests_switch)){
                        // The switch text is a comma-separated list of integers, e.g. "1,4,7"
                        // becomes [1, 4, 7] under shall_chests. The key is absent when the text is
                        // empty, and a part that is not a plain integer, such as " 4" with a
                        // space, throws NumberFormatException to the caller.
                        String[] shall_chests_switch_arr = shall_chests_switch.split(",");
                        if (shall_chests_switch_arr != null && shall_chests_switch_arr.length > 0) {
                            for(int i=0;i<shall_chests_switch_arr.length;i++){
                                shall_chests.add(Integer.parseInt(shall_chests_switch_arr[i]));
                            }
                            resultMap.put("shall_chests", shall_chests);
                        }
                    }
                    if (dataObj != null) {
                        resultMap.put("chest_rs_url", dataObj.optString("chest_rs_url"));
                        resultMap.put("gift_rs_url", dataObj.optString("gift_rs_url"));
                        resultMap.put("free_flowerid", dataObj.optInt("free_flowerid"));
                        resultMap.put("flower_add_time", dataObj.optInt("flower_add_time"));
                        resultMap.put("flower_grow_speed", dataObj.optInt("flower_grow_speed"));
                        resultMap.put("flower_num", dataObj.optInt("flower_num"));
                        resultMap.put("visitor_pass", dataObj.optString("visitor_pass"));
                        resultMap.put("has_subscribed", dataObj.optInt("has_subscribed"));
                        resultMap.put("resource_id", dataObj.optString("resource_id"));
                        // 玩家用户ID
                        resultMap.put("visitor_uid", dataObj.optInt("visitor_uid"));
                        resultMap.put("flower_total_num", dataObj.optInt("flower_total_num"));
                        // 玩家token
                        resultMap.put("visitor_pass", dataObj.optString("visitor_pass"));
                        resultMap.put("is_popup", dataObj.optInt("is_popup"));

                        // These preference writes happen during parsing, before the caller sees
                        // the map, and they replace any values saved on an earlier entry.
                        PreferenceOfLoginInfo preferenceUtil = PreferenceOfLoginInfo.getInstance();
                        //用户等级
                        preferenceUtil.saveUserGrade(dataObj.optInt("grade"));
                        //发言需要的最小财富值
                        preferenceUtil.saveMinWealthCredit(dataObj.optInt("min_wealth_credit"));
                        //财富值与资产不足最大发言字数限制
                        preferenceUtil.saveMaxMsgLengthForLimitation(dataObj.optInt("max_msglength_forlimitation"));
                        //普通用户最短发言间隔
                        preferenceUtil.saveMinSendMsgInterval(dataObj.optInt("min_sendmsg_interval"));
                        //发言过长提示语
                        preferenceUtil.saveMsgToLongAlertMessage(dataObj.optString("msg_tolong_alertmessage"));
                        //发言最小间隔提示语
                        preferenceUtil.saveMinSendMsgAlertMessage(dataObj.optString("min_sendmsg_alertmessage"));
                        //发言重复刷屏提示语
                        preferenceUtil.saveRepeatSendMsgAlertMessage(dataObj.optString("repeat_sendmsg_alertmessage"));


                        // grade is both saved to preferences above and returned here, so both
                        // sources give the same value after this call.
                        resultMap.put("grade", dataObj.optInt("grade"));
                        resultMap.put("wand", dataObj.optInt("wand"));
                        resultMap.put("vip", dataObj.optInt("vip"));
                        // BaseInfoInRoom is built from the whole data object re-serialized, so it
                        // sees every field, including those already copied into the map.
                        resultMap.put("roominfo", BaseInfoInRoom.jsonToBean(dataObj.toString()));

                        //礼物列表
                        JSONArray gift_list_array = dataObj.optJSONArray("gift_list");
                        if (gift_list_array != null && gift_list_array.length() > 0) {
                            // The LinkedHashMap keeps the server's gift order. Gifts are keyed by
                            // tag, so a repeated tag replaces the earlier bean but keeps its first
                            // position in the order.
                            LinkedHashMap<String, GiftBean> gift_list = new LinkedHashMap<String, GiftBean>();
                            for (int i = 0; i < gift_list_array.length(); i++) {
                                JSONObject gift_obj = gift_list_array.optJSONObject(i);
                                String tag = gift_obj.optString("tag");
                                gift_list.put(tag, GiftBean.jsonToBean(tag, gift_obj));
                            }
                            resultMap.put("gift_list", gift_list);
                        }

                        // The gift template bean is parsed from the whole data object and stored
                        // whatever json2Bean returns.
                        resultMap.put("gifttpls", SJChatGiftTplsBean.json2Bean(dataObj));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return resultMap;
    }

    /**
     * On success history_msgs is always present, as an empty list when data or its message array
     * is missing.
     */
    public static HashMap<Object, Object> parseMasterHistoryMessages(String result) {
        HashMap<Object, Object> resultMap = new HashMap<Object, Object>();
        JSONObject statusObj = null;
        JSONObject dataObj = null;
        List<StageMessageBean> broadMessage = new ArrayList<StageMessageBean>();
        if (result.equals("fail")) {
            resultMap.put("connect", 1);
        } else {
            resultMap.put("connect", 0);
            try {
                JSONObject jsonObject = new JSONObject(result);
                /* 解析status字段 */
                statusObj = jsonObject.optJSONObject(STATUS_KEY);
                if (statusObj == null) {
                    return null;
                }
                int status_code = Integer.parseInt(statusObj.optString("statuscode"));
                String message = statusObj.optString("message");
                resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, status_code);
                resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);

                if (status_code == 0) {
                    dataObj = jsonObject.optJSONObject(DATA_KEY);
                    if (dataObj != null && dataObj.has("message")) {
                        // 解析message字段
                        JSONArray messages = dataObj.optJSONArray("message");
                        if (messages != null) {
                            for (int i = 0; i < messages.length(); i++) {
                                // Each element becomes a StageMessageBean in server order; the
                                // bean is added as jsonToBean returns it, without a check.
                                StageMessageBean message2 = StageMessageBean.jsonToBean(messages.optJSONObject(i));
                                broadMessage.add(message2);
                            }
                        }
                    }
                    resultMap.put("history_msgs", broadMessage);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return resultMap;
    }


    /**
     * 按请求类型解析特权请求返回结果
     *
     * @param result
     * @param methodType
     * @return
     */
    public static HashMap<Object, Object> parsePrivilegeRequest(String result, int methodType) {
        // One parser serves several request kinds. methodType picks which data fields are read,
        // and the result echoes methodType under action so a shared handler can tell responses
        // apart.
        HashMap<Object, Object> resultMap = new HashMap<Object, Object>();
        JSONObject statusObj = null;
        JSONObject dataObj = null;

        new ArrayList<Object>();

        if (result.equals("fail")) {
            resultMap.put("connect", 1);
        } else {
            resultMap.put("connect", 0);
            try {
                JSONObject jsonObject = new JSONObject(result);
                // 解析status字段
                statusObj = jsonObject.optJSONObject(STATUS_KEY);
                if (statusObj == null) {
                    return null;
                }
                int status_code = Integer.parseInt(statusObj.optString("statuscode"));
                String message = statusObj.optString("message");

                resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, status_code);
                resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                // action is put before the status check, so even non-zero responses carry it.
                resultMap.put("action", methodType);

                if (status_code == 0) {
                    // methodType values are matched as plain numbers: 22 reads online; 13, 14 and
                    // 53 read money, eventTypeId and event_cost; 26 reads the user and gifts
                    // arrays; 32 reads flower_num; 33 reads money and the gift list; 30 reads
                    // descr; 55 reads anonyname. Any other value returns only connect, status
                    // code, message and action.
                    if (methodType == 22) {
                        //在线数
                        dataObj = jsonObject.optJSONObject(DATA_KEY);
                        resultMap.put("online", dataObj.optInt("online"));
                    } else if (methodType == 13 || methodType == 14 || methodType == 53) {
                        // This branch and the ones after it read the literal key "data" rather
                        // than DATA_KEY.
                        dataObj = jsonObject.optJSONObject("data");
                        int money = dataObj.optInt("money");
                        int eventTypeId = dataObj.optInt("eventTypeId");
                        int event_cost = dataObj.optInt("event_cost");
                        dataObj.optString("");
                        resultMap.put("money", money);
                        resultMap.put("eventTypeId", eventTypeId);
                        resultMap.put("event_cost", event_cost);
                    } else if (methodType == 26) {
                        dataObj = jsonObject.optJSONObject("data");
                        // has() checks presence only; a present key that is not an array stores
                        // null under userjson or giftsJson.
                        if (dataObj.has("user")) {
                            resultMap.put("userjson", dataObj.optJSONArray("user"));
                        }
                        if (dataObj.has("gifts")) {
                            resultMap.put("giftsJson", dataObj.optJSONArray("gifts"));
                        }
                    } else if (methodType == 32) {
                        dataObj = jsonObject.optJSONObject("data");
                        resultMap.put("flower_num", dataObj.optInt("flower_num"));
                    } else if (methodType == 33) {
                        dataObj = jsonObject.optJSONObject("data");
                        resultMap.put("money", dataObj.optInt("money"));
                        //礼物列表
                        JSONArray gift_list_array = dataObj.optJSONArray("gift_list");
                        if (gift_list_array != null && gift_list_array.length() > 0) {
                            // Built the same way as in parseEnterRoom: ordered as in the server
                            // array and keyed by tag, with a later duplicate tag replacing the
                            // earlier bean.
                            LinkedHashMap<String, GiftBean> gift_list = new LinkedHashMap<String, GiftBean>();
                            for (int i = 0; i < gift_list_array.length(); i++) {
                                JSONObject gift_obj = gift_list_array.optJSONObject(i);
                                String tag = gift_obj.optString("tag");
                                gift_list.put(tag, GiftBean.jsonToBean(tag, gift_obj));
                            }
                            resultMap.put("gift_list", gift_list);
                        }
                    } else if (methodType == 30) {
                        dataObj = jsonObject.optJSONObject("data");
                        resultMap.put("descr", dataObj.optString("descr"));
                    } else if (methodType == 55) {
                        dataObj = jsonObject.optJSONObject("data");
                        resultMap.put("anonyname", dataObj.optString("anonyname"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultMap;
    }



    public static HashMap<Object, Object> parseShowMembers(String result) {
        // The counts are returned as strings via optString, not ints, so callers parse them if
        // they need numbers.
        HashMap<Object, Object> resultMap = new HashMap<Object, Object>();
        JSONObject statusObj = null;
        JSONObject dataObj = null;
        if (result.equals("fail")) {
            resultMap.put("connect", 1);
        } else {
            resultMap.put("connect", 0);
            try {
                JSONObject jsonObject = new JSONObject(result);
                /* 解析status字段 */
                statusObj = jsonObject.optJSONObject(STATUS_KEY);
                if (statusObj == null) {
                    return null;
                }
                int status_code = Integer.parseInt(statusObj.optString("statuscode"));
                String message = statusObj.optString("message");
                resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, status_code);
                resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (status_code == 0) {
                    dataObj = jsonObject.optJSONObject(DATA_KEY);
                    if (dataObj != null) {
                        resultMap.put("admin_num", dataObj.optString("admin_num"));
                        resultMap.put("total_num", dataObj.optString("total_num"));
                        resultMap.put("noble_num", dataObj.optString("noble_num"));
                        resultMap.put("wand_num", dataObj.optString("wand_num"));
                        resultMap.put("visitor_avatar", dataObj.optString("visitor_avatar"));
                        resultMap.put("guest", dataObj.optString("guest"));


                        //观众
                        resultMap.put("vnum_plus_guest", dataObj.optString("vnum_plus_guest"));
                        //在线数
                        resultMap.put("online_num", dataObj.optString("online_num"));


                        //管理员
                        JSONArray adminArray = dataObj.optJSONArray("admin");
                        if (adminArray != null && adminArray.length() > 0) {
                            // Admin entries are converted one by one with ShowMember.json2Bean, in
                            // array order, and stored under "user".
                            List<ShowMember> list = new ArrayList<ShowMember>();
                            int len = adminArray.length();

                            for (int i = 0; i < len; i++) {
                                JSONObject adminObj = adminArray.optJSONObject(i);
                                ShowMember showMember = ShowMember.json2Bean(adminObj);
                                list.add(showMember);
                            }
                            resultMap.put("user", list);
                        }
                        //魔杖
                        JSONArray wandArray = dataObj.optJSONArray("wand");
                        if (wandArray != null && wandArray.length() > 0) {
                            List<ShowMember> list = new ArrayList<ShowMember>();
                            int len = wandArray.length();
                            for (int i = 0; i < len; i++) {
                                JSONObject wangObj = wandArray.optJSONObject(i);
                                ShowMember showMember = ShowMember.json2Bean(wangObj);
                                list.add(showMember);
                            }
                            // This also uses the "user" key, so when both the admin and wand
                            // arrays are non-empty, this wand list replaces the admin list and the
                            // caller receives only the wand members.
                            resultMap.put("user", list);
                        }
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // With a zero status code but no data object, only connect, status code and message are
        // returned.
        return resultMap;
    }

}
