/*
 * Serializable holder for a poster's action, pull image, background colour text, and a flag for
 * whether a second poster exists.
 */
package com.alsania.domain;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Changing fields can
 * then stop older serialized copies from being read.
 */
public class SecondPoster implements Serializable {
    private String action;
    private String pullImage;
    private String backColor;
    private boolean hasSecond;
    public String getAction() {
        return action;
    }
    public void setAction(String action) {
        this.action = action;
    }
    public String getPullImage() {
        return pullImage;
    }
    public void setPullImage(String pullImage) {
        this.pullImage = pullImage;
    }
    public String getBackColor() {
        return backColor;
    }
    public void setBackColor(String backColor) {
        this.backColor = backColor;
    }
    public boolean isHasSecond() {
        return hasSecond;
    }
    public void setHasSecond(boolean hasSecond) {
        this.hasSecond = hasSecond;
    }
}
