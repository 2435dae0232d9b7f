/*
 * Stand-in for the Cocos2d-x engine's GL view: a transparent surface that draws nothing (there is no
 * renderer) and passes touches on unless the activity asks it to handle them.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.MotionEvent;
import android.view.SurfaceView;

public class Cocos2dxGLSurfaceView extends SurfaceView {
    private boolean mShouldHandleTouch = true;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        setZOrderMediaOverlay(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
    }

    void setShouldHandleTouch(boolean handle) {
        mShouldHandleTouch = handle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mShouldHandleTouch;
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
