/*
 * A picture for an overlay (watermark): the bitmap, the size it is drawn at and its margins from the top
 * right corner, in pixels.
 */
package com.media.laifeng.video.filter;

import android.graphics.Bitmap;

public class ImageInfo {
    public final Bitmap bitmap;
    public final int width;
    public final int height;
    public int marginTop;
    public int marginRight;

    public ImageInfo(Bitmap bitmap, int width, int height) {
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
    }

    public void setMarginTRPx(int top, int right) {
        marginTop = top;
        marginRight = right;
    }
}
