/*
 * Holds one gift's display and send data and builds lists of gifts from a JSON array. The adapters
 * use state as a selection flag, 0 or 1, and reset it whenever pages are rebuilt or a gift is
 * clicked. jsonToArrayList fills every field except animType, picName and state, which keep their
 * defaults.
 */
package gift.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

//直播礼物类
public class SJChatGiftBean implements Serializable {

    /**
     * Fixed serialization id; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 4L;

    private String name;
    /**
     * Shown as-is in the price text and never parsed here.
     */
    private String price;
    /**
     * Kept as a string; the grid click parses it with Integer.parseInt, and selection compares it
     * with the manager's current id in decimal.
     */
    private String id;
    private String viewUrl;
    private String animType;
    private int giftNum;
    private String note;
    private String picName;
    private int bannerTemplateId;
    private String pic_url;
    private String originalUrl;
    /**
     * Filled from the JSON subcategory key and passed to the manager on click.
     */
    private int type;
    /**
     * 0 for unselected and 1 for selected, as written by the adapters.
     */
    private int state;

    public SJChatGiftBean() {
        state = 0;
    }


    public String getViewUrl() {
        return viewUrl;
    }

    public void setViewUrl(String viewUrl) {
        this.viewUrl = viewUrl;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * 获取礼物价格
     */
    public String getPrice() {
        return price;
    }

    /**
     * 设置 礼物价格
     *
     * @param price
     */
    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * 获取 礼物名称
     */
    public String getName() {
        return name;
    }

    /**
     * 设置 礼物名称
     *
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getAnimType() {
        return animType;
    }

    public void setAnimType(String animType) {
        this.animType = animType;
    }

    public String getPicName() {
        return picName;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public int getBannerTemplateId() {
        return bannerTemplateId;
    }

    public void setBannerTemplateId(int bannerTemplateId) {
        this.bannerTemplateId = bannerTemplateId;
    }

    public static ArrayList<SJChatGiftBean> jsonToArrayList(JSONArray giftList) {
        ArrayList<SJChatGiftBean> giftBeanArrayList = new ArrayList<>();
        // A null or empty array yields an empty list, never null.
        if (null != giftList && giftList.length() > 0) {
            for (int i = 0; i < giftList.length(); i++) {
                SJChatGiftBean bean = new SJChatGiftBean();
                // optJSONObject gives null for an element that isn't an object, and the next line
                // then throws NullPointerException.
                JSONObject obj = giftList.optJSONObject(i);
                // Missing string keys take optString's default and missing int keys become 0, so
                // an absent gift_num leaves no count badge.
                bean.setNote(obj.optString("note"));
                // The JSON key giftid maps to id, and subcategory maps to type below.
                bean.setId(obj.optString("giftid"));
                bean.setPrice(obj.optString("price"));
                bean.setName(obj.optString("name"));
                bean.setViewUrl(obj.optString("viewUrl"));
                bean.setPic_url(obj.optString("pic_url"));
                bean.setGiftNum(obj.optInt("gift_num"));
                bean.setOriginalUrl(obj.optString("originalUrl"));
                bean.setType(obj.optInt("subcategory"));
                bean.setBannerTemplateId(obj.optInt("bannerTemplateId"));
                giftBeanArrayList.add(bean);
            }
        }
        return giftBeanArrayList;
    }

}
