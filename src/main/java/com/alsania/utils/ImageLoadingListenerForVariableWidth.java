/*
 * Volley listener that fixes an ImageView's height and sets its width from the bitmap's aspect
 * ratio by editing the layout params captured at construction.
 */
package com.alsania.utils;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

public class ImageLoadingListenerForVariableWidth implements ImageLoader.ImageListener {
    private ViewGroup.LayoutParams mParams;
    private int mHeight ;
    private ImageView mImageView;
    private static final int DEFAULT_IMG_HEIGHT =DensityUtil.dip2px(15.0F);

    public ImageLoadingListenerForVariableWidth(ImageView imageView, int height){
        mImageView = imageView;
        mParams = mImageView.getLayoutParams();
        // The height defaults to 15 dp. Only a positive argument overrides it, so the one-argument
        // constructor's 0 keeps the default.
        mHeight = DEFAULT_IMG_HEIGHT;
        if(height>0)
        mHeight = height;
    }

    public ImageLoadingListenerForVariableWidth(ImageView imageView) {
        this(imageView, 0);
    }

    @Override
    public void onErrorResponse(VolleyError arg0) {
        // On failure the view becomes a square with sides equal to the target height.
        mParams.width = mHeight;
        mParams.height = mHeight;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
        // Returns without changes when no bitmap has arrived.
        if (container == null || container.getBitmap() == null)
            return;
        mParams.height = mHeight;
        // Multiplies before dividing in int math: a 90x30 bitmap at height 45 gets width 90*45/30
        // = 135.
        mParams.width = (container.getBitmap().getWidth() * mHeight / container
                .getBitmap().getHeight());
        mImageView.setImageBitmap(container.getBitmap());
    }
}
