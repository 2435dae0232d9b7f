/*
 * Volley listener that passes each downloaded bitmap through Utils.roundAndSquare with the given
 * view width and corner radius, then shows the result. A failed load leaves the view unchanged.
 */
package com.alsania.utils;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

public class ImageLoadingListenerForRoundSquare implements ImageLoader.ImageListener{

    private ImageView iv;
    private int roundPx;
    private int mViewWidth;

    public ImageLoadingListenerForRoundSquare(ImageView iv, int viewWidth, int roundPx) {
        super();
        this.iv = iv;
        this.mViewWidth = viewWidth;
        this.roundPx = roundPx;
    }

    @Override
    public void onErrorResponse(VolleyError arg0) {
    }
    @Override
    public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
        if (container.getBitmap() == null) return;
            iv.setImageBitmap(Utils.roundAndSquare(container.getBitmap(), mViewWidth, roundPx));
    }
}
