/*
 * Runs work on the main thread, at once or after a delay.
 */
package com.alsania.show.utils.download.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sHandler.post(runnable);
        }
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        sHandler.postDelayed(runnable, delayMillis);
    }
}
