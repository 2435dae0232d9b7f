/*
 * Stand-in for PhotoView (com.github.chrisbanes; served only by jitpack): the app's own zoomable
 * ImageViewTouch (two-finger and double-tap zoom, drag), whose single tap performs a click.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import com.alsania.utils.zoom.ImageViewTouch;

public class PhotoView extends ImageViewTouch {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleTapListener(new OnImageViewTouchSingleTapListener() {
            @Override
            public void onSingleTapConfirmed() {
                performClick();
            }
        });
    }
}
