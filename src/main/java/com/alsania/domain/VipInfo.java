/*
 * Builds one VIP package offer from a JSON string. Each key is copied only when present and not
 * JSON null, so absent keys leave ints at 0 and strings at null, and the btn key fills btnText.
 */
package com.alsania.domain;

import org.json.JSONException;
import org.json.JSONObject;

public class VipInfo {
    private int productid;//产品ID
    private String vimage;//套餐图片url
    private int type;
    private int day;
    private int money;
    private String btnText;
    private String v_des;
    private int spend;

    public static VipInfo jsonToBean(String str) {
        VipInfo vipInfo = null;
        if (str != null) {
            try {
                // The instance is created before parsing, so malformed JSON returns an empty
                // VipInfo rather than null; only a null string returns null.
                vipInfo = new VipInfo();
                JSONObject jb = new JSONObject(str);

                // Numbers are read as text and parsed, so 30 and "30" both give 30, but "30.5" or
                // "" throws NumberFormatException, which is caught below along with JSONException.
                if (!jb.isNull("productid"))
                    vipInfo.setProductid(Integer.parseInt(jb.optString("productid")));
                if (!jb.isNull("vimage"))
                    vipInfo.setVimage(jb.optString("vimage"));
                if (!jb.isNull("type"))
                    vipInfo.setType(Integer.parseInt(jb.optString("type")));
                if (!jb.isNull("day"))
                    vipInfo.setDay(Integer.parseInt(jb.optString("day")));
                if (!jb.isNull("money"))
                    vipInfo.setMoney(Integer.parseInt(jb.optString("money")));
                if (!jb.isNull("btn"))
                    vipInfo.setBtnText(jb.optString("btn"));
                // v_des, like vimage and btn, is kept as a raw string, so unlike the numeric keys
                // it cannot fail to parse.
                if (!jb.isNull("v_des"))
                    vipInfo.setV_des(jb.optString("v_des"));
                if (!jb.isNull("spend"))
                    vipInfo.setSpend(Integer.parseInt(jb.optString("spend")));
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return vipInfo;
    }

    public int getProductid() {
        return productid;
    }

    public void setProductid(int productid) {
        this.productid = productid;
    }

    public String getVimage() {
        return vimage;
    }

    public void setVimage(String vimage) {
        this.vimage = vimage;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public String getV_des() {
        return v_des;
    }

    public void setV_des(String v_des) {
        this.v_des = v_des;
    }

    public int getSpend() {
        return spend;
    }

    public void setSpend(int spend) {
        this.spend = spend;
    }
}
