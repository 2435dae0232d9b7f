/*
 * Wraps an animated GIF so several views can share one drawable instance. Each view registers
 * through addCallback, and every frame invalidation the GIF reports is forwarded to all registered
 * callbacks. On the first registration the inner CallBack becomes the drawable's single
 * Drawable.Callback. The weak map lets a view that is no longer referenced drop out without an
 * explicit removal. Scheduling requests are ignored; only invalidation is forwarded.
 */
package chat.Emoji.SJEmoji.bean;

import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.util.WeakHashMap;

import pl.droidsonroids.gif.GifDrawable;

/**
 * GIF动图表情
 */
public class RefreshGifDrawable extends GifDrawable implements RefreshableDrawable, Drawable.Callback {


    /**
     * Kept in a field because Drawable.setCallback holds only a weak reference; without this
     * strong reference the forwarder could be collected and frames would stop reaching the views.
     */
    private CallBack callBack;
    /**
     * Maps each registered callback to the number of times it was added; a weak key disappears
     * once its callback is no longer reachable elsewhere.
     */
    private WeakHashMap<Callback, Integer> callbackWeakHashMap;

    public RefreshGifDrawable(AssetManager assets, String assetName) throws IOException {
        super(assets, assetName);
        callBack = new CallBack();
    }

    public RefreshGifDrawable(String filePath) throws IOException {
        super(filePath);
        callBack = new CallBack();
    }

    /**
     * Average milliseconds per frame: a 2000 ms GIF with 40 frames gives 50.
     */
    public int getInterval() {
        return getDuration() / getNumberOfFrames();
    }


    @Override
    public void addCallback(Callback callback) {
        if(callbackWeakHashMap == null) {
            callbackWeakHashMap = new WeakHashMap<>();

            setCallback(callBack);
        }

        // Registrations are counted, so a view added twice needs two removeCallback calls before
        // it stops receiving invalidations.
        if(!containsCallback(callback)) {
            callbackWeakHashMap.put(callback, 1);
        }else {
            int num = callbackWeakHashMap.get(callback);
            callbackWeakHashMap.put(callback, num + 1);
        }
    }

    @Override
    public void removeCallback(Callback callback) {
        if(callbackWeakHashMap == null) {
            return;
        }

        if(containsCallback(callback)) {
            int num = callbackWeakHashMap.get(callback);
            if(num <= 1) {
                callbackWeakHashMap.remove(callback);
            }else {
                callbackWeakHashMap.put(callback, num - 1);
            }
        }
    }

    private boolean containsCallback(Callback callback) {
        return callbackWeakHashMap != null && callbackWeakHashMap.containsKey(callback);
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        if(callbackWeakHashMap == null) {
            return;
        }

        for (Callback entry : callbackWeakHashMap.keySet()) {
            Callback callback = entry;
            callback.invalidateDrawable(who);
        }
    }

    @Override
    public void invalidateSelf() {
        super.invalidateSelf();
    }


    @Override
    public boolean canRefresh() {
        return true;
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
    }

    class CallBack implements Callback {

        @Override
        public void invalidateDrawable(Drawable who) {
            if(callbackWeakHashMap == null) {
                return;
            }

            for (Callback entry : callbackWeakHashMap.keySet()) {
                Callback callback = entry;
                callback.invalidateDrawable(who);
            }
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
        }

    }

}
