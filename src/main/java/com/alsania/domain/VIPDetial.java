/*
 * Builds one VIP level's details from JSON: level number, name and image, then a list of VPerm
 * entries from perms and a list of VProduct entries from products. Returns null only for a null
 * string; malformed JSON gives an instance whose fields are all at their defaults.
 */
package com.alsania.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VIPDetial {
    private int vip;
    private String name;
    private String vimage;
    private List<VPerm> perms;
    private List<VProduct> products;

    public static VIPDetial jsonToBean(String str) {
        VIPDetial vipDetial = null;
        if (str != null) {
            vipDetial = new VIPDetial();
            try {
                JSONObject jb = new JSONObject(str);

                vipDetial.setVip(jb.optInt("vip"));
                vipDetial.setName(jb.optString("name"));
                vipDetial.setVimage(jb.optString("vimage"));

                JSONArray ja = jb.optJSONArray("perms");
                // Lists are set only for a non-empty array, so perms and products stay null, never
                // empty, when the key is missing, not an array or empty.
                if (ja != null && ja.length() > 0) {
                    List<VPerm> vPerms = new ArrayList<>();
                    JSONObject job;
                    for (int i = 0, cnt = ja.length(); i < cnt; i++) {
                        // Each array element must be a JSON object; a non-object element makes
                        // optJSONObject return null and the next line throw NullPointerException.
                        job = ja.optJSONObject(i);
                        // Arguments go to VPerm as p_image, p_des, p_name in that order; missing
                        // keys become empty strings.
                        vPerms.add(new VPerm(job.optString("p_image"),
                                job.optString("p_des"),
                                job.optString("p_name")));
                    }
                    vipDetial.setPerms(vPerms);
                }

                ja = jb.optJSONArray("products");
                if (ja != null && ja.length() > 0) {
                    List<VProduct> vProducts = new ArrayList<>();
                    JSONObject job;
                    for (int i = 0, cnt = ja.length(); i < cnt; i++) {
                        job = ja.optJSONObject(i);
                        // VProduct receives productid, name, spend, renew_price, iap_product_id
                        // and duration in this order; missing numbers become 0 and missing strings
                        // empty.
                        vProducts.add(new VProduct(job.optInt("productid"),
                                job.optString("name"),
                                job.optInt("spend"),
                                job.optInt("renew_price"),
                                job.optString("iap_product_id"),
                                job.optInt("duration")));
                    }
                    vipDetial.setProducts(vProducts);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return vipDetial;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVimage() {
        return vimage;
    }

    public void setVimage(String vimage) {
        this.vimage = vimage;
    }

    public List<VPerm> getPerms() {
        return perms;
    }

    public void setPerms(List<VPerm> perms) {
        this.perms = perms;
    }

    public List<VProduct> getProducts() {
        return products;
    }

    public void setProducts(List<VProduct> products) {
        this.products = products;
    }
}
