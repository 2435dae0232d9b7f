/*
 * Once the server stand-in lets the session run out, the follow tab's request answers -100; the app's
 * session-expired broadcast then shows the server's message, logs the user out, stops the chat service and
 * opens the login choice.
 */
package com.alsania.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import chat.service.SJChatService;

import com.alsania.SignedIn;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.login.LoginListActivity;
import com.alsania.utils.SharePrenceUtil;
import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import stub.server.State;

@RunWith(RobolectricTestRunner.class)
public class SessionExpiredTest {

    private final long sessionMs = State.SESSION_MS;

    @After
    public void sessionsLastAgain() {
        State.SESSION_MS = sessionMs;
    }

    @Test
    public void expiredSessionLogsOutAndOpensLogin() throws Exception {
        HomeActivity home = SignedIn.home("13800000001");
        assertTrue(SharePrenceUtil.getLonginInfo(home).getUserId() > 0);
        ShadowApplication app = shadowOf(ShowSelfApp.getInstance());
        app.clearNextStartedActivities();

        State.SESSION_MS = 0;   // the server lets every session run out
        home.findViewById(R.id.home_tab_follow).performClick();
        Intent login = SignedIn.waitFor(app::getNextStartedActivity);

        assertEquals(LoginListActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(ShowSelfApp.isSessionExpired());
        assertEquals(0, SharePrenceUtil.getLonginInfo(home).getUserId());
        assertEquals(SJChatService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
    }
}
