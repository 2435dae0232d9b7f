/*
 * Glide target that sets a loaded Drawable as the background of any View, for loads that pass it
 * through a builder's setTarget(Target).
 */
package com.renmezo.glide;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class GlideBackgroundTarget extends SimpleTarget<Drawable> {

    private View targetView;

    public GlideBackgroundTarget(View targetView) {
        this.targetView = targetView;
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        // setBackground exists from API 16; older devices use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.targetView.setBackground(resource);
        } else {
            this.targetView.setBackgroundDrawable(resource);
        }
    }
}
