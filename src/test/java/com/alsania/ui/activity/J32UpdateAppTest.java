/*
 * J32: the update screen downloads the package it is given; a download that is not a package of
 * this app is refused with a notice, the screen closes and the forced-update flag is cleared.
 */
package com.alsania.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alsania.ui.ShowSelfApp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class J32UpdateAppTest {

    /** The server stand-in, started before the app reads its addresses. */
    @BeforeClass
    public static void server() throws Exception {
        stub.server.AppServer.start();
    }

    @Test
    public void foreignDownloadIsRefused() throws Exception {
        String base = stub.server.AppServer.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateAppActivity.startActivity(host, base + "/site_portal.json", false);
        assertTrue(ShowSelfApp.sForceUpdateDialogShown);
        Intent next = shadowOf(host).getNextStartedActivity();
        UpdateAppActivity a = Robolectric.buildActivity(UpdateAppActivity.class, next).setup().get();
        for (int i = 0; i < 200 && !a.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(a.isFinishing());
        assertFalse(ShowSelfApp.sForceUpdateDialogShown);
        assertEquals("网络不给力，请稍后再试", ShadowToast.getTextOfLatestToast());
    }
}
