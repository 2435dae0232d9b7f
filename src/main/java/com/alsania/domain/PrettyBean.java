/*
 * Holds one time-limited item entry tied to a uid, with its price, duration, expiry, renewal price
 * and in-use status. jsonToBean builds a new instance from a JSON object, and the remaining
 * methods only store and return values.
 */
package com.alsania.domain;

import org.json.JSONObject;

public class PrettyBean {
    private int uid;//靓号uid

    private int adminPropId;
    private String name;
    private String icon;
    private int price;
    private int duration;//时长
    private String screenUrl;//标靓图
    /**
     * deadline and duration are plain ints as received. Nothing here converts their units or
     * compares deadline with the current time.
     */
    private int deadline;//到期时间
    private int renewPrice;//续费价格
    private int status;//是否在用 1：正在使用 0：不在使用

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getAdminPropId() {
        return adminPropId;
    }

    public void setAdminPropId(int adminPropId) {
        this.adminPropId = adminPropId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getScreenUrl() {
        return screenUrl;
    }

    public void setScreenUrl(String screenUrl) {
        this.screenUrl = screenUrl;
    }

    public int getDeadline() {
        return deadline;
    }

    public void setDeadline(int deadline) {
        this.deadline = deadline;
    }

    public int getRenewPrice() {
        return renewPrice;
    }

    public void setRenewPrice(int renewPrice) {
        this.renewPrice = renewPrice;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Reads nothing from this instance and returns a new PrettyBean, so any instance can serve as
     * the caller, e.g. new PrettyBean().jsonToBean(obj). Missing int keys give 0 and missing
     * string keys give an empty string, so a missing status reads as 0, not in use per the field's
     * comment. A null jsonObject throws NullPointerException at the first lookup.
     */
    public PrettyBean jsonToBean(JSONObject jsonObject) {

        PrettyBean prettyBean = new PrettyBean();
        prettyBean.setUid(jsonObject.optInt("uid"));
        prettyBean.setAdminPropId(jsonObject.optInt("adminPropId"));
        prettyBean.setName(jsonObject.optString("name"));
        prettyBean.setIcon(jsonObject.optString("icon"));
        prettyBean.setPrice(jsonObject.optInt("price"));
        prettyBean.setDuration(jsonObject.optInt("duration"));
        prettyBean.setScreenUrl(jsonObject.optString("screenUrl"));
        prettyBean.setDeadline(jsonObject.optInt("deadline"));
        prettyBean.setRenewPrice(jsonObject.optInt("renewPrice"));
        prettyBean.setStatus(jsonObject.optInt("status"));
        return prettyBean;
    }

}
