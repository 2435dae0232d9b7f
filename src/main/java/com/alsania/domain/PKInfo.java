/*
 * Builds a PK snapshot from a message whose "dataJson" field holds a JSON document as a string,
 * possibly written with single quotes. The constructor does all the parsing in one pass. Header
 * fields come from the nested "pkData" object, and each entry of the top-level "items" array
 * becomes a PKAnchorInfo in pkAnchorInfoList. The getters and setters only store and return
 * values. Nothing is parsed again after construction, so later changes to the source object are
 * not reflected here.
 */
package com.alsania.domain;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * pk信息类
 */

public class PKInfo {
    private int pkId;
    private int roomId;
    private int status;
    private int time;
    private String nickname;
    private String avatar;
    private int pkRestTime;
    private String level;
    private int pkType;
    private int toRoomIds;//跨平台pk接受pk的房间号
    private String pkTypeName;
    private int pkRestShowTime;
    private int showTime;
    private int firstUserCountDownSeconds;
    private int firstUserDisplaySeconds;
    private int firstUid;
    private String firstAvatar;
    private String firstNickname;
    private int pkGrade;
    private int refCmId;
    /**
     * Stays null when the payload has no "items" array, while an empty array gives an empty list,
     * so callers must check for null before iterating.
     */
    private ArrayList<PKAnchorInfo> pkAnchorInfoList;
    /**
     * Assigned only when pkData carries a non-empty "crossPlatform" string, so null means the key
     * was absent or empty.
     */
    private String crossPlatform;

    /**
     * A missing or malformed "dataJson" makes parsing throw JSONException, which is caught and
     * printed. Every field then stays at its default of 0 or null, and construction still
     * succeeds.
     */
    public PKInfo(JSONObject jsonObject) {

        // The JSON parser also accepts single-quoted strings, so a payload like
        // {'pkData':{'pkId':7}} parses as is, and apostrophes inside text values are kept.
        String dataJson = jsonObject.optString("dataJson");

        try {
            // Only this constructor call can throw JSONException here. The opt lookups that follow
            // return 0 or an empty string for missing keys instead of throwing.
            JSONObject json = new JSONObject(dataJson);
            JSONObject pkData = json.optJSONObject("pkData");

            // Without pkData, every header field, showTime included, stays at its default, while
            // the items list below is still parsed.
            if (pkData != null) {
                setPkId(pkData.optInt("pkId"));
                setRoomId(pkData.optInt("roomId"));
                setStatus(pkData.optInt("status"));
                setLevel(pkData.optString("level"));
                setNickname(pkData.optString("nickname"));
                setAvatar(pkData.optString("avatar"));
                setTime(pkData.optInt("time"));
                setPkType(pkData.optInt("pkType"));
                setToRoomIds(pkData.optInt("toRoomIds"));
                setPkTypeName(pkData.optString("pkTypeName"));
                setPkRestShowTime(pkData.optInt("pkRestShowTime"));
                setPkRestTime(pkData.optInt("pkRestTime"));
                // showTime is read from the outer object, not from pkData, yet it is only read
                // when pkData exists.
                setShowTime(json.optInt("showTime"));

                setFirstUid(pkData.optInt("firstUid"));
                setFirstAvatar(pkData.optString("firstAvatar"));
                setFirstNickname(pkData.optString("firstNickname"));
                setFirstUserCountDownSeconds(pkData.optInt("firstUserCountDownSeconds"));
                setFirstUserDisplaySeconds(pkData.optInt("firstUserDisplaySeconds"));
                setPkGrade(pkData.optInt("pkGrade"));
                setRefCmId(pkData.optInt("refCmId"));
            }
            // pkData is null-checked again because this step runs outside the block above. A null
            // string counts as empty, so the setter is skipped.
            String crossPlatformString = pkData != null ? pkData.optString("crossPlatform") : null;
            if (!TextUtils.isEmpty(crossPlatformString)) {
                setCrossPlatform(crossPlatformString);
            }

            // Each array entry becomes one PKAnchorInfo in array order, so list indexes match the
            // payload's order.
            JSONArray items = json.optJSONArray("items");
            if (items != null) {
                ArrayList<PKAnchorInfo> pkAnchorInfoList = new ArrayList<>();
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.optJSONObject(i);
                    PKAnchorInfo pkAnchorInfo = new PKAnchorInfo();
                    pkAnchorInfo.setNickname(item.optString("nickname"));
                    pkAnchorInfo.setAvatar(item.optString("avatar"));
                    pkAnchorInfo.setStatus(item.optInt("status"));
                    // coinUpdateTime is read as a long, unlike the other numeric fields, so values
                    // beyond the int range are kept.
                    pkAnchorInfo.setCoinUpdateTime(item.optLong("coinUpdateTime"));
                    pkAnchorInfo.setLevel(item.optString("level"));
                    pkAnchorInfo.setMoney(item.optInt("money"));
                    pkAnchorInfo.setRoomId(item.optInt("roomId"));
                    pkAnchorInfo.setWinTimes(item.optInt("winTimes"));
                    pkAnchorInfoList.add(pkAnchorInfo);
                }
                setPkAnchorInfoList(pkAnchorInfoList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public ArrayList<PKAnchorInfo> getPkAnchorInfoList() {
        return pkAnchorInfoList;
    }

    public void setPkAnchorInfoList(ArrayList<PKAnchorInfo> pkAnchorInfoList) {
        this.pkAnchorInfoList = pkAnchorInfoList;
    }

    public int getShowTime() {
        return showTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public int getPkId() {
        return pkId;
    }

    public void setPkId(int pkId) {
        this.pkId = pkId;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getPkRestTime() {
        return pkRestTime;
    }

    public void setPkRestTime(int pkRestTime) {
        this.pkRestTime = pkRestTime;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getPkType() {
        return pkType;
    }

    public void setPkType(int pkType) {
        this.pkType = pkType;
    }

    public String getPkTypeName() {
        return pkTypeName;
    }

    public void setPkTypeName(String pkTypeName) {
        this.pkTypeName = pkTypeName;
    }

    public int getPkRestShowTime() {
        return pkRestShowTime;
    }

    public void setPkRestShowTime(int pkRestShowTime) {
        this.pkRestShowTime = pkRestShowTime;
    }

    public int getFirstUserCountDownSeconds() {
        return firstUserCountDownSeconds;
    }

    public void setFirstUserCountDownSeconds(int firstUserCountDownSeconds) {
        this.firstUserCountDownSeconds = firstUserCountDownSeconds;
    }

    public String getFirstAvatar() {
        return firstAvatar;
    }

    public void setFirstAvatar(String firstAvatar) {
        this.firstAvatar = firstAvatar;
    }

    public String getFirstNickname() {
        return firstNickname;
    }

    public void setFirstNickname(String firstNickname) {
        this.firstNickname = firstNickname;
    }

    public int getPkGrade() {
        return pkGrade;
    }

    public void setPkGrade(int pkGrade) {
        this.pkGrade = pkGrade;
    }

    public int getFirstUid() {
        return firstUid;
    }

    public void setFirstUid(int firstUid) {
        this.firstUid = firstUid;
    }

    public int getFirstUserDisplaySeconds() {
        return firstUserDisplaySeconds;
    }

    public void setFirstUserDisplaySeconds(int firstUserDisplaySeconds) {
        this.firstUserDisplaySeconds = firstUserDisplaySeconds;
    }

    public int getRefCmId() {
        return refCmId;
    }

    public void setRefCmId(int refCmId) {
        this.refCmId = refCmId;
    }

    public String getCrossPlatform() {
        return crossPlatform;
    }

    public void setCrossPlatform(String crossPlatform) {
        this.crossPlatform = crossPlatform;
    }

    public int getToRoomIds() {
        return toRoomIds;
    }

    public void setToRoomIds(int toRoomIds) {
        this.toRoomIds = toRoomIds;
    }
}
