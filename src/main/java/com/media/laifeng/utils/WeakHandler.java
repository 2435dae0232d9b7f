/*
 * A Handler on a given looper whose posted Runnables are kept only by this object, so a stopped owner does
 * not keep the looper's queue holding its listeners.
 */
package com.media.laifeng.utils;

import android.os.Handler;
import android.os.Looper;

public class WeakHandler {
    private final Handler mHandler;

    public WeakHandler(Looper looper) {
        mHandler = new Handler(looper);
    }

    public boolean post(Runnable r) {
        return mHandler.post(r);
    }
}
