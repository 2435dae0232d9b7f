/*
 * Parses one call-record JSON string into a PrivateCallRecord through the static factory, then
 * exposes the values through plain getters and setters. Seconds-based timestamps in the payload
 * are converted to milliseconds as they are read.
 */
package com.alsania.domain;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivateCallRecord {
    private int uid;
    private String nickname;
    private String avatar;
    private int gender;
    private Date birthday;
    private String talk_time;
    private long dateline;
    private int relation;
    private String money;

    /**
     * Returns null only for null input. Text that is not valid JSON still yields a record with
     * every field at its default, because only the JSONObject constructor throws JSONException.
     * Each key is read only when it is present and not JSON null, so an absent key leaves its
     * field untouched.
     */
    public static PrivateCallRecord jsonToPrivateCallRecord(String jString) {

        if (jString != null) {
            JSONObject jsonObject;
            PrivateCallRecord record = new PrivateCallRecord();
            try {
                jsonObject = new JSONObject(jString);
                if (!jsonObject.isNull("uid")) {
                    // Numeric fields are read as strings and then parsed, so both 42 and "42" are
                    // accepted. A value like "abc" throws NumberFormatException, which the
                    // JSONException handler does not catch, so it reaches the caller.
                    record.setUid(Integer.parseInt(jsonObject.optString("uid")));
                }
                if (!jsonObject.isNull("nickname")) {
                    record.setNickname(jsonObject.optString("nickname"));
                }
                if (!jsonObject.isNull("avatar")) {
                    record.setAvatar(jsonObject.optString("avatar"));
                }
                if (!jsonObject.isNull("gender")) {
                    record.setGender(Integer.parseInt(jsonObject.optString("gender")));
                }
                if (!jsonObject.isNull("birthday")) {
                    long birthday = Long.parseLong(jsonObject.optString("birthday"));
                    // The payload gives seconds. Multiplying by 1000 turns 86400 into 86,400,000
                    // ms, one day after the epoch, which is the unit Date expects.
                    record.setBirthday(new Date(birthday * 1000));
                }
                if (!jsonObject.isNull("talk_time")) {
                    record.setTalk_time(jsonObject.optString("talk_time"));
                }
                if (!jsonObject.isNull("dateline")) {
                    // Stored in milliseconds rather than seconds, so getDateline() can go straight
                    // into Date or Calendar.
                    record.setDateline(Long.parseLong(jsonObject.optString("dateline")) * 1000);
                }
                if (!jsonObject.isNull("relation")) {
                    record.setRelation(Integer.parseInt(jsonObject.optString("relation")));
                }
                if (!jsonObject.isNull("money")) {
                    record.setMoney(jsonObject.optString("money"));
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
            return record;
        }
        return null;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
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

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public String getTalk_time() {
        return talk_time;
    }

    public void setTalk_time(String talk_time) {
        this.talk_time = talk_time;
    }

    public long getDateline() {
        return dateline;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

}
