/*
 * An overlay that shows one fixed picture.
 */
package com.media.laifeng.video.filter;

public class StaticImgTxt extends ImgTxtBase {
    private ImageInfo imageInfo;

    public void setImageInfo(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
    }

    @Override
    public ImageInfo getImageInfo() {
        return imageInfo;
    }
}
