/*
 * Stand-in for ShortcutBadger (me.leolin): no served version has sendToXiaoMi, so the two methods
 * the app calls are written here. A launcher badge is a device feature the host has not got: the
 * count is kept on the notification's extras where a launcher reads it, and applyCount reports
 * that no badge was shown.
 */
package me.leolin.shortcutbadger;

import android.app.Notification;
import android.content.Context;

public final class ShortcutBadger {
    public static final String EXTRA_BADGE_COUNT = "android.intent.extra.badge_count";

    /** Returns whether a launcher badge was set: never on a host without a badging launcher. */
    public static boolean applyCount(Context context, int badgeCount) {
        return false;
    }

    /** Puts badgeCount on notification, where a launcher that counts notifications finds it. */
    public static void sendToXiaoMi(Context context, Notification notification, int badgeCount) {
        if (notification != null) {
            notification.number = Math.max(0, badgeCount);
            notification.extras.putInt(EXTRA_BADGE_COUNT, Math.max(0, badgeCount));
        }
    }
}
