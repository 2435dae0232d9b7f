/*
 * Glide transformation that blurs a picture: scaled down by sampling, then box-blurred with the
 * given radius (room background behind the video).
 */
package com.renmezo.glide.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * The result size depends only on the source size and sampling; outWidth and outHeight are not
 * read.
 */
public class BlurTransformation extends BitmapTransformation {
    private final int radius;
    private final int sampling;

    public BlurTransformation(int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // A 1000×600 source with sampling 4 gives 250×150. Sampling is an integer divisor and must
        // be at least 1, and the max keeps tiny sources at one pixel.
        int w = Math.max(1, toTransform.getWidth() / sampling), h = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap bitmap = pool.get(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The canvas scale shrinks the whole source into the small bitmap, and the filter flag
        // smooths the downscale.
        canvas.scale(1f / sampling, 1f / sampling);
        canvas.drawBitmap(toTransform, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        int[] px = new int[w * h], out = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            // horizontal pass, then vertical pass (transposed indices)
            for (int y = 0; y < (pass == 0 ? h : w); y++) {
                for (int x = 0; x < (pass == 0 ? w : h); x++) {
                    int a = 0, r = 0, g = 0, b = 0, n = 0;
                    // The window is 2·radius+1 pixels wide. Neighbours past the edge are skipped
                    // and n counts only the pixels read, so at x = 0 with radius 2 the mean is
                    // over 3 pixels. n is never zero, since k = 0 is always in range.
                    for (int k = -radius; k <= radius; k++) {
                        int xx = x + k;
                        if (xx < 0 || xx >= (pass == 0 ? w : h)) continue;
                        // In the second pass y walks columns and x walks rows, so px[xx * w + y]
                        // reads down column y.
                        int c = pass == 0 ? px[y * w + xx] : px[xx * w + y];
                        a += c >>> 24; r += c >> 16 & 0xff; g += c >> 8 & 0xff; b += c & 0xff; n++;
                    }
                    out[pass == 0 ? y * w + x : x * w + y] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
                }
            }
            // The swap lets the next pass read this pass's output; after two passes px holds the
            // result, and every slot of out is rewritten in each pass.
            int[] t = px; px = out; out = t;
        }
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Radius and sampling enter the key so blurs with different settings do not share disk
        // cache entries.
        messageDigest.update(("com.renmezo.glide.transform.BlurTransformation" + radius + sampling).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        // equals and hashCode compare the same two fields, which Glide's memory cache uses to
        // match transformations.
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius && ((BlurTransformation) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        return ("BlurTransformation" + radius + sampling).hashCode();
    }
}
