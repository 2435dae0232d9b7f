/*
 * Holds one prop item's listing data and builds it from JSON through the static jsonToBean, which
 * accepts either of two key names for price and for VIP level. equals and hashCode use the same
 * thirteen fields, so instances behave consistently as hash keys and in value comparisons.
 * duration and renew_price are left out of both. The class is Serializable with a fixed id.
 */
package com.alsania.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PropInfo implements Serializable {

    /**
     * 序列化id
     */
    private static final long serialVersionUID = 1111L;
    private int admin_pid;
    private String name;
    private String image;
    private int spend;
    private String descr;
    private int valid;
    private String unit;
    private int category;
    private int sub_category;
    private int vip_level;
    private int own_num;
    private String recent_num;
    private String preview_image;
    private int duration;
    private int renew_price;

    /**
     * Returns null only for a null string. Invalid JSON yields a bean with default values, because
     * the opt lookups after the constructor never throw.
     */
    public static PropInfo jsonToBean(String jString) {

        if (jString != null) {
            PropInfo bean = new PropInfo();
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(jString);
                bean.setAdmin_pid(jsonObject.optInt("admin_pid"));
                bean.setName(jsonObject.optString("name"));
                bean.setImage(jsonObject.optString("image"));
                // isNull is true when "money" is absent or JSON null. So {"money":50,"spend":30}
                // gives spend 50, while {"spend":30} or {"money":null,"spend":30} gives 30. With
                // neither key, spend is 0.
                if (jsonObject.isNull("money")) {
                    bean.setSpend(jsonObject.optInt("spend"));
                } else {
                    bean.setSpend(jsonObject.optInt("money"));
                }

                bean.setRenew_price(jsonObject.optInt("renew_price"));
                bean.setDescr(jsonObject.optString("descr"));
                bean.setValid(jsonObject.optInt("valid"));
                bean.setUnit(jsonObject.optString("unit"));
                bean.setCategory(jsonObject.optInt("category"));
                bean.setSub_category(jsonObject.optInt("sub_category"));
                // The same fallback applies to VIP level: "vip_level" wins when present, otherwise
                // "vip_allowed" is used, and the value is 0 when both are missing.
                if (jsonObject.isNull("vip_level")) {
                    bean.setVip_level(jsonObject.optInt("vip_allowed"));
                } else {
                    bean.setVip_level(jsonObject.optInt("vip_level"));
                }
                bean.setOwn_num(jsonObject.optInt("own_num"));
                bean.setRecent_num(jsonObject.optString("recent_num"));
                bean.setPreview_image(jsonObject.optString("preview_image"));
                bean.setDuration(jsonObject.optInt("duration"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return bean;
        }
        return null;
    }

    public int getAdmin_pid() {
        return admin_pid;
    }

    public void setAdmin_pid(int admin_pid) {
        this.admin_pid = admin_pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getSpend() {
        return spend;
    }

    public void setSpend(int spend) {
        this.spend = spend;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public int getValid() {
        return valid;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getSub_category() {
        return sub_category;
    }

    public void setSub_category(int sub_category) {
        this.sub_category = sub_category;
    }

    public int getVip_level() {
        return vip_level;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }

    public int getOwn_num() {
        return own_num;
    }

    public void setOwn_num(int own_num) {
        this.own_num = own_num;
    }

    public String getRecent_num() {
        return recent_num;
    }

    public void setRecent_num(String recent_num) {
        this.recent_num = recent_num;
    }

    public String getPreview_image() {
        return preview_image;
    }

    public void setPreview_image(String preview_image) {
        this.preview_image = preview_image;
    }

    /**
     * Combines the fields that equals compares using the multiplier 31, with null strings counting
     * as 0. For example, starting from 1, admin_pid 5 gives 31*1+5=36, then category 2 gives
     * 31*36+2=1118, and int overflow simply wraps. Keep this field list identical to the one in
     * equals so equal objects keep equal hash codes.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + admin_pid;
        result = prime * result + category;
        result = prime * result + ((descr == null) ? 0 : descr.hashCode());
        result = prime * result + ((image == null) ? 0 : image.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + own_num;
        result = prime * result + ((preview_image == null) ? 0 : preview_image.hashCode());
        result = prime * result + ((recent_num == null) ? 0 : recent_num.hashCode());
        result = prime * result + spend;
        result = prime * result + sub_category;
        result = prime * result + ((unit == null) ? 0 : unit.hashCode());
        result = prime * result + valid;
        result = prime * result + vip_level;
        return result;
    }

    /**
     * Uses getClass rather than instanceof, so a subclass instance never equals a PropInfo.
     * Strings are compared null-safely: two nulls match, but a null and a value do not. Two props
     * that differ only in duration or renew_price count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        PropInfo other = (PropInfo) obj;
        if (admin_pid != other.admin_pid)
            return false;
        if (category != other.category)
            return false;
        if (descr == null) {
            if (other.descr != null)
                return false;
        } else if (!descr.equals(other.descr))
            return false;
        if (image == null) {
            if (other.image != null)
                return false;
        } else if (!image.equals(other.image))
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        if (own_num != other.own_num)
            return false;
        if (preview_image == null) {
            if (other.preview_image != null)
                return false;
        } else if (!preview_image.equals(other.preview_image))
            return false;
        if (recent_num == null) {
            if (other.recent_num != null)
                return false;
        } else if (!recent_num.equals(other.recent_num))
            return false;
        if (spend != other.spend)
            return false;
        if (sub_category != other.sub_category)
            return false;
        if (unit == null) {
            if (other.unit != null)
                return false;
        } else if (!unit.equals(other.unit))
            return false;
        if (valid != other.valid)
            return false;
        return vip_level == other.vip_level;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getRenew_price() {
        return renew_price;
    }

    public void setRenew_price(int renew_price) {
        this.renew_price = renew_price;
    }

}
