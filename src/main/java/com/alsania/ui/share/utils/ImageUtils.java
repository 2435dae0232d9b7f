/*
 * Image helpers for sharing: loads a network picture as a Bitmap (blocking; call it off the UI
 * thread), or null when it cannot be loaded.
 */
package com.alsania.ui.share.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;

public class ImageUtils {

    public static Bitmap getBitmap(Context context, String url) {
        try {
            return Glide.with(context.getApplicationContext()).asBitmap().load(url).submit().get();
        } catch (Exception e) {
            return null;
        }
    }
}
