/*
 * Stand-in for the Weibo SDK 4.x API (com.sina.weibo.sdk; the served 11.x has another API): the picture of a
 * post, as a file path or a bitmap.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
    public String imagePath;
    public Bitmap bitmap;

    public void setImageObject(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
