/*
 * J19: sharing goes through the chosen platform's stand-in, which never shares: Weibo reports a
 * failure when it returns, QQ and WeChat are not installed; no share is reported as done.
 */
package com.alsania.ui.share;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alsania.domain.ShareData;
import com.alsania.ui.share.listener.SXShareImplListener;
import com.alsania.ui.share.utils.ShareUtils;
import com.elbedex.ui.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class J19ShareTest {

    /** The server stand-in, started before the app reads its addresses. */
    @BeforeClass
    public static void server() throws Exception {
        stub.server.AppServer.start();
    }

    @Test
    public void standInsNeverShare() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] done = new int[1];
        ShareData data = new ShareData();
        data.title = "room";
        data.content = "come";
        data.url = "http://127.0.0.1/room";
        SXShareImplListener listener = new SXShareImplListener(a, () -> done[0]++);

        ShareUtils.share(3, 100003, a, data, listener);
        ShareUtils.onActivityResult(0, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertEquals(a.getString(R.string.share_fail), ShadowToast.getTextOfLatestToast());

        ShareUtils.share(11, 100003, a, data, listener);
        assertEquals(a.getString(R.string.no_install_qq), ShadowToast.getTextOfLatestToast());
        ShareUtils.share(22, 100003, a, data, listener);
        ShadowLooper.idleMainLooper();
        assertEquals(a.getString(R.string.no_install_wx_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(0, done[0]);
    }
}
