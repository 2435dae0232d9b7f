/*
 * Stand-in for the project's customised Volley ImageLoader (getInstance, displayImage,
 * displayShowImage, clearDiscCache), which no registry serves. The loading itself is handed on to
 * Glide; results reach the view, or the caller's ImageListener (with the bitmap at its own size),
 * on the main thread.
 */
package com.android.volley.toolbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.Map;
import java.util.WeakHashMap;

public class ImageLoader {
    private static ImageLoader sInstance;
    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /** The listener-driven load still pending for each view, cancelled when the view is reused. */
    private final Map<ImageView, CustomTarget<Bitmap>> mPending = new WeakHashMap<>();

    /** Called back once the bitmap arrives (never with a null bitmap) or the load fails. */
    public interface ImageListener {
        void onResponse(ImageContainer response, boolean isImmediate);

        void onErrorResponse(VolleyError error);
    }

    /** Holds the loaded bitmap. */
    public static class ImageContainer {
        private final Bitmap mBitmap;

        ImageContainer(Bitmap bitmap) {
            mBitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return mBitmap;
        }
    }

    private ImageLoader(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ImageLoader(context);
        }
        return sInstance;
    }

    /** Shows the image at url in view. */
    public void displayImage(String url, ImageView view) {
        displayImage(url, view, 0, null);
    }

    /** Shows defaultResId in view until the image arrives, and keeps it when the load fails. */
    public void displayImage(String url, ImageView view, int defaultResId) {
        displayImage(url, view, defaultResId, null);
    }

    /** Hands the loaded bitmap to listener, which puts it into the view itself. */
    public void displayImage(String url, ImageView view, ImageListener listener) {
        displayImage(url, view, 0, listener);
    }

    /** Hands the bitmap at its own size to listener, which sizes the view from it. */
    public void displayShowImage(String url, ImageView view, ImageListener listener) {
        displayImage(url, view, 0, listener);
    }

    /** Empties the disk cache of loaded images; call it off the main thread. */
    public void clearDiscCache(Context context) {
        Glide.get(mContext).clearDiskCache();
    }

    public void displayImage(final String url, final ImageView view, final int defaultResId,
                             final ImageListener listener) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    displayImage(url, view, defaultResId, listener);
                }
            });
            return;
        }
        if (view == null) {
            return;
        }
        CustomTarget<Bitmap> previous = mPending.remove(view);
        if (previous != null) {
            Glide.with(mContext).clear(previous);
        }
        if (listener == null) {
            RequestBuilder<Drawable> request = Glide.with(mContext).load(url);
            if (defaultResId != 0) {
                request = request.placeholder(defaultResId).error(defaultResId);
            }
            request.into(view);
            return;
        }
        if (defaultResId != 0) {
            view.setImageResource(defaultResId);
        }
        if (url == null || url.length() == 0) {
            listener.onErrorResponse(new VolleyError("empty image url"));
            return;
        }
        CustomTarget<Bitmap> target = new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                mPending.remove(view);
                listener.onResponse(new ImageContainer(resource), false);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                mPending.remove(view);
                listener.onErrorResponse(new VolleyError("image load failed: " + url));
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        };
        mPending.put(view, target);
        Glide.with(mContext).asBitmap().load(url).into(target);
    }
}
