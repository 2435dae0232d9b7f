/*
 * The update service downloads the package from the address it is given and hands it to the
 * installer; a failed download tells the user and clears the forced-update flag.
 */
package com.alsania.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alsania.SignedIn;
import com.alsania.show.utils.UpdateFileUtils;
import com.alsania.ui.ShowSelfApp;

import java.io.InputStream;
import java.net.URL;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadTest {

    @BeforeClass
    public static void server() throws Exception {
        stub.server.AppServer.start();
    }

    /**
     * Puts the download address under Key_Down_Url, creates the service and delivers one start
     * command with flags 0 and start id 1.
     */
    private static void update(String url) {
        Intent intent = new Intent(ShowSelfApp.getInstance(), UpdateService.class).putExtra("Key_Down_Url", url);
        Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void packageIsDownloadedAndInstalled() throws Exception {
        // Lets the app report that it may install packages, so the flow can go on from the
        // finished download to the installer intent.
        shadowOf(ShowSelfApp.getInstance().getPackageManager()).setCanRequestPackageInstalls(true);
        String url = System.getProperty("server") + "/site_portal.json";
        update(url);
        Intent install = SignedIn.waitFor(() -> shadowOf(ShowSelfApp.getInstance()).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        try (InputStream in = new URL(url).openStream()) {
            // The saved file's length must equal the length of the served body, which shows the
            // whole response was written to UpdateFileUtils.mFile.
            assertEquals(in.readAllBytes().length, UpdateFileUtils.mFile.length());
        }
    }

    @Test
    public void failedDownloadTellsTheUser() throws Exception {
        // The flag is set first so that the last assertion can show the failure path clearing it.
        ShowSelfApp.sForceUpdateDialogShown = true;
        update(System.getProperty("server") + "/no-such.apk");
        // Waits until any toast appears, then checks that its text is the network message.
        SignedIn.waitFor(() -> ShadowToast.getTextOfLatestToast());
        assertEquals("网络不给力，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertFalse(ShowSelfApp.sForceUpdateDialogShown);
    }
}
