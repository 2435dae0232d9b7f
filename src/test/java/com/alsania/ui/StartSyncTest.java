/*
 * After the login the start syncs the server's resource data over the bundled copy, asks whether
 * the user is on the white list, stores the answer and opens home.
 */
package com.alsania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.File;
import java.io.FileWriter;

import com.alsania.SignedIn;
import com.alsania.resource.ResourceManager;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.SharePrenceUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.AppServer;
import stub.server.State;

@RunWith(RobolectricTestRunner.class)
public class StartSyncTest {

    @BeforeClass
    public static void server() throws Exception {
        AppServer.start();
    }

    @Test
    public void resourcesSyncedWhiteUserStoredThenHome() throws Exception {
        State st = SignedIn.state();
        for (State.User u : st.users.values()) if (u.account.equals("13800000003")) u.white = true;
        SharePrenceUtil.saveShowRule(false);
        SharePrenceUtil.saveShowPermissions(true);
        PreferenceOfLoginInfo.getInstance().saveLoginInfo(0, "13800000003", "123456");
        PreferenceOfLoginInfo.getInstance().saveLoginType(0);

        LoadingActivity a = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent next = SignedIn.waitFor(() -> shadowOf(a).getNextStartedActivity());

        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(st.resourceVersion, ResourceManager.getProvider().refreshAndgetVersion());
        assertEquals(15, ResourceManager.getConstantsInt("chat.video.max.duration"));
        assertTrue(SharePrenceUtil.getLonginInfo(a).isWhiteUser());

        // a stored copy cut short (a write that broke off) gives way to the bundled one, its data as well as its version
        try (FileWriter w = new FileWriter(new File(a.getCacheDir(), "resourcesdata.txt"))) {
            w.write("{\"version\":2,\"locale\":\"CN\",\"dataLists\":{\"constants\":[");
        }
        assertEquals(1, ResourceManager.getProvider().refreshAndgetVersion());
        assertEquals("Music/Chat/Dance", ResourceManager.getConstantsString("public.topic.thesaurus.0"));
    }
}
