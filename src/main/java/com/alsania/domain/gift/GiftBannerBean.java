/*
 * Mutable holder for one gift banner: two image strings, two text lines, a url and a gift id, each
 * set and read through plain accessors with no checks.
 */
package com.alsania.domain.gift;

/***
 * 礼物banner数据
 */
public class GiftBannerBean {
    private String bg;
    private String avatar;
    /**
     * upperText and lowerText are CharSequence rather than String, so they can carry styled or
     * mutable text; if a caller stores a mutable sequence and later changes it, this bean returns
     * the changed text.
     */
    private CharSequence upperText;
    private CharSequence lowerText;
    private String url;
    /**
     * giftId stays 0 until set.
     */
    private int giftId;

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public CharSequence getUpperText() {
        return upperText;
    }

    public void setUpperText(CharSequence upperText) {
        this.upperText = upperText;
    }

    public CharSequence getLowerText() {
        return lowerText;
    }

    public void setLowerText(CharSequence lowerText) {
        this.lowerText = lowerText;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }
}
