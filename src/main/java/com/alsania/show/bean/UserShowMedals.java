/*
 * Represents one medal a user holds and turns the "user_medal" array of a reply into a list of
 * them. jsonToBean makes one bean per array element and fills every field through its setter.
 * Absent keys become 0 or "", and an absent array gives an empty list, never null.
 */
package com.alsania.show.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserShowMedals {
    private String validity;
    private int indate;
    private int status;
    private String desc;
    private String medal_url;
    /**
     * num and validity are kept as the strings received, so callers must parse them for any
     * arithmetic or date use.
     */
    private String num;
    private String medal_name;
    /**
     * is_use and status are plain ints, stored with no range check.
     */
    private int is_use;
    private int medal_id;

    public void setMedal_name(String medal_name) {
        this.medal_name = medal_name;
    }

    public void setMedal_id(int medal_id) {
        this.medal_id = medal_id;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIs_use(int is_use) {
        this.is_use = is_use;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public void setIndate(int indate) {
        this.indate = indate;
    }

    public void setMedal_url(String medal_url) {
        this.medal_url = medal_url;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static ArrayList<UserShowMedals> jsonToBean(JSONObject json) throws JSONException{
        UserShowMedals mUserShowMedals = null;
        JSONArray jsonarray = null;
        ArrayList<UserShowMedals>  mUserShowMedalsList = new ArrayList<UserShowMedals>();
        if(json != null){
            jsonarray = json.optJSONArray("user_medal");
            if(jsonarray != null){
                for (int i = 0; i < jsonarray.length(); i++) {
                    mUserShowMedals = new UserShowMedals();
                    // There is no try/catch in this loop. A non-object element makes optJSONObject
                    // return null, and the next call throws NullPointerException out of
                    // jsonToBean, so the partly built list is lost to the caller.
                    JSONObject jsonobj = jsonarray.optJSONObject(i);
                    mUserShowMedals.setMedal_url(jsonobj.optString("medal_url"));
                    mUserShowMedals.setStatus(jsonobj.optInt("status"));
                    mUserShowMedals.setDesc(jsonobj.optString("desc"));
                    // indate is read with optInt, so a non-numeric value becomes 0, while num and
                    // validity are read as strings.
                    mUserShowMedals.setIndate(jsonobj.optInt("indate"));
                    mUserShowMedals.setIs_use(jsonobj.optInt("is_use"));
                    mUserShowMedals.setMedal_id(jsonobj.optInt("medal_id"));


                    mUserShowMedals.setMedal_name(jsonobj.optString("medal_name"));
                    mUserShowMedals.setNum(jsonobj.optString("num"));
                    mUserShowMedals.setValidity(jsonobj.optString("validity"));
                    mUserShowMedalsList.add(mUserShowMedals);
                }
            }
        }
        return mUserShowMedalsList;
    }

    public String getMedal_name() {
        return medal_name;
    }

    public int getMedal_id() {
        return medal_id;
    }

    public String getDesc() {
        return desc;
    }

    public int getIs_use() {
        return is_use;
    }

    public String getValidity() {
        return validity;
    }

    public int getIndate() {
        return indate;
    }

    public String getMedal_url() {
        return medal_url;
    }

    public String getNum() {
        return num;
    }

    public int getStatus() {
        return status;
    }
}
