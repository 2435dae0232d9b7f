/*
 * Stand-in for the SVGA player (com.opensource.svgaplayer; served only by jitpack): images that
 * replace a movie's own ones by key, fetched from their URL in the background.
 */
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SVGADynamicEntity {
    final Map<String, Bitmap> dynamicImages = new ConcurrentHashMap<>();

    /** Fetches the image at url and shows it in place of the image forKey once it has arrived. */
    public void setDynamicImage(final String url, final String forKey) {
        if (url == null || url.length() == 0) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        dynamicImages.put(forKey, bitmap);
                    }
                } catch (Exception ignored) {
                    // The movie keeps its own image for this key.
                }
            }
        }, "SVGADynamicEntity").start();
    }
}
