/*
 * Volley listener that rounds a downloaded bitmap and sets it on its ImageView. The constructor
 * used decides which rounding applies.
 */
package com.alsania.utils;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

public class ImageLoadingListenerForRound implements ImageLoader.ImageListener{

    private ImageView iv;
    /**
     * Divisor of the bitmap width. When positive, it overrides roundPx.
     */
    private int index;
    private int roundPx;
    private int mViewWidth;

    public ImageLoadingListenerForRound(ImageView iv) {
        super();
        this.iv = iv;
    }

    public ImageLoadingListenerForRound(ImageView iv, int index) {
        super();
        this.iv = iv;
        this.index = index;
    }

    public ImageLoadingListenerForRound(ImageView iv, int viewWidth, int roundPx) {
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
        // index takes priority: with a 200-pixel-wide bitmap and index 4, roundAndScale gets 200/4
        // = 50. With neither index nor roundPx set, it gets 0.0F. Errors leave the view as it was.
        if (container.getBitmap() == null) return;
        if (index > 0) { 
            iv.setImageBitmap(Utils.roundAndScale(container.getBitmap(), container.getBitmap().getWidth() / index));
        } else if (roundPx > 0) {
            iv.setImageBitmap(Utils.roundAndScale(container.getBitmap(), mViewWidth, roundPx));
        } else { 
            iv.setImageBitmap(Utils.roundAndScale(container.getBitmap(), 0.0F));
        }
    }

}
