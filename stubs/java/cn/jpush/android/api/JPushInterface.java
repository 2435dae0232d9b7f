/*
 * Stand-in for the JPush SDK (cn.jpush.android; not served). There is no push service on this
 * host: the SDK starts and keeps its stopped/resumed state, draws no notifications and never
 * registers, so the registration id stays empty as it does before a real registration.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static boolean sInitialized;
    private static boolean sStopped;

    public static void init(Context context) {
        sInitialized = true;
    }

    public static String getRegistrationID(Context context) {
        return "";
    }

    public static boolean isPushStopped(Context context) {
        return !sInitialized || sStopped;
    }

    public static void stopPush(Context context) {
        sStopped = true;
    }

    public static void resumePush(Context context) {
        sStopped = false;
    }

    public static void setLbsEnable(Context context, boolean enable) {
    }

    /** Would tell the push server that a notification was opened; there is none to tell. */
    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSDK) {
    }

    public static void setPushNotificationBuilder(Integer notificationBuilderId, BasicPushNotificationBuilder builder) {
    }
}
