/*
 * Nothing in the app opens the update screen (README), so the test starts it the way its startActivity
 * does. It downloads the whole file it is given from the server stand-in; the file is not a package of this
 * app, so no installer is opened: a notice, the screen closes and the forced-update flag is cleared.
 */
package com.alsania.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.alsania.SignedIn;
import com.alsania.show.utils.UpdateFileUtils;
import com.alsania.ui.ShowSelfApp;
import com.elbedex.ui.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateAppTest {

    @Test
    public void foreignDownloadIsNotInstalled() throws Exception {
        String url = stub.server.AppServer.start() + "/site_portal.json";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateAppActivity.startActivity(host, url, false);
        assertTrue(ShowSelfApp.sForceUpdateDialogShown);
        UpdateAppActivity a = SignedIn.next(host);
        SignedIn.waitFor(a::isFinishing);

        byte[] served;
        try (InputStream in = new URL(url).openStream()) {
            served = in.readAllBytes();
        }
        assertArrayEquals(served, Files.readAllBytes(UpdateFileUtils.mFile.toPath()));
        assertEquals("下载中： 100%", ((TextView) a.findViewById(R.id.tv_progress)).getText().toString());
        assertNull(shadowOf(a).getNextStartedActivity());   // no installer
        assertFalse(ShowSelfApp.sForceUpdateDialogShown);
        assertEquals("网络不给力，请稍后再试", ShadowToast.getTextOfLatestToast());
    }
}
