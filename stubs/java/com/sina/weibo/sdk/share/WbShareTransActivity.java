/*
 * Stand-in for the Weibo SDK 4.x share page (com.sina.weibo.sdk): with no Weibo app to post to, it closes at once
 * and hands its caller a result that WbShareHandler.doResultIntent reports as a failure.
 */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.os.Bundle;

public class WbShareTransActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
