/*
 * Stand-in for the Sobot customer-service SDK (com.sobot.chat; not served): its debug log.
 */
package com.sobot.chat.utils;

import android.util.Log;

public class LogUtils {
    public static boolean sDebug;

    public static void i(String msg) {
        if (sDebug) {
            Log.i("sobot_log", String.valueOf(msg));
        }
    }
}
