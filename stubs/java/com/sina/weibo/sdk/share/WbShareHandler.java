/*
 * Stand-in for the Weibo SDK 4.x API (com.sina.weibo.sdk; the served 11.x has another API). Sharing is not
 * rebuilt: no Weibo app is there to take the post, so it is never sent; the SDK's share page
 * (WbShareTransActivity) hands a result back at once, which the app passes to doResultIntent, and that
 * reports a failure.
 */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    /** The request code of the share page's result. */
    static final int REQUEST_SHARE = 765;

    private final Activity mActivity;
    private WeiboMultiMessage mPending;

    public WbShareHandler(Activity activity) {
        mActivity = activity;
    }

    public boolean registerApp() {
        return false;
    }

    /** Opens the share page for its result (from the main thread, as the app may call from another). */
    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        mPending = message;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.startActivityForResult(new Intent(mActivity, WbShareTransActivity.class), REQUEST_SHARE);
            }
        });
    }

    public void doResultIntent(Intent data, WbShareCallback callback) {
        if (mPending != null && callback != null) {
            mPending = null;
            callback.onWbShareFail();
        }
    }
}
