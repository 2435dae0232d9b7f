/*
 * Stand-in for the Weibo SDK 4.x API (com.sina.weibo.sdk; the served 11.x has another API). Sharing is not
 * rebuilt: no Weibo app is there to take the post, so it is never sent, and a result handed back
 * reports a failure.
 */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    private WeiboMultiMessage mPending;

    public WbShareHandler(Activity activity) {
    }

    public boolean registerApp() {
        return false;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        mPending = message;
    }

    public void doResultIntent(Intent data, WbShareCallback callback) {
        if (mPending != null && callback != null) {
            mPending = null;
            callback.onWbShareFail();
        }
    }
}
