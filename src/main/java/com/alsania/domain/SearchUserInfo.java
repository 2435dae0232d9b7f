/*
 * Turns a JSON array of user search results into a list of SearchUserInfo, one per element. Each
 * entry carries room, identity, follow relation, avatars, intro, live state, and level and VIP
 * image links. The caller names the array key, so the parser is not tied to one key name.
 */
package com.alsania.domain;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchUserInfo {

    private int roomid;//{param:0,descr:"房间ID"},
    private String nick_name;//{param:"",descr:"用户名字"},
    private int uid;//{param:0,descr:"用户UID"},
    private int gender;//{param:0,descr:"用户性别"},
    private int showid;//{param:0,descr:"用户ID"},
    /**
     * optInt gives 0 when relation is absent, matching the default state in the note.
     */
    private int relation;//{param:0,descr:"关注状态0默认1加关注2移除关注"},
    private String avatar;//{param:"",descr:"头像URL"},
    /**
     * avatar and l_avatar are read from separate keys; the parser never derives one from the
     * other.
     */
    private String l_avatar;//{param:"",descr:"头像URL"},
    private String intro;//{param:"",descr:"简介"},
    /**
     * The accessors are named getLiveStatus and setLiveStatus, not after the snake_case field.
     */
    private int live_status;//{param：0，是否在直播 0没直播 1直播}
    private String level_url;//{param：“”，等级图片}
    private String vip_url;//{param：“”，vip图片}


    /**
     * rspValue must be non-null. A missing or empty array yields an empty list, never null.
     */
    public static ArrayList<SearchUserInfo> json2Bean(JSONObject rspValue, String str) {
        ArrayList<SearchUserInfo> list = new ArrayList<>();
        JSONArray jsonArray = rspValue.optJSONArray(str);
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                SearchUserInfo recommendUserInfo = new SearchUserInfo();
                // Every element must be a JSON object. Otherwise optJSONObject returns null, and
                // the next optInt throws a NullPointerException that nothing here catches.
                JSONObject object = jsonArray.optJSONObject(i);
                // All keys are read with opt accessors, so absent ones become 0 or the empty
                // string rather than failing.
                recommendUserInfo.setRoomid(object.optInt("roomid"));
                recommendUserInfo.setGender(object.optInt("gender"));
                recommendUserInfo.setUid(object.optInt("uid"));
                recommendUserInfo.setShowid(object.optInt("showid"));
                recommendUserInfo.setRelation(object.optInt("relation"));
                recommendUserInfo.setAvatar(object.optString("avatar"));
                recommendUserInfo.setL_avatar(object.optString("l_avatar"));
                recommendUserInfo.setIntro(object.optString("intro"));
                recommendUserInfo.setLiveStatus(object.optInt("live_status"));
                // JSON key nickname fills nick_name, and live_status fills the field behind
                // getLiveStatus.
                recommendUserInfo.setNick_name(object.optString("nickname"));
                recommendUserInfo.setLevel_url(object.optString("level_url"));
                recommendUserInfo.setVip_url(object.optString("vip_url"));
                // Entries are appended in array order, so the list keeps the array's order.
                list.add(recommendUserInfo);
            }
        }
        return list;
    }

    public int getRoomid() {
        return roomid;
    }

    public void setRoomid(int roomid) {
        this.roomid = roomid;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getShowid() {
        return showid;
    }

    public void setShowid(int showid) {
        this.showid = showid;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getL_avatar() {
        return l_avatar;
    }

    public void setL_avatar(String l_avatar) {
        this.l_avatar = l_avatar;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getLevel_url() {
        return level_url;
    }

    public void setLevel_url(String level_url) {
        this.level_url = level_url;
    }

    public String getVip_url() {
        return vip_url;
    }

    public void setVip_url(String vip_url) {
        this.vip_url = vip_url;
    }

    public int getLiveStatus() {
        return live_status;
    }

    public void setLiveStatus(int live_status) {
        this.live_status = live_status;
    }
}
