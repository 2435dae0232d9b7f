/*
 * Holds one purchasable product and offers two static factories that read different JSON shapes.
 * jsonToPosterInfo fills the full listing from lower-case and snake-case keys, while parseData
 * fills only productId and type from camel-case keys. Both return null for a null string. Both
 * return an object with default values when the text is not valid JSON.
 */
package com.alsania.domain;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductInfo {
    private int money;
    private int spend;
    private String button;
    private int subcategory;
    private String description;
    private String image;
    private String name;
    private int productId;
    private String IAPProductId;
    private int usedNum;
    private int type;
    private int vote_num;
    /**
     * isFree and jsk_desc are public and neither factory sets them, so they stay false and null
     * unless a caller assigns them directly.
     */
    public boolean isFree;
    public String jsk_desc;

    /**
     * Some keys differ from the field names: "productid", "descr", "usednum" and "iap_product_id"
     * feed productId, description, usedNum and IAPProductId. Missing ints become 0 and missing
     * strings become empty strings, since only the JSONObject constructor can throw.
     */
    public static ProductInfo jsonToPosterInfo(String jString) {

        if (jString != null) {
            JSONObject jsonObject;
            ProductInfo productInfo = new ProductInfo();
            try {
                jsonObject = new JSONObject(jString);

                productInfo.setProductId(jsonObject.optInt("productid"));
                productInfo.setName(jsonObject.optString("name"));
                productInfo.setImage(jsonObject.optString("image"));
                productInfo.setDescription(jsonObject.optString("descr"));
                productInfo.setUsedNum(jsonObject.optInt("usednum"));
                productInfo.setIAPProductId(jsonObject.optString("iap_product_id"));
                productInfo.setButton(jsonObject.optString("button"));
                productInfo.setSpend(jsonObject.optInt("spend"));
                productInfo.setType(jsonObject.optInt("type"));
                productInfo.setMoney(jsonObject.optInt("money"));
                productInfo.setVote_num(jsonObject.optInt("vote_num"));
                productInfo.setSubcategory(jsonObject.optInt("subcategory"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return productInfo;
        }
        return null;
    }

    /**
     * Reads the camel-case "productId" key, so a payload using the lower-case "productid" that
     * jsonToPosterInfo reads gives productId 0 here. Every field other than productId and type
     * keeps its default.
     */
    public static ProductInfo parseData(String jString){

        if (jString!=null){
            JSONObject jsonObject;
            ProductInfo productInfo = new ProductInfo();
            try {
                jsonObject = new JSONObject(jString);
                productInfo.setProductId(jsonObject.optInt("productId"));
                productInfo.setType(jsonObject.optInt("type"));

            }catch (JSONException e){
                e.printStackTrace();
            }
            return productInfo;
        }
        return null;
    }

    public int getSubcategory() {
        return subcategory;
    }

    public void setSubcategory(int subcategory) {
        this.subcategory = subcategory;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public int getVote_num() {
        return vote_num;
    }

    public void setVote_num(int vote_num) {
        this.vote_num = vote_num;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getUsedNum() {
        return usedNum;
    }

    public void setUsedNum(int usedNum) {
        this.usedNum = usedNum;
    }

    public String getIAPProductId() {
        return IAPProductId;
    }

    public void setIAPProductId(String IAPProductId) {
        this.IAPProductId = IAPProductId;
    }

    public int getSpend() {
        return spend;
    }

    public void setSpend(int spend) {
        this.spend = spend;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
