/*
 * Stand-in for Volley's NetworkImageView (the project's customised Volley is not served): an
 * ImageView that shows the image at a URL through the given ImageLoader.
 */
package com.android.volley.toolbox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NetworkImageView extends ImageView {
    public NetworkImageView(Context context) {
        super(context);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageUrl(String url, ImageLoader imageLoader) {
        if (url == null || url.length() == 0) {
            setImageBitmap(null);
            return;
        }
        imageLoader.displayImage(url, this);
    }
}
