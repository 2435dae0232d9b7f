/*
 * Builds the app's HTTP requests for profile editing, photo and chat media upload, user search,
 * products, albums, friends, gifts and feedback, and turns each reply into a HashMap. Most methods
 * follow one path. They fill a JSONObject through addLocationAndSession and their own fields, wrap
 * it as the "data" member of an outer object, and post its string through PostParam. Then they log
 * the request and reply with DLog, parse the reply with a ShowselfJsonParser method, and pass the
 * map through handleStatus with the caller's Context. Upload methods instead send a file through a
 * PostParam file call, to a URL built by getJavaMapUrl from a map of query parameters. No state is
 * shared between calls. The result starts as null and keeps that value if an exception caught by
 * the method is thrown before it is assigned.
 */
package com.alsania.net;

import android.content.Context;
import android.text.TextUtils;

import chat.entity.MessageInfo;
import com.alsania.domain.UserPageInfo;
import com.alsania.utils.DLog;
import com.alsania.utils.SharePrenceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields, so each request method builds, sends and parses within one call, and nothing
 * carries over from one request to the next.
 */
public class NetworkUtility {

    /**
     * 方法描述：更新资料
     */
    public HashMap<Object, Object> updateProfileWithUser(UserPageInfo user,
           String upass, String headerUrl, String avatar_type, Context context) {
        // Stays null unless a reply arrives and parses; handleStatus is called in both cases and
        // receives whatever value is held here.
        HashMap<Object, Object> result = null;
        // Outer wrapper; the payload is put under its "data" key only after every field, including
        // "field", has been set on the inner object.
        JSONObject subObject = new JSONObject();
        try {
            JSONObject object = new JSONObject();
            // Session and location entries go in first and are not recorded in keyList, so they
            // never appear in the "field" list sent below.
            addLocationAndSession(object, true, true, true, context);
            // Collects, in insertion order, the names of the profile fields actually added to the
            // payload; it is joined later into the "field" value.
            List<String> keyList = new ArrayList<String>();
            // With a null user only the password, if given, can be added, so the request can carry
            // a password change on its own.
            if (null != user) {
                appendValueToJson(object, keyList, user.getUsername(), 0, "username");
                appendValueToJson(object, keyList, user.getEmail(), 0, "email");
                // Numeric fields pass null as the string so appendValueToJson falls through to its
                // int branch; a gender of 0 or less is therefore left out.
                appendValueToJson(object, keyList, null, user.getGender(), "gender");
                appendValueToJson(object, keyList, user.getTags(), 0, "tags");
                appendValueToJson(object, keyList, user.getIntro(), 0, "intro");
                appendValueToJson(object, keyList, user.getInterest(), 0, "interest");
                // Birthday is sent as whole seconds: a Date holding 1000000000000 ms becomes
                // 1000000000; a null birthday adds nothing to the payload or to keyList.
                if(user.getBirthday()!=null)
                    appendValueToJson(object, keyList, null, (int) (user.getBirthday().getTime() / 1000), "birthday");
                appendValueToJson(object, keyList, user.getOccupation(), 0, "occupation");
                appendValueToJson(object, keyList, user.getAffectivestatus(), 0, "affectivestatus");
                appendValueToJson(object, keyList, user.getLocation(), 0, "location");
                appendValueToJson(object, keyList, user.getEducation(), 0, "education");
                appendValueToJson(object, keyList, user.getMeasurements(), 0, "measurements");
                appendValueToJson(object, keyList, user.getBloodtype(), 0, "bloodtype");
                appendValueToJson(object, keyList, null, user.getWeight(), "weight");
                appendValueToJson(object, keyList, user.getCompany(), 0, "company");
                appendValueToJson(object, keyList, user.getSalary(), 0, "salary");
                appendValueToJson(object, keyList, user.getSchool(), 0, "graduateschool");
                appendValueToJson(object, keyList, null, user.getHeight(), "height");
            }
            // The password is appended after all profile fields, so when present "pass" is the
            // last name in the field list.
            appendValueToJson(object, keyList, upass, 0, "pass");
            StringBuffer buffer = new StringBuffer();
            if (keyList.size() > 0) {
                for (int i = 0; i < keyList.size(); i++) {
                    buffer.append(keyList.get(i));
                    buffer.append(",");
                }
            }
            // file stays null when no header image path is given; the send choice below tests
            // headerUrl first, so a null file is never asked whether it exists.
            File file = null;
            if (headerUrl != null) {
                file = new File(headerUrl);
                file.exists();
            }
            // Keys are joined with a comma after each one, then the trailing comma is dropped:
            // username and pass give "username,pass," and then "username,pass"; an empty list
            // still puts a zero-length "field".
            String field = buffer.toString();
            if (field.length() > 0) {
                field = field.substring(0, field.length() - 1);
            }
            object.put("field", field);
            // TextUtils.isEmpty is true for null or zero-length text, so avatar_type is sent only
            // when it has characters.
            if (!TextUtils.isEmpty(avatar_type)) {
                object.put("avatar_type", avatar_type);
            }
            subObject.put("data", object);
            String requestdate = subObject.toString();
            // the request carries the password, so it is not written to the log in that case
            DLog.i("updateProfileWithUser:requestdate", upass == null ? requestdate : "[contains pass]");
            String responseString = null;
            // An existing header file switches to a multipart upload carrying the JSON plus the
            // file as "image". Otherwise only the JSON is posted to the same endpoint, and that
            // includes a path to a missing file.
            if(headerUrl!=null&&file.exists())
                responseString = PostParam.ParamFile(getServerUrl(NetworkConstant.UPDATE_PROFILE_URL), file, null, requestdate, "image",context);
            else
                responseString  = PostParam.Testparam(getServerUrl(NetworkConstant.UPDATE_PROFILE_URL), requestdate);
            DLog.i("updateProfileWithUser:responseString", responseString);
            // Parsing runs only on a non-null reply; on a null reply handleStatus still runs and
            // receives null.
            if (responseString != null)
                result = ShowselfJsonParser.parseUpdateProfile(responseString);
            result = handleStatus(result,context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * 方法描述：封装key-value
     */
    private void appendValueToJson(JSONObject object, List<String> keyList, String value, int intValue,
                                   String key) {
        // A non-null string always wins over the int, even when it is empty. Only with a null
        // string is the int used, and then only when positive, so 0 and negatives mean not set.
        // Each added key is recorded in keyList, which is how the caller learns which fields were
        // sent.
        try {
            if (value != null) {
                object.put(key, value);
                keyList.add(key);
            } else if (intValue > 0) {
                object.put(key, intValue);
                keyList.add(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 方法描述：上传图片
     */
    public HashMap<Object, Object> uploadPhoto(String note, String photourl, int max,
                                               int showtype, String tag, String voicepath, int paytype, Context context) {
        HashMap<Object, Object> result = null;
        JSONObject subObject = new JSONObject();
        try {
            JSONObject object = new JSONObject();
            addLocationAndSession(object, true, true, true, context);
            if (null != tag)
                object.put("tags", tag);
            // duration always carries paytype, 0 included, unlike the optional fields around it.
            object.put("duration", paytype);
            // -1 is the not-given marker for both aid, taken from max, and type, taken from
            // showtype; any other value, 0 included, is sent.
            if (max != -1)
                object.put("aid", max);
            if (showtype != -1)
                object.put("type", showtype);
            if (null != note)
                object.put("note", note);
            // photourl must be non-null, since new File throws a NullPointerException for a null
            // path and the JSONException catch does not stop it.
            File pic = new File(photourl);
            // Existence is only logged; the upload below goes ahead whatever the answer.
            if (pic.exists()) {
                DLog.i("pic.isexit()------------>", "true");
            }
            if (voicepath != null) {
                File audio = new File(voicepath);
                if (audio.exists()) {
                    DLog.i("audio.isexit()------------>", "true"+ voicepath);
                }
            }

            subObject.put("data", object);
            String requestdate = subObject.toString();
            // Unlike updateProfileWithUser, the full request string is logged here.
            DLog.i("uploadPhoto:requestdate", requestdate);
            // These entries become query parameters of the upload URL through getJavaMapUrl, not
            // members of the JSON body.
            HashMap<Object, Object> params = new HashMap<>();
            params.put("isCheckDisable", false);
            params.put("fromApp", false);
            params.put("platform", 3);
            // The URL template is filled with the user id from the login info held by
            // SharePrenceUtil. The picture is sent as the "image" part together with the JSON
            // request string.
            String response = PostParam.ParamImageFile(getJavaMapUrl(String.format(NetworkConstant.UPDATE_PHOTO, Integer.valueOf(SharePrenceUtil.getLonginInfo(context).getUserId())), params),
                    pic, "image", requestdate);
            DLog.i("uploadPhoto:responseString", response);
            DLog.i("上传图片", response);
            if (response != null)

                result = ShowselfJsonParser.parseUploadPhotoResult(response);
            result = handleStatus(result,context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 方法描述：聊天室发图
     */
    public HashMap<Object, Object> chatSendPhoto(int rid, String photourl, Context context, MessageInfo messageInfo,boolean newHandle) {
        HashMap<Object, Object> result = null;
        try {
            // A null photourl leaves pic null, and that null is handed to chatParamFile as is.
            File pic = null;
            if (photourl != null) {
                pic = new File(photourl);
                if (pic.exists()) {
                    DLog.i("audio.isexit()------------>", "true"+ photourl);
                }
            }
            // Sent only as query parameters; chat photos carry no JSON body.
            HashMap<Object,Object> params = new HashMap<>();
            params.put("platform",3);
            params.put("isCheckDisable", false);
            // rid fills the placeholder of the CHAT_SEND_PHOTO template through String.format; the
            // file goes as the "image" part.
            String response = PostParam.chatParamFile(getJavaMapUrl(String.format(NetworkConstant.CHAT_SEND_PHOTO,rid),params),
                    pic,"image");
            DLog.i("uploadPhoto:responseString", response);
            if (response != null)
                result = ShowselfJsonParser.parseChatSendPhotoResult(response);
            // handleStatus runs before the extras are attached, so they are added only to a
            // non-null map it returns.
            result = handleStatus(result,context);
            if(result!=null){
                // The caller's own MessageInfo and newHandle flag come back inside the result, so
                // they need not be kept elsewhere while the upload runs.
                result.put("messageInfo",messageInfo);
                result.put("newHandle",newHandle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 聊天室发视频
     */
    public HashMap<Object, Object> chatSendVideo(String photourl,boolean compressed, Context context, MessageInfo messageInfo) {
        HashMap<Object, Object> result = null;
        try {
            // Unlike chatSendPhoto, no existence check or log is made for the file here.
            File pic = null;
            if (photourl != null) {
                pic = new File(photourl);

            }
            // Only platform goes as a query parameter; CHAT_SEND_VIDEO is used without formatting,
            // and the file goes as the "videoStream" part.
            HashMap<Object,Object> params = new HashMap<>();
            params.put("platform",3);
            // This debug line and the one after the upload both print the current milliseconds, so
            // their difference is the time the upload took.
            DLog.d("chatSendVideo","---"+System.currentTimeMillis());
            String response = PostParam.chatParamFile(getJavaMapUrl(NetworkConstant.CHAT_SEND_VIDEO,params),
                    pic,"videoStream");
            DLog.d("chatSendVideo","---"+System.currentTimeMillis());
            DLog.i("uploadVideo:responseString", response);
            if (response != null) {
                result = ShowselfJsonParser.parseChatSendVideoResult(response);
                // The extras are added before handleStatus and only when parsing produced a map;
                // videoPath and compressed return the caller's own arguments unchanged.
                if(result != null){
                    result.put("videoPath",photourl);
                    result.put("compressed",compressed);
                    result.put("messageInfo",messageInfo);
                }
            }
            result = handleStatus(result,context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 方法描述：搜索用户
     */
    public HashMap<Object, Object> seachUserWithKeyword(String keyword,
                                                        int startnum, int recordnum, int type, Context context) {
        HashMap<Object, Object> result = null;
        JSONObject subObject = new JSONObject();
        try {
            JSONObject object = new JSONObject();
            addLocationAndSession(object, true, true, true, context);

            if (null != keyword)
                object.put("keyword", keyword);
            // startindex and recordnum are sent as given, with no range check.
            object.put("startindex", startnum);
            object.put("recordnum", recordnum);
            // type is fixed at 1; the caller's type argument goes out as subtype instead.
            object.put("type", 1);
            object.put("subtype", type);

            subObject.put("data", object);
            String requestdate = subObject.toString();
            DLog.i("seachUserWithKeyword:requestdate", requestdate);
            String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.SEARCH_FRIEND_URL), requestdate);
            DLog.i("seachUserWithKeyword:responseString", responseString);
            if (responseString != null)
                result = ShowselfJsonParser.parseSeachFriendResult(responseString);
            result = handleStatus(result,context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 方法描述：获取系统商品
     */
    public HashMap<Object, Object> getSystemProductWithType(String category, int startindex, int recordnum,
            String subcategory,int actId,int roomid, Context context) {

        HashMap<Object, Object> result = null;
        JSONObject subObject = new JSONObject();
        try {
            JSONObject object = new JSONObject();
            addLocationAndSession(object, true, true, true, context);
            // category and subcategory are put as given; with org.json a null value removes the
            // key rather than sending a JSON null.
            object.put("category", category);
            object.put("startindex", startindex);
            object.put("recordnum", recordnum);
            object.put("subcategory", subcategory);
            // -1 marks act_id and roomid as absent; 0 and every other value are sent.
            if(actId!=-1){
                object.put("act_id", actId);
            }
            if(roomid!=-1){
                object.put("roomid", roomid);
            }

            subObject.put("data", object);
            String requestdate = subObject.toString();
            DLog.i("getSystemProductWithType:requestdate", requestdate);

            String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.GET_SYS_PRODUCTS_URL), requestdate);

            DLog.i("getSystemProductWithType:responseString", responseString);
            if (responseString != null)
                result = ShowselfJsonParser.parseSystemProductResult(responseString);
            result = handleStatus(result,context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 方法描述：获取商品信息
     */
    public HashMap<Object, Object> getProductInfo(Context context) {
        HashMap<Object, Object> result = null;
        // A plain GET to the Java server URL with no body; no JSON is built, so nothing here can
        // throw JSONException and there is no try block.
        String responseString = PostParam.getHttp(getServerJavaUrl(NetworkConstant.GET_PRODUCTS_INFO));
        DLog.i("getProductInfo resp", responseString);
        if (responseString != null)
            result = ShowselfJsonParser.parseProductInfoResult(responseString);
        result = handleStatus(result,context);
        return result;
    }

    /**
     * 方法描述：购买商品
     */
    public HashMap<Object, Object> orderProductWithPid(int productid, Integer toUserid, Integer actid, int money, Context context) {
        HashMap<Object, Object> result = null;
        JSONObject subObject = new JSONObject();
        try {
            JSONObject object = new JSONObject();
            addLocationAndSession(object, true, true, true, context);
            object.put("productid", productid);
            // The boxed Integers let null mean no fuid or no actid; a given value is unboxed and
            // sent.
            if (toUserid != null) {
                object.put("fuid", toUserid.intValue());
            }
            if (actid != null) {
                object.put("actid", actid.intValue());
            }
            // A money value of 0 is treated as not set and left out.
            if(money != 0){
                object.put("money",money);
            }

            // status is always sent as 0 by this request.
            object.put("status", 0);
            subObject.put("data", object);
            String requestdate = subObject.toString();
            DLog.i("orderProductWithPid:requestdate", requestdate);
            String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.ORDER_PRODUCT_URL), requestdate);
            DLog.i("orderProductWithPid:responseString", responseString);

            if (responseString != null)
                result = ShowselfJsonParser.parseStatusResult(responseString);
            result = handleStatus(result,context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * 方法描述：获取用户相册
     */
    public HashMap<Object, Object> getUserAlbumWithUid(int uid, int upload, int showtype,
            int startindex, int recordnum, Context context) {
        HashMap<Object, Object> result = null;
        JSONObject subObject = new JSONObject();
        try {
            JSONObject object = new JSONObject();
            addLocationAndSession(object, true, true, true, context);
            // A uid of 0 or below leaves fuid out.
            if (uid > 0) {
                object.put("fuid", uid);
            }
            // gender is sent only together with type, that is only when upload is positive: upload
            // 2 with showtype 1 sends type 2 and gender 1, while upload 0 sends neither.
            if (upload > 0) {
                object.put("type", upload);
                object.put("gender", showtype);
            }
            object.put("startindex", startindex);
            object.put("recordnum", recordnum);

            subObject.put("data", object);
            String requestdate = subObject.toString();
            DLog.i("getUserAlbumWithUid:requestdate", requestdate);
            String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.GET_ALBUM_URL), requestdate);
            DLog.i("getUserAlbumWithUid:responseString", responseString);
            if (responseString != null) {
                result = ShowselfJsonParser.parseAlbumResult(responseString);
                // The requested upload value is copied into the result under "type", so the reply
                // map carries the type it was asked with.
                result.put("type", upload);
            }
            result = handleStatus(result,context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * 个人中心热门
     */
    public HashMap<Object, Object> getUserhotPhoto(int uid, int upload, int showtype,
                                                    int startindex, int recordnum, Context context) {
        // Builds exactly the same body as getUserAlbumWithUid. Only the endpoint and the parser
        // differ, and no "type" entry is added to the result. Its log tags reuse the
        // getUserAlbumWithUid names.
        HashMap<Object, Object> result = null;
        JSONObject subObject = new JSONObject();
        try {
            JSONObject object = new JSONObject();
            addLocationAndSession(object, true, true, true, context);
            if (uid > 0) {
                object.put("fuid", uid);
            }
            if (upload > 0) {
                object.put("type", upload);
                object.put("gender", showtype);
            }
            object.put("startindex", startindex);
            object.put("recordnum", recordnum);

            subObject.put("data", object);
            String requestdate = subObject.toString();
            DLog.i("getUserAlbumWithUid:requestdate", requestdate);
            String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.GET_HOT_SHOW), requestdate);
            DLog.i("getUserAlbumWithUid:responseString", responseString);
            if (responseString != null) {
                result = ShowselfJsonParser.parsehotPhoto(responseString);
            }
            result = handleStatus(result,context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * 方法描述：获取用户档案
     */
    public HashMap<Object, Object> getProfileValueWithFuid(int uid, int showtype, Context context) {
        HashMap<Object, Object> result = null;
        JSONObject subObject = new JSONObject();
        try {
            JSONObject object = new JSONObject();
            addLocationAndSession(object, true, true, true, context);
            // showtype goes out as category, and paging is fixed to the first ten records,
            // startindex 0 and recordnum 10.
            object.put("fuid", uid);
            object.put("category", showtype);
            object.put("startindex", 0);
            object.put("recordnum", 10);
            subObject.put("data", object);
            String requestdate = subObject.toString();
            DLog.i("getProfileValueWithFuid:requestdate", requestdate);
            String responseString = PostParam
                    .Testparam(getServerUrl(NetworkConstant.GET_TYPE_RANK_URL), requestdate);
            DLog.i("getProfileValueWithFuid:responseString", responseString);
            if (responseString != null)
                result = ShowselfJsonParser.parseProfileValueResult(responseString);
            result = handleStatus(result,context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 方法描述：获取好友列表
     */
    public HashMap<Object, Object> getFriendsWithUid(int uid, int showtype, int startindex,
            int recordnum, Context context) {
        HashMap<Object, Object> result = null;
        JSONObject subObject = new JSONObject();
        try {
            JSONObject object = new JSONObject();
            addLocationAndSession(object, true, true, true, context);
            object.put("startindex", startindex);
            object.put("recordnum", recordnum);
            object.put("type", showtype);
            object.put("fuid", uid);
            subObject.put("data", object);
            String requestdate = subObject.toString();
            DLog.i("getFriendsWithUid:requestdate", requestdate);
            String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.GET_FRIENDS_URL), requestdate);
            DLog.i("getFriendsWithUid:responseString", responseString);
            // The reply shares the search parser, so friend lists come back in the same map shape
            // as keyword search results.
            if (responseString != null)
                result = ShowselfJsonParser.parseSeachFriendResult(responseString);
            result = handleStatus(result,context);
            // The requested showtype is attached under "type" to the map handleStatus returns.
            result.put("type", showtype);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 方法描述：获取回放视频
     */
    public HashMap<Object, Object> getMyViedo(int uid, int startindex, int recordnum, Context context) {
        HashMap<Object, Object> result = null;
        JSONObject subObject = new JSONObject();
        try {
            JSONObject object = new JSONObject();
            addLocationAndSession(object, true, true, true, context);
            // subParams become the query string of the replay URL, with the saved session id sent
            // as accessToken.
            HashMap subParams = new HashMap<>();
            subParams.put("startindex", startindex);
            subParams.put("recordnum", recordnum);
            subParams.put("accessToken", SharePrenceUtil.getLonginInfo(context).getSessionId());
            // Paging is sent twice, in the query map and again in the JSON body next to uid.
            object.put("uid", uid);
            object.put("startindex", startindex);
            object.put("recordnum", recordnum);
            subObject.put("data", object);
            String requestdate = subObject.toString();
            // uid is appended straight to the path, so uid 42 gives "v2/rooms/replay/42"; the
            // built URL is then passed through String.format with no arguments.
            String url = String.format(getNetworkInstance().getCoalesceJavaUrl("v2/rooms/replay/" + uid, subParams));
            DLog.i("getMyViedo:requestdate", requestdate);
            String responseString = PostParam.Testparam(url, requestdate);
            DLog.i("getMyViedo:responseString", responseString);
            if (responseString != null)
                result = ShowselfJsonParser.parseMyVideoResult(responseString);
            result = handleStatus(result,context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Requests a user's gift list by rank; showtype is sent as "type" and also picks which parser
     * reads the reply.
     */
    public HashMap<Object, Object> getGiftPersonsWithUid(int uid, int showtype,
            int startindex, int recordnum, Context context) {
        HashMap<Object, Object> result = null;
        JSONObject subObject = new JSONObject();
        try {
            JSONObject object = new JSONObject();
            addLocationAndSession(object, true, true, true, context);
            object.put("startindex", startindex);
            object.put("recordnum", recordnum);
            object.put("type", showtype);
            object.put("fuid", uid);

            subObject.put("data", object);
            String requestdate = subObject.toString();
            DLog.i("getGiftPersonsWithUid:requestdate", requestdate);
            String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.GET_USER_GIFTS_BY_RANK), requestdate);
            DLog.i("getGiftPersonsWithUid:responseString", responseString);
            if (responseString != null) {
                // Only showtype 1 and 3 have a parser: 1 uses parseGiftsPersonResult and 3 uses
                // parsePersonGifts, while any other value leaves result null when handleStatus
                // receives it.
                if (showtype == 1)
                    result = ShowselfJsonParser.parseGiftsPersonResult(responseString);
                else if (showtype == 3)
                    result = ShowselfJsonParser.parsePersonGifts(responseString);
            }
            result = handleStatus(result,context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 方法描述：获取会员列表
     */
    public HashMap<Object, Object> getMemberListWithUid(int uid, String type, int startindex,
            int recordnum, Context context) {
        HashMap<Object, Object> result = null;
        JSONObject subObject = new JSONObject();
        try {
            JSONObject object = new JSONObject();
            addLocationAndSession(object, true, true, true, context);
            object.put("startindex", startindex);
            object.put("recordnum", recordnum);
            // type is a String here and is sent as text, unlike the int type of the other list
            // requests.
            object.put("type", type);
            object.put("fuid", uid);
            subObject.put("data", object);
            String requestdate = subObject.toString();
            DLog.i("getMemberListWithUid:requestdate", requestdate);
            String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.GET_MEMBER_URL), requestdate);
            DLog.i("getMemberListWithUid:responseString", responseString);
            if (responseString != null) {
                // Member lists are read by the same parser as search and friend results.
                result = ShowselfJsonParser.parseSeachFriendResult(responseString);

            }
            result = handleStatus(result,context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 方法描述：操作接口
     */
    public HashMap<Object, Object> interactWithObjectid(int objectid, String optType,
            String note, int type, int fuid, int productid, Context context) {
        HashMap<Object, Object> result = null;
        JSONObject subObject = new JSONObject();
        try {
            JSONObject object = new JSONObject();
            addLocationAndSession(object, true, true, true, context);
            object.put("objectid", objectid);
            // The string optType, not an int, is what fills "type" in the body.
            object.put("type", optType);
            if (note != null)
                object.put("note", note);
            // fuid is sent only when positive, while productid is sent for any non-zero value,
            // negatives included.
            if (fuid > 0)
                object.put("fuid", fuid);
            if (productid != 0)
                object.put("productid", productid);
            subObject.put("data", object);
            String requestdate = subObject.toString();
            DLog.i("interactWithObjectid:requestdate", requestdate);
            String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.INTERACT_URL), requestdate);
            DLog.i("interactWithObjectid:responseString", responseString);
            if (responseString != null)
                result = ShowselfJsonParser.parseStatusResult(responseString);
            result = handleStatus(result,context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 方法描述：反馈与检查版本
     */
    public HashMap<Object, Object> feedBackAndCheckVersion(int type, String version,
            String content, Context context) {
        HashMap<Object, Object> result = null;
        JSONObject subObject = new JSONObject();
        try {
            JSONObject object = new JSONObject();
            addLocationAndSession(object, true, true, true, context);
            // All three fields are always put, with version sent as currver and content as note; a
            // null content drops the note key under org.json.
            object.put("type", type);
            object.put("currver", version);
            object.put("note", content);
            subObject.put("data", object);
            String requestdate = subObject.toString();
            DLog.i("feedBackAndCheckVersion:requestdate", requestdate);
            String responseString = PostParam
                    .Testparam(getServerUrl(NetworkConstant.SERV_SYSSETUP_URL), requestdate);
            DLog.i("feedBackAndCheckVersion:responseString", responseString);
            if (responseString != null)
                result = ShowselfJsonParser
                        .parseFeedBackAndCheckVersion(responseString);
            result = handleStatus(result,context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 方法描述：获取系统礼物
     */
    public HashMap<Object, Object> getSystemGifts(int position, int pagesize, Context context) {
        HashMap<Object, Object> result = null;
        JSONObject subObject = new JSONObject();
        try {
            JSONObject object = new JSONObject();
            addLocationAndSession(object, true, true, true, context);
            // position and pagesize are sent unchanged as startindex and recordnum.
            object.put("startindex", position);
            object.put("recordnum", pagesize);
            subObject.put("data", object);
            String requestdate = subObject.toString();
            DLog.i("getSystemGifts:requestdate", requestdate);
            String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.GET_SYS_GIFTS_URL), requestdate);
            DLog.i("getSystemGifts:responseString", responseString);
            if (responseString != null)
                result = ShowselfJsonParser.parseReceiveGifts(responseString);
            result = handleStatus(result,context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 方法描述：赠送礼物
     */

    public HashMap<Object, Object> giveGiftWithFuid(int toUserid, String gids, int shows,
            String note,
            Context context,int category) {
        HashMap<Object, Object> result = null;
        JSONObject subObject = new JSONObject();
        try {
            JSONObject object = new JSONObject();
            addLocationAndSession(object, true, true, true, context);
            object.put("fuid", toUserid);
            // type goes only when shows is non-zero, and category likewise only when non-zero.
            if(shows!= 0)
            object.put("type", shows);
            if(category != 0){
                object.put("category",category);
            }
            // gids is passed as one string, in whatever joined form the caller built it.
            object.put("gids", gids);

            // note is put without a null check, so a null note removes the key under org.json
            // instead of sending an empty value.
            object.put("note", note);
            subObject.put("data", object);
            String requestdate = subObject.toString();
            DLog.i("giveGiftWithFuid:requestdate", requestdate);
            String responseString = PostParam
                    .Testparam(getServerUrl(NetworkConstant.GIVE_GIFTS_URL), requestdate);

            DLog.i("giveGiftWithFuid:responseString", responseString);
            if (responseString != null)
                result = ShowselfJsonParser.parseStatusResult(responseString);
            result = handleStatus(result,context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }



}
