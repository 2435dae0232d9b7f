/*
 * Serializable record of one activity entry that links an initiating user (the a-prefixed fields)
 * to a second user (the b-prefixed fields), with a time and a text. The static
 * jsonToActivityMessageInfo builds one from a JSON string through the no-argument constructor and
 * the setters, and the nine-argument constructor builds one directly. Parsing uses the opt
 * getters, so missing keys become 0 or an empty string instead of errors.
 */
package com.alsania.domain;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMessageInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Returns null only for a null string. Text that is not a JSON object throws JSONException
     * inside the try, so the caller still gets an instance, with ints at 0 and the strings and
     * dateline null.
     */
    public static ActivityMessageInfo jsonToActivityMessageInfo(String strBody) {
        if (strBody == null)
            return null;

        ActivityMessageInfo activityMessageInfo = new ActivityMessageInfo();
        JSONObject object;
        try {
            object = new JSONObject(strBody);
            activityMessageInfo.setMid(object.optInt("mid"));
            activityMessageInfo.setaUid(object.optInt("auid"));
            activityMessageInfo.setaNickname(object.optString("anickname"));
            activityMessageInfo.setaAvatar(object.optString("aavatar"));
            activityMessageInfo.setbUid(object.optInt("buid"));
            activityMessageInfo.setbNickname(object.optString("bnickname"));
            activityMessageInfo.setbAvatar(object.optString("bavatar"));
            // The text field is filled from the note key, not from a key named text.
            activityMessageInfo.setText(object.optString("note"));
            // dateline arrives in seconds and is widened to milliseconds for Date: for example
            // 1500000000 becomes 1500000000000 ms. A missing key gives 0, which is the epoch, not
            // a null date.
            long secondTime = object.optLong("dateline");
            long millisTime = secondTime * 1000L;
            Date date = new Date(millisTime);
            activityMessageInfo.setDateline(date);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return activityMessageInfo;
    }


    private int mid;// 动态ID
    private int aUid;// 发起动态的用户uid
    private String aNickname;// 发起动态的用户昵称
    private String aAvatar;// 发起动态的用户头像
    private int bUid;// 被动态动态的用户uid
    private String bNickname;// 被动态动态的用户昵称
    private String bAvatar;// 被动态动态的用户头像
    private Date dateline;// 发起动态的时间
    private String text;// 动态的文本内容

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public int getaUid() {
        return aUid;
    }

    public void setaUid(int auid) {
        this.aUid = auid;
    }

    public String getaNickname() {
        return aNickname;
    }

    public void setaNickname(String anickname) {
        this.aNickname = anickname;
    }

    public String getaAvatar() {
        return aAvatar;
    }

    public void setaAvatar(String aavatar) {
        this.aAvatar = aavatar;
    }

    public int getbUid() {
        return bUid;
    }

    public void setbUid(int buid) {
        this.bUid = buid;
    }

    public String getbNickname() {
        return bNickname;
    }

    public void setbNickname(String bnickname) {
        this.bNickname = bnickname;
    }

    public String getbAvatar() {
        return bAvatar;
    }

    public void setbAvatar(String bavatar) {
        this.bAvatar = bavatar;
    }

    public Date getDateline() {
        return dateline;
    }

    public void setDateline(Date dateline) {
        this.dateline = dateline;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ActivityMessageInfo(int mid, int auid, String anickname,
                               String aavatar, int buid, String bnickname, String bavatar,
                               Date dateline, String text) {
        super();
        this.mid = mid;
        this.aUid = auid;
        this.aNickname = anickname;
        this.aAvatar = aavatar;
        this.bUid = buid;
        this.bNickname = bnickname;
        this.bAvatar = bavatar;
        this.dateline = dateline;
        this.text = text;
    }

    /**
     * Used by the parser before the setters fill each field.
     */
    public ActivityMessageInfo() {
    }

}
