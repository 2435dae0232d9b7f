/*
 * An overlay drawn over the video by PeiShiEffect, named so that it can be replaced or removed.
 */
package com.media.laifeng.video.filter;

public abstract class ImgTxtBase {
    private String txtName;

    public String getTxtName() {
        return txtName;
    }

    public void setTxtName(String txtName) {
        this.txtName = txtName;
    }

    /**
     * The picture to draw now, or null.
     */
    public abstract ImageInfo getImageInfo();
}
