/*
 * What a share platform sends: title, text, link, a network image or a local image file (or a
 * list of images for Qzone) and the app's name.
 */
package com.alsania.ui.share.beans;

import java.util.ArrayList;

public class ShareInfoEntity {
    private String title;
    private String content;
    private String targetUrl;
    private String imageUrl;
    private String imageLocalUrl;
    private ArrayList<String> imageList;
    private String appName;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageLocalUrl() {
        return imageLocalUrl;
    }

    public void setImageLocalUrl(String imageLocalUrl) {
        this.imageLocalUrl = imageLocalUrl;
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
