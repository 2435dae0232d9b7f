/*
 * Stand-in for the JPush SDK (cn.jpush.android; not served): a pushed notification drawn with the
 * app's own layout and its icon, title and text views (nothing is pushed here).
 */
package cn.jpush.android.api;

import android.content.Context;

public class CustomPushNotificationBuilder extends BasicPushNotificationBuilder {
    public int layoutIconDrawable;

    public CustomPushNotificationBuilder(Context context, int layout, int iconId, int titleId, int textId) {
        super(context);
    }
}
