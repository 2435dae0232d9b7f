/*
 * Stand-in for the JPush SDK (cn.jpush.android; not served): a pushed notification drawn with the
 * app's own layout and its icon, title and text views.
 */
package cn.jpush.android.api;

import android.content.Context;

public class CustomPushNotificationBuilder extends BasicPushNotificationBuilder {
    public int layoutIconDrawable;
    final int mLayout;
    final int mIconId;
    final int mTitleId;
    final int mTextId;

    public CustomPushNotificationBuilder(Context context, int layout, int iconId, int titleId, int textId) {
        super(context);
        mLayout = layout;
        mIconId = iconId;
        mTitleId = titleId;
        mTextId = textId;
    }
}
