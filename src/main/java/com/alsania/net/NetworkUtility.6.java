/*
 * Calls server endpoints and returns each reply as a parsed result map. Every method builds an
 * inner JSON object and calls addLocationAndSession on it first. It then adds its own keys, wraps
 * the object under the single outer key "data", and posts the serialized string to the URL that
 * getServerUrl returns for the endpoint. A reply that is present goes to the matching
 * ShowselfJsonParser method, and handleStatus then replaces that map, even when it is null. The
 * class keeps no fields, so calls share no state and need no order between them.
 */
package com.alsania.net;
import android.content.Context;
import android.text.TextUtils;
import com.alsania.utils.DLog;

import java.io.File;
import java.util.HashMap;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields, so any instance can serve every call. Each method builds its request only from
 * its parameters and the Context it is given.
 */
public class NetworkUtility {

    /**
     * Sends admin_pid and a page window to the prop usage detail endpoint and returns the map
     * built by parsePropUseageDetial, after handleStatus. The parameter star_index goes out under
     * the key "start_index" and record_num under "record_num". Neither is checked, so zero or
     * negative values reach the server as given.
     */
    public HashMap<Object, Object> propUsageDetial(int admin_pid, int star_index, int record_num, Context context){
        JSONObject json = new JSONObject();
        HashMap<Object, Object> resultMap = null;
        try {
            JSONObject subJson = new JSONObject();
            // Runs before the method's own puts, so a key this adds under one of the same names
            // would be overwritten by the later put. Every method here passes the same three true
            // flags.
            addLocationAndSession(subJson, true, true, true, context);
            subJson.put("admin_pid", admin_pid);
            subJson.put("start_index", star_index);
            subJson.put("record_num", record_num);
            // The body is one outer object whose only key is "data". For example, admin_pid 5,
            // star_index 0 and record_num 20 give {"data":{…session
            // fields…,"admin_pid":5,"start_index":0,"record_num":20}}.
            json.put("data", subJson);

            String requestdate;
            requestdate = json.toString();
            DLog.i("propUsageDetial:requestdate", requestdate);
            String url = getServerUrl(NetworkConstant.PROP_USEAGE_DETIAL);
            // The returned string is treated as the reply text. Only null is tested below, so an
            // empty string is still handed to the parser.
            String responseString = PostParam.Testparam(url, requestdate);
            DLog.i("propUsageDetial:responseString", responseString);

            if (responseString != null) {
                resultMap = ShowselfJsonParser.parsePropUseageDetial(responseString);
            }
            // handleStatus runs even when there was no reply, so it then receives null, and its
            // return value replaces resultMap.
            resultMap = handleStatus(resultMap, context);


        } catch (JSONException e) {

            // A JSONException from any put lands here before Testparam is reached. The request is
            // then never sent, and the method returns null.
            e.printStackTrace();
        }
        return resultMap;
    }

    /**
     * Posts the reward ids string and fuid to serv_rewardhalltaskext.php, with cyc_st sent under
     * the key "days". The reply is read only as a status result through parseStatusResult.
     */
    public HashMap<Object, Object> commitAward(String ids,int fuid ,int cyc_st,Context context) {
        JSONObject json = new JSONObject();
        HashMap<Object, Object> resultMap = null;
        try {
            JSONObject subJson = new JSONObject();
            addLocationAndSession(subJson, true, true, true, context);
            subJson.put("fuid", fuid);
            subJson.put("rewardids", ids);
            subJson.put("days", cyc_st);
            json.put("data", subJson);

            String requestdate = json.toString();
            DLog.i("commitAward req", requestdate);
            String url = getServerUrl("serv_rewardhalltaskext.php");
            String responseString = PostParam.Testparam(url, requestdate);
            DLog.i("commitAward resp", responseString);
            if (responseString != null) {
                resultMap = ShowselfJsonParser.parseStatusResult(responseString);
            }
            resultMap = handleStatus(resultMap, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    /**
     * Unlike the other fields, task_id goes on the outer object beside "data", and only when it is
     * non-zero. For example, task_id 7, type 1 and share_type 2 give an outer object holding data
     * {…, type 1, share_type 2} and task_id 7. A task_id of 0 leaves only "data".
     */
    public HashMap<Object, Object> shareCallBack(int task_id,int type,int share_type,Context context) {
        JSONObject json = new JSONObject();
        HashMap<Object, Object> resultMap = null;
        try {
            JSONObject subJson = new JSONObject();
            addLocationAndSession(subJson, true, true, true, context);
            subJson.put("type", type);
            subJson.put("share_type", share_type);
            json.put("data", subJson);
            // 0 serves as "no task" here, so a real task id of 0 can never be sent.
            if (task_id != 0) {
                json.put("task_id", task_id);
            }
            String requestdate = json.toString();

            DLog.i("shareCallBack req", requestdate);
            String url = getServerUrl(NetworkConstant.SHARE_CALLBACK);
            String responseString = PostParam.Testparam(url, requestdate);
            DLog.i("shareCallBack resp", responseString);
            if (responseString != null) {
                resultMap = ShowselfJsonParser.parseStatusResult(responseString);
            }
            resultMap = handleStatus(resultMap, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    /**
     * Adds no keys of its own: the inner object carries only what addLocationAndSession put there,
     * and the reply is parsed by parsePropSort.
     */
    public HashMap<Object, Object> getPropSort(Context context){
        JSONObject json = new JSONObject();
        HashMap<Object, Object> resultMap = null;
        try {
            JSONObject subJson = new JSONObject();
            addLocationAndSession(subJson, true, true, true, context);
            json.put("data", subJson);


            String requestdate = json.toString();

            DLog.i("getPropSort req", requestdate);
            String url = getServerUrl(NetworkConstant.PROP_SORT);
            String responseString = PostParam.Testparam(url, requestdate);
            DLog.i("getPropSort resp", responseString);
            if (responseString != null) {
                resultMap = ShowselfJsonParser.parsePropSort(responseString);
            }
            resultMap = handleStatus(resultMap, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultMap;
    }


    /**
     * addLocationAndSession is called outside any try here, so it cannot throw the checked
     * JSONException. The try covers only the put into json. If that put fails, the exception is
     * printed and the request is still sent with json as it stands, which would be "{}".
     */
    public HashMap<Object, Object> getGridReward(Context context) {
        String requestData;
        JSONObject json = new JSONObject();
        JSONObject subJson = new JSONObject();
        addLocationAndSession(subJson, true, true, true, context);
        try {
            json.put("data", subJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
            requestData = json.toString();

                String responseString = null;
                // The request body is not logged in this method; only the reply is.
                responseString = PostParam.Testparam(getServerUrl(NetworkConstant.GET_GRID_REWARD), requestData);
            DLog.i("getGridReward resp", responseString);
        HashMap<Object, Object> map = null;
                if (responseString != null) {
                    map = ShowselfJsonParser.parseGridReward(responseString);
                }
                // As elsewhere, a null reply reaches handleStatus as a null map.
                map = handleStatus(map, context);
        return map;
    }


    /**
     * Always sends type 4 to serv_getsystags.php; callers cannot ask for any other type. The reply
     * is parsed by parseHobbies.
     */
    public HashMap<Object, Object> getHobbies(Context context) {
        String requestData;
        JSONObject json = new JSONObject();
        JSONObject subJson = new JSONObject();
        addLocationAndSession(subJson, true, true, true, context);
        try {
            // This put is inside the try but addLocationAndSession is not, so a failure here skips
            // the wrapping put as well. The request then goes out as "{}".
            subJson.put("type", 4);
            json.put("data", subJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestData = json.toString();
        DLog.i("getHobbies req", requestData);
        String responseString = null;
        responseString = PostParam.Testparam(getServerUrl("serv_getsystags.php"), requestData);
        DLog.i("getHobbies resp", responseString);
        HashMap<Object, Object> map = null;
        if (responseString != null) {
            map = ShowselfJsonParser.parseHobbies(responseString);
        }
        map = handleStatus(map, context);
        return map;
    }





    /**
     * Asks serv_getadlist.php with only the addLocationAndSession fields and parses the reply with
     * parseIntegralWall.
     */
    public HashMap<Object, Object> getIntegralWall(Context context) {
        String requestData;
        JSONObject json = new JSONObject();
        JSONObject subJson = new JSONObject();
        addLocationAndSession(subJson, true, true, true, context);
        try {
            json.put("data", subJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestData = json.toString();
        DLog.i("getIntegralWall req", requestData);
        String responseString = null;
        responseString = PostParam.Testparam(getServerUrl("serv_getadlist.php"), requestData);
        DLog.i("getIntegralWall resp", responseString);
        HashMap<Object, Object> map = null;
        // TextUtils.isEmpty treats both null and "" as no reply, so an empty reply is not parsed
        // and handleStatus gets null. The methods above test only for null.
        if (!TextUtils.isEmpty(responseString)) {
            map = ShowselfJsonParser.parseIntegralWall(responseString);
        }
        map = handleStatus(map, context);
        return map;
    }




    /**
     * 获取拍卖信息
     *
     * @param fuid    主播ID
     * @param gid     礼物Id
     * @return
     */
    public HashMap<Object, Object> getAuctionInfo(int fuid, int gid, Context context) {
        // Sends fuid and gid to serv_getauctiongift.php. subJson is filled inside the try, so a
        // JSONException while building it leaves json without "data", and the request still goes
        // out as "{}". The reply is parsed by parseAuctionInfo.
        String requestData;
        JSONObject json = new JSONObject();
        try {
            JSONObject subJson = new JSONObject();
            addLocationAndSession(subJson, true, true, true, context);
            subJson.put("fuid", fuid);
            subJson.put("gid", gid);
            json.put("data", subJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestData = json.toString();
        DLog.i("getAuctionInfo req", requestData);
        String responseString = null;

        responseString = PostParam.Testparam(getServerUrl("serv_getauctiongift.php"), requestData);


        DLog.i("getAuctionInfo resp", responseString);
        HashMap<Object, Object> map = null;
        if (!TextUtils.isEmpty(responseString)) {
            map = ShowselfJsonParser.parseAuctionInfo(responseString);
        }
        map = handleStatus(map, context);
        return map;
    }

    /**
     * 拍卖
     *
     * @return
     */
    public HashMap<Object, Object> auction(int fuid, int gid, int money, int addrate, Context context) {
        // Sends money and addrate together with the same fuid and gid pair that getAuctionInfo
        // uses. None of the numbers are checked, so zero or negative amounts are sent as given.
        // The reply is read only as a status result.
        String requestData;
        JSONObject json = new JSONObject();
        try {
            JSONObject subJson = new JSONObject();
            addLocationAndSession(subJson, true, true, true, context);
            subJson.put("fuid", fuid);
            subJson.put("gid", gid);
            subJson.put("money", money);
            subJson.put("addrate", addrate);
            json.put("data", subJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestData = json.toString();
        DLog.i("auction req", requestData);
        String responseString = null;

        // The request is posted even when the try above failed, because the call sits after the
        // catch.
        responseString = PostParam.Testparam(getServerUrl("serv_auctiongift.php"), requestData);


        DLog.i("auction resp", responseString);
        HashMap<Object, Object> map = null;
        if (!TextUtils.isEmpty(responseString)) {
            map = ShowselfJsonParser.parseStatusResult(responseString);
        }
        map = handleStatus(map, context);
        return map;
    }

    /**
     * 获取各个家族的海报
     *
     * @return
     */
    public HashMap<Object, Object> getFamilyPosters(Context context) {
        // The filters are fixed: area_id 0, gender 2 and city 0 are sent on every call, and the
        // caller has no way to change them. The reply is parsed by parseFamilyPosters.
        JSONObject json = new JSONObject();
        HashMap<Object, Object> map = null;
        try {
            JSONObject subJson = new JSONObject();
            addLocationAndSession(subJson, true, true, true, context);
            subJson.put("area_id", 0);
            subJson.put("gender", 2);
            subJson.put("city", 0);
            json.put("data", subJson);
            DLog.i("getFamilyPosters req", json.toString());
            // json.toString() runs twice, once for the log and once for the body, on the same
            // unchanged object, so both strings match.
            String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.GET_FAMILY_POSTERS), json.toString());
            DLog.i("getFamilyPosters resp", responseString);
            if (!TextUtils.isEmpty(responseString)) {
                map = ShowselfJsonParser.parseFamilyPosters(responseString);
            }
            map = handleStatus(map, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }


    /**
     * 加入家族接口
     *
     * @param type
     * @param familyId
     * @param id
     * @param note
     * @return
     */
    public HashMap<Object, Object> joinFamily(int type, int familyId, int id, String note, Context context) {
        // type and family_id are always sent. id is added only when it is non-zero and note only
        // when it is non-null. So id 0 with a null note sends just type and family_id next to the
        // session fields. The reply is handed to parseFamilyPosters.
        JSONObject json = new JSONObject();
        HashMap<Object, Object> map = null;
        try {
            JSONObject subJson = new JSONObject();
            addLocationAndSession(subJson, true, true, true, context);
            subJson.put("type", type);
            subJson.put("family_id", familyId);
            if (id != 0) {
                subJson.put("id", id);
            }
            if (note != null) {
                subJson.put("note", note);
            }
            json.put("data", subJson);
            DLog.i("joinFamily req", json.toString());
            String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.JOIN_FAMILY), json.toString());
            DLog.i("joinFamily resp", responseString);
            if (!TextUtils.isEmpty(responseString)) {
                map = ShowselfJsonParser.parseFamilyPosters(responseString);
            }
            map = handleStatus(map, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 创建家族
     *
     * @param requestType
     * @param familyName
     * @param familyIntro
     * @param familyId
     * @param imageType
     * @param familyClass
     * @param familyNotice
     * @param posterpath
     * @param medalpath
     * @return
     */
    public HashMap<Object, Object> cmupFamily(int requestType, String familyName, String familyIntro, Integer familyId, Integer imageType, Integer familyClass, String familyNotice, String posterpath, String medalpath, Context context) {
        // Every optional value is a nullable reference and is added only when it is non-null. For
        // example, requestType 1 with only familyName set sends request_type 1 and family_name,
        // and no other family field. familyId 0 is still sent, since only null is skipped.
        JSONObject json = new JSONObject();
        HashMap<Object, Object> map = null;

        // Declared outside the try so it can hold ParamDoubleFile's result. It is only read inside
        // the try.
        String responseString = null;
        try {
            JSONObject subJson = new JSONObject();
            addLocationAndSession(subJson, true, true, true, context);
            subJson.put("request_type", requestType);
            if (familyName != null) {
                subJson.put("family_name", familyName);
            }
            if (familyIntro != null) {
                subJson.put("family_introduction", familyIntro);
            }
            if (familyId != null) {
                subJson.put("family_id", familyId);
            }
            if (imageType != null) {
                subJson.put("image_type", imageType);
            }
            if (familyClass != null) {
                subJson.put("family_curr_class", familyClass);
            }
            if (familyNotice != null) {
                subJson.put("family_notice", familyNotice);
            }
            // Paths become File objects without any check that the file exists. A null path leaves
            // the File null, and that null is passed on to ParamDoubleFile.
            File posterFile = null;
            if (posterpath != null) {
                posterFile = new File(posterpath);

            }
            File medalFile = null;
            if (medalpath != null) {
                medalFile = new File(medalpath);

            }
            json.put("data", subJson);


            DLog.i("cmupFamily req", json.toString());

            // Unlike the other methods, this one posts through ParamDoubleFile and sends the two
            // files with the JSON body. The poster file and medal file go in that order, named
            // "poster" and "medal".
            responseString = PostParam.ParamDoubleFile(getServerUrl(NetworkConstant.CUMP_FAMILY), posterFile, medalFile, json.toString(), "poster", "medal");

            DLog.i("cmupFamily resp", responseString);
            if (!TextUtils.isEmpty(responseString)) {
                // A present reply is parsed by parseCmupFamilyResult. An empty one reaches
                // handleStatus as null.
                map = ShowselfJsonParser.parseCmupFamilyResult(responseString);
            }
            map = handleStatus(map, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }


    /**
     * 获取家族详细信息
     *
     * @param familyId
     * @return
     */
    public HashMap<Object, Object> getFamilyDetial(int familyId, Context context) {
        // Sends only family_id alongside the session fields and returns the map from
        // parseFamilyDetial.
        JSONObject json = new JSONObject();
        HashMap<Object, Object> map = null;
        try {
            JSONObject subJson = new JSONObject();
            addLocationAndSession(subJson, true, true, true, context);
            subJson.put("family_id", familyId);
            json.put("data", subJson);
            DLog.i("getFamilyDetial req", json.toString());
            String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.GET_FAMILY_DETIAL), json.toString());
            DLog.i("getFamilyDetial resp", responseString);
            if (!TextUtils.isEmpty(responseString)) {
                map = ShowselfJsonParser.parseFamilyDetial(responseString);
            }
            map = handleStatus(map, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 获取家族成员数据
     *
     * @param familyId
     * @param startindex
     * @param recordnum
     * @return
     */
    public HashMap<Object, Object> getFamilyMember(int familyId, int startindex, int recordnum, Context context) {
        // The paging keys here are "startindex" and "recordnum", without the underscores that
        // propUsageDetial uses. Both values are sent unchecked, and the reply is parsed by
        // parseFamilyMember.
        JSONObject json = new JSONObject();
        HashMap<Object, Object> map = null;
        try {

            JSONObject subJson = new JSONObject();
            addLocationAndSession(subJson, true, true, true, context);
            subJson.put("family_id", familyId);
            subJson.put("startindex", startindex);
            subJson.put("recordnum", recordnum);
            json.put("data", subJson);
            DLog.i("getFamilyMember req", json.toString());
            String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.GET_FAMILY_MEMBER), json.toString());
            DLog.i("getFamilyMember resp", responseString);
            if (!TextUtils.isEmpty(responseString)) {
                map = ShowselfJsonParser.parseFamilyMember(responseString);
            }
            map = handleStatus(map, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }


    /**
     * 管理家族成员
     *
     * @return
     */
    public HashMap<Object, Object> manageFamilyMember(int type, int familyId, int fuid, Context context) {
        // Sends type, family_id and fuid exactly as given, with none of them omitted. The reply is
        // read only as a status result.
        JSONObject json = new JSONObject();
        HashMap<Object, Object> map = null;
        try {
            JSONObject subJson = new JSONObject();
            addLocationAndSession(subJson, true, true, true, context);
            subJson.put("type", type);
            subJson.put("family_id", familyId);
            subJson.put("fuid", fuid);
            json.put("data", subJson);
            DLog.i("manageFamilyMember req", json.toString());
            String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.MANAGE_FAMILY_MEMBER), json.toString());
            DLog.i("manageFamilyMember resp", responseString);
            if (!TextUtils.isEmpty(responseString)) {
                map = ShowselfJsonParser.parseStatusResult(responseString);
            }
            map = handleStatus(map, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 上传媒体文件的状态
     * status 照片或者视频的审核状态
     * fail_descr 当审核失败，相应信息
     * mid 照片的id
     * vid 视频的id
     *
     * @return
     */
    public HashMap<Object, Object> uploadMediaStatus(int status, String fail_descr, String id, boolean isVideo, Context context) {
        // A status of 0 is left out. fail_descr is left out only when it equals "", so a null
        // fail_descr passes the test and is handed to put. The same id string goes under "vid"
        // when isVideo is true and under "mid" otherwise. For example, status 2, "", "88" and
        // false send status 2 and mid "88" only.
        JSONObject json = new JSONObject();
        HashMap<Object, Object> map = null;
        try {
            JSONObject subJson = new JSONObject();
            addLocationAndSession(subJson, true, true, true, context);

            if (status != 0) {
                subJson.put("status", status);
            }
            if (!"".equals(fail_descr)) {

                subJson.put("fail_descr", fail_descr);
            }
            if (isVideo) {
                subJson.put("vid", id);
            } else {
                subJson.put("mid", id);
            }
            json.put("data", subJson);
            DLog.i("uploadMediaStatus req", json.toString());
            String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.UPLOAD_MEIDA_STATUS), json.toString());
            DLog.i("uploadMediaStatus resp", responseString);
            if (!TextUtils.isEmpty(responseString)) {
                // The reply is parsed by mediaStatusResult rather than parseStatusResult.
                map = ShowselfJsonParser.mediaStatusResult(responseString);
            }
            map = handleStatus(map, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }


    /**
     * 获取家族排行榜（财富榜  人气榜）
     *
     * @param board_type
     * @param startindex
     * @param recordnum
     * @return
     */
    public HashMap<Object, Object> getFamilyBoard(int board_type, int startindex, int recordnum, Context context) {
        // Sends board_type and a startindex/recordnum page window, with none of the values
        // checked, and returns what parseFamilyBoard builds.
        JSONObject json = new JSONObject();
        HashMap<Object, Object> map = null;
        try {
            JSONObject subJson = new JSONObject();
            addLocationAndSession(subJson, true, true, true, context);
            subJson.put("board_type", board_type);
            subJson.put("startindex", startindex);
            subJson.put("recordnum", recordnum);
            json.put("data", subJson);
            DLog.i("getFamilyBoard req", json.toString());
            String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.GET_FAMILY_BOARD), json.toString());
            DLog.i("getFamilyBoard resp", responseString);
            if (!TextUtils.isEmpty(responseString)) {
                map = ShowselfJsonParser.parseFamilyBoard(responseString);
            }
            map = handleStatus(map, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 搜索家族
     *
     * @param keyword    家族ID或者家族名字的关键字
     * @param startindex
     * @param recordnum
     * @return
     */
    public HashMap<Object, Object> searchFamily(String keyword, int startindex, int recordnum, Context context) {

        // The keyword is sent as given, and the start index and record count go under "startindex"
        // and "recordnum". The reply is parsed by parseSearchFamily.
        JSONObject json = new JSONObject();
        HashMap<Object, Object> map = null;
        try {

            JSONObject subJson = new JSONObject();
            addLocationAndSession(subJson, true, true, true, context);
            subJson.put("keyword", keyword);
            subJson.put("startindex", startindex);
            subJson.put("recordnum", recordnum);
            json.put("data", subJson);
            DLog.i("searchFamily req", json.toString());
            String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.SEARCH_FAMILY), json.toString());
            DLog.i("searchFamily resp", responseString);
            if (!TextUtils.isEmpty(responseString)) {
                map = ShowselfJsonParser.parseSearchFamily(responseString);
            }
            map = handleStatus(map, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;


    }

    /**
     * 检查用户是否已经加入其他家族
     *
     * @return
     */
    public HashMap<Object, Object> checkFamily(Context context) {
        // Sends only the session fields and returns parseCheckFamily's map after handleStatus.
        JSONObject json = new JSONObject();
        HashMap<Object, Object> map = null;
        try {

            JSONObject subJson = new JSONObject();
            addLocationAndSession(subJson, true, true, true, context);
            json.put("data", subJson);
            DLog.i("checkFamily req", json.toString());
            String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.CHECK_FAMILY), json.toString());
            DLog.i("checkFamily resp", responseString);
            if (!TextUtils.isEmpty(responseString)) {
                map = ShowselfJsonParser.parseCheckFamily(responseString);
            }
            map = handleStatus(map, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 获取家族留言数据
     *
     * @param familyId
     * @param startindex
     * @param recordnum
     * @return
     */
    public HashMap<Object, Object> getFamilyMessage(int familyId, int startindex, int recordnum, Context context) {
        // Sends family_id with a startindex/recordnum page window and parses the reply with
        // parseFamilyMessage.
        JSONObject json = new JSONObject();
        HashMap<Object, Object> map = null;
        try {
            JSONObject subJson = new JSONObject();
            addLocationAndSession(subJson, true, true, true, context);
            subJson.put("family_id", familyId);
            subJson.put("startindex", startindex);
            subJson.put("recordnum", recordnum);
            json.put("data", subJson);
            DLog.i("getFamilyMessage req", json.toString());
            String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.GET_FAMILY_MESSAGE), json.toString());
            DLog.i("getFamilyMessage resp", responseString);
            if (!TextUtils.isEmpty(responseString)) {
                map = ShowselfJsonParser.parseFamilyMessage(responseString);
            }
            map = handleStatus(map, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 删除家族留言
     *
     * @return
     */
    public HashMap<Object, Object> deleteFamilyMessage(int familyId, int type, int id, Context context) {
        // family_id and type are always sent, and id only when it is non-zero. With id 0 the
        // request carries no id at all, and the reply is read as a plain status result.
        JSONObject json = new JSONObject();
        HashMap<Object, Object> map = null;
        try {
            JSONObject subJson = new JSONObject();
            addLocationAndSession(subJson, true, true, true, context);
            subJson.put("family_id", familyId);
            subJson.put("type", type);
            if (id != 0) {
                subJson.put("id", id);
            }
            json.put("data", subJson);
            DLog.i("deleteFamilyMessage req", json.toString());
            String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.DELETE_FAMILY_MESSAGE), json.toString());
            DLog.i("deleteFamilyMessage resp", responseString);
            if (!TextUtils.isEmpty(responseString)) {
                map = ShowselfJsonParser.parseStatusResult(responseString);
            }
            map = handleStatus(map, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }


    /**
     * 获取家族主播动态(包括评论消息)
     *
     * @return
     */
    public HashMap<Object, Object> getFamilyDiscuss(int aid, int fuid, int category, int startIndex, int recordnum, Context context) {
        // Sends aid, fuid, category and a startindex/recordnum window, all as given. The reply is
        // parsed by parseActivityDisscussMessageResult.
        JSONObject json = new JSONObject();
        HashMap<Object, Object> map = null;
        try {
            JSONObject subJson = new JSONObject();
            addLocationAndSession(subJson, true, true, true, context);
            subJson.put("aid", aid);
            subJson.put("fuid", fuid);
            subJson.put("startindex", startIndex);
            subJson.put("recordnum", recordnum);
            subJson.put("category", category);
            json.put("data", subJson);
            DLog.i("getFamilyDiscuss req", json.toString());
            String responseString = PostParam.Testparam(getServerUrl(NetworkConstant.GET_FAMILY_DISCUSS), json.toString());
            DLog.i("getFamilyDiscuss resp", responseString);
            if (!TextUtils.isEmpty(responseString)) {
                map = ShowselfJsonParser.parseActivityDisscussMessageResult(responseString);
            }
            map = handleStatus(map, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;

    }

    /**
     * 家族内评论发布
     *
     * @return
     */
    public HashMap<Object, Object> publishFamilyDiscuss(int aid, int fuid, int category, String note, Context context) {
        // Sends aid, fuid, category and note, and reads the reply as a status result. Here the
        // reply is tested only for null, so an empty reply string is still parsed.
        JSONObject json = new JSONObject();
        HashMap<Object, Object> map = null;
        try {
            JSONObject subJson = new JSONObject();
            addLocationAndSession(subJson, true, true, true, context);
            subJson.put("aid", aid);
            subJson.put("fuid", fuid);
            subJson.put("category", category);
            subJson.put("note", note);
            json.put("data", subJson);
            String requestdate = json.toString();

            DLog.i("publishFamilyDiscuss req", requestdate);
            String url = getServerUrl(NetworkConstant.PUBLISH_FAMILY_DISCUSS);
            String responseString = PostParam.Testparam(url, requestdate);
            DLog.i("publishFamilyDiscuss resp", responseString);
            if (responseString != null) {
                map = ShowselfJsonParser.parseStatusResult(responseString);
            }
            map = handleStatus(map, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Sends only the session fields to serv_fatetoday_get.php and parses any non-null reply with
     * parseTodayLuck.
     */
    public HashMap<Object, Object> getTodayLuck(Context context) {
        JSONObject json = new JSONObject();
        HashMap<Object, Object> map = null;
        try {
            JSONObject subJson = new JSONObject();
            addLocationAndSession(subJson, true, true, true, context);
            json.put("data", subJson);
            String requestData = json.toString();
            DLog.i("getTodayLuck req", requestData);
            String url = getServerUrl("serv_fatetoday_get.php");
            String responseString = PostParam.Testparam(url, requestData);
            DLog.i("getTodayLuck resp", responseString);
            if (responseString != null) {
                map = ShowselfJsonParser.parseTodayLuck(responseString);
            }
            map = handleStatus(map, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;

    }

    /**
     * Sends fuid and type exactly as given and reads the reply only as a status result. A null
     * reply passes a null map to handleStatus.
     */
    public HashMap<Object, Object> changeDancerRelation(int fuid, int type, Context context) {
        JSONObject json = new JSONObject();
        HashMap<Object, Object> map = null;
        try {
            JSONObject subJson = new JSONObject();
            addLocationAndSession(subJson, true, true, true, context);
            subJson.put("fuid", fuid);
            subJson.put("type", type);
            json.put("data", subJson);
            String requestData = json.toString();
            DLog.i("changeDancerRelation req", requestData);
            String url = getServerUrl(NetworkConstant.CHANGE_DANCER_RELATION);
            String responseString = PostParam.Testparam(url, requestData);
            DLog.i("changeDancerRelation resp", responseString);
            if (responseString != null) {
                map = ShowselfJsonParser.parseStatusResult(responseString);
            }
            map = handleStatus(map, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * -1 works as "not given" for both paging values. For example, startIndex 0 and recordNum -1
     * send startindex 0 and no recordnum. The reply goes to parseDancerPartner.
     */
    public HashMap<Object, Object> getDancerPartner(int fuid, int type, int startIndex,int recordNum, Context context) {
        JSONObject json = new JSONObject();
        HashMap<Object, Object> map = null;
        try {
            JSONObject subJson = new JSONObject();
            addLocationAndSession(subJson, true, true, true, context);
            subJson.put("fuid", fuid);
            subJson.put("type", type);
            // Only -1 is skipped, so 0 and other negative values are still sent.
            if(startIndex != -1){
                subJson.put("startindex", startIndex);

            }

            if(recordNum != -1){
                subJson.put("recordnum", recordNum);
            }
            json.put("data", subJson);
            String requestData = json.toString();
            DLog.i("getDancerPartner req", requestData);
            String url = getServerUrl("serv_dp_mine_get.php");
            String responseString = PostParam.Testparam(url, requestData);
            DLog.i("getDancerPartner resp", responseString);
            if (responseString != null) {
                map = ShowselfJsonParser.parseDancerPartner(responseString);
            }
            map = handleStatus(map, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

}
