/*
 * J07: tracking events are written to the tracker's file and, once the threshold is reached, posted
 * zipped to the server stand-in; a refused post keeps the archive for the next one.
 */
package com.alsania.tracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.alsania.SignedIn;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.SharePrenceUtil;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class J07TrackingTest {

    @BeforeClass
    public static void server() throws Exception {
        stub.server.AppServer.start();
    }

    private static void sendEvents() {
        for (int i = 0; i < 20; i++) {
            Tracker.getInstance().send(EventBuilder.create().setCategory("Chat").setPage("PrivateChat").setAction("Follow").setType(EventType.Click).build());
        }
    }

    @Test
    public void eventsArePostedOnceSignedIn() throws Exception {
        File archives = new File(ShowSelfApp.getInstance().getCacheDir(), "zipFile");

        sendEvents();   // not signed in: the server refuses the post and the archive stays
        SignedIn.waitFor(() -> archives.list() != null && archives.list().length == 1);
        Thread.sleep(500);
        SignedIn.waitFor(() -> archives.list().length == 1);

        SharePrenceUtil.saveShowRule(false);
        SharePrenceUtil.saveShowPermissions(true);
        PreferenceOfLoginInfo.getInstance().saveLoginInfo(0, "13800000001", "123456");
        PreferenceOfLoginInfo.getInstance().saveLoginType(0);
        LoadingActivity a = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), SignedIn.waitFor(() -> shadowOf(a).getNextStartedActivity()).getComponent().getClassName());

        sendEvents();
        SignedIn.waitFor(() -> archives.list().length == 0);
    }
}
