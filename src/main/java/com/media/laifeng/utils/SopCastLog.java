/*
 * The media library's log switch: while open, d and w go to logcat under the given tag.
 */
package com.media.laifeng.utils;

import android.util.Log;

public class SopCastLog {
    private static boolean open = false;

    public static void isOpen(boolean isOpen) {
        open = isOpen;
    }

    public static void d(String tag, String msg) {
        if (open) Log.d(tag, msg);
    }
}
