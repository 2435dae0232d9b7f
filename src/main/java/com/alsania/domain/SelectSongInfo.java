/*
 * Lists song requests from the pointSongs array of a response. Each entry holds the requester's
 * nickname, the song name, the booked time and a status.
 */
package com.alsania.domain;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectSongInfo {


    private String songfans;//{param:"",descr:"下单人昵称"},
    /**
     * The field SongName is capitalised, so setSongName can assign it without using this.
     */
    private String SongName;//{param:"",descr:"歌曲名称"},
    private String songTime;//{param:"",descr:"预定时间"},
    private int state;//{param:0,descr:"是否演唱或者下麦了"},


    public String getSongTime() {
        return songTime;
    }

    public void setSongTime(String songTime) {
        this.songTime = songTime;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getSongfans() {
        return songfans;
    }

    public void setSongfans(String songfans) {
        this.songfans = songfans;
    }

    public void setSongName(String songName) {
        SongName = songName;
    }

    public int getState() {
        return state;
    }

    public String getSongName() {
        return SongName;
    }

    /**
     * rspValue must be non-null. A missing or empty pointSongs array gives an empty list, never
     * null.
     */
    public static ArrayList<SelectSongInfo> json2Bean(JSONObject rspValue) {
        ArrayList<SelectSongInfo> list = new ArrayList<>();
        JSONArray jsonArray = rspValue.optJSONArray("pointSongs");
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                SelectSongInfo selectSongInfo = new SelectSongInfo();
                // A non-object element makes optJSONObject return null, and the next call throws
                // NullPointerException.
                JSONObject object = jsonArray.optJSONObject(i);
                selectSongInfo.setSongName(object.optString("songName"));
                selectSongInfo.setSongfans(object.optString("nickname"));
                // The time comes from the key dataline and stays a string. The status key fills
                // state, which is 0 when absent.
                selectSongInfo.setSongTime(object.optString("dataline"));
                selectSongInfo.setState(object.optInt("status"));
                list.add(selectSongInfo);
            }
        }
        return list;
    }
}
