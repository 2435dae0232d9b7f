/*
 * Describes one protected member and builds lists of them from a server reply.
 * jsonToProtectMemberBean reads the "anchorMemberList" array and copies each element's values into
 * a fresh bean through the setters. A missing array gives an empty list and a missing key gives a
 * default, so callers always get a non-null list.
 */
package com.alsania.show.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamProtectMemberBean {
    private String nickName;
    private String avatar;
    private int contributions;
    private int liveStatus;
    private int protectStatus;
    private int roomId; //roomId
    private String grade;
    private int uid;//用户ID
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getContributions() {
        return contributions;
    }

    public void setContributions(int contributions) {
        this.contributions = contributions;
    }



    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }


    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getProtectStatus() {
        return protectStatus;
    }

    public void setProtectStatus(int protectStatus) {
        this.protectStatus = protectStatus;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }


    public static ArrayList<TeamProtectMemberBean> jsonToProtectMemberBean(JSONObject json) throws JSONException{
        // This one variable is reassigned on each pass, but each pass creates a new bean, so list
        // entries never share state.
        TeamProtectMemberBean teamProtectMemberBean = null ;
        JSONArray jsonarray = null;
        ArrayList<TeamProtectMemberBean>  list = new ArrayList<TeamProtectMemberBean>();
        if(json != null){
            // optJSONArray returns null when the key is absent or not an array; the loop is then
            // skipped and the empty list is returned.
            jsonarray = json.optJSONArray("anchorMemberList");
            if(jsonarray != null){
                for (int i = 0; i < jsonarray.length(); i++) {
                    try {
                        teamProtectMemberBean = new TeamProtectMemberBean();
                        // optJSONObject returns null for a non-object element, so the next call
                        // throws NullPointerException. The catch below swallows it and that
                        // element is skipped. For example, [{...}, 5, {...}] yields two beans.
                        JSONObject jobj = jsonarray.optJSONObject(i);
                        // Several JSON keys differ from the field names: "roomid" fills roomId,
                        // "occupyStatus" fills protectStatus, "value" fills contributions and
                        // "levelUrl" fills grade. Absent keys give 0 from optInt and "" from
                        // optString.
                        teamProtectMemberBean.setRoomId(jobj.optInt("roomid"));
                        teamProtectMemberBean.setNickName(jobj.optString("nickname"));
                        teamProtectMemberBean.setAvatar(jobj.optString("avatar"));
                        teamProtectMemberBean.setProtectStatus(jobj.optInt("occupyStatus"));
                        teamProtectMemberBean.setLiveStatus(jobj.optInt("liveStatus"));
                        teamProtectMemberBean.setContributions(jobj.optInt("value"));
                        teamProtectMemberBean.setGrade(jobj.optString("levelUrl"));
                        teamProtectMemberBean.setUid(jobj.optInt("uid"));
                        list.add(teamProtectMemberBean);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
        return list;
    }
}
