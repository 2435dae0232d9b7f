/*
 * Animates a view's layout height from one value to another, updating the layout params and
 * requesting a new layout on every animation frame.
 */
package com.alsania.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ResizeAnimation extends Animation {
    private View view;
    private int startHeight;
    private int deltaHeight;

    public ResizeAnimation(View v) {
        view = v;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The height is linear in interpolated time. For 100 to 300 at 0.5 it is 200. setParams
        // must be called before the animation starts, or both values stay 0 and the height
        // collapses to 0.
        view.getLayoutParams().height = (int) (startHeight + deltaHeight * interpolatedTime);
        view.requestLayout();
    }

    public void setParams(int heightFrom, int heightTo) {
        startHeight = heightFrom;
        deltaHeight = heightTo - heightFrom;
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
