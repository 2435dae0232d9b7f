/*
 * Holds a decoded bitmap with its optional nine-patch chunk and turns them into a
 * NinePatchDrawable; a missing bitmap gives no drawable.
 */
package com.alsania.ninePicTools;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

/**
 * This class is used to return the result of an image loading request.
 */
public class ImageLoadingResult {
    public final Bitmap bitmap;
    public final NinePatchChunk chunk;

    /**
     * Protected, so only this package or subclasses create results; both fields stay fixed
     * afterwards.
     */
    protected ImageLoadingResult(Bitmap bitmap, NinePatchChunk chunk) {
        this.bitmap = bitmap;
        this.chunk = chunk;
    }

    public NinePatchDrawable getNinePatchDrawable(Resources resources, String name) {
        if (this.bitmap == null) {
            return null;
        } else {
            // A missing chunk still yields a drawable, built with null chunk data and zero
            // padding.
            if (this.chunk == null) {
                return new NinePatchDrawable(resources, this.bitmap, null, new Rect(), name);
            } else {
                return new NinePatchDrawable(resources, this.bitmap, this.chunk.toBytes(), this.chunk.padding, name);
            }
        }
    }
}
