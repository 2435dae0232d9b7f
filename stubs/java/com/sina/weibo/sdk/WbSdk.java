/*
 * Stand-in for the Weibo SDK 4.x API (com.sina.weibo.sdk; the served 11.x has another API). Sign-in is not
 * rebuilt: Weibo is never installed here.
 */
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    public static void install(Context context, AuthInfo authInfo) {
    }

    public static boolean isWbInstall(Context context) {
        return false;
    }
}
