/*
 * Stand-in for the Sobot customer-service SDK (com.sobot.chat; not served): the application context the SDK was started with.
 */
package com.sobot.chat.api.apiUtils;

import android.content.Context;

public class SobotApp {
    private static Context sApplicationContext;

    public static Context getApplicationContext() {
        return sApplicationContext;
    }

    public static void setApplicationContext(Context context) {
        sApplicationContext = context;
    }
}
