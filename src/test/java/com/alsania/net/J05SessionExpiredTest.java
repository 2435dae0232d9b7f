/*
 * J05: once the server stand-in lets the session run out, the next request answers -100; the app's
 * session-expired broadcast then logs the user out, stops the chat service and opens the login choice.
 */
package com.alsania.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import chat.service.SJChatService;

import com.alsania.SignedIn;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.login.LoginListActivity;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.SharePrenceUtil;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import java.util.HashMap;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import stub.server.State;

@RunWith(RobolectricTestRunner.class)
public class J05SessionExpiredTest {

    @BeforeClass
    public static void server() throws Exception {
        stub.server.AppServer.start();
    }

    private final long sessionMs = State.SESSION_MS;

    @After
    public void sessionsLastAgain() {
        State.SESSION_MS = sessionMs;
    }

    @Test
    public void expiredSessionLogsOutAndOpensLogin() throws Exception {
        SharePrenceUtil.saveShowRule(false);
        SharePrenceUtil.saveShowPermissions(true);
        PreferenceOfLoginInfo.getInstance().saveLoginInfo(0, "13800000001", "123456");
        PreferenceOfLoginInfo.getInstance().saveLoginType(0);
        LoadingActivity a = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), SignedIn.waitFor(() -> shadowOf(a).getNextStartedActivity()).getComponent().getClassName());
        int uid = SharePrenceUtil.getLonginInfo(a).getUserId();
        ShadowApplication app = shadowOf(ShowSelfApp.getInstance());
        app.clearNextStartedActivities();

        State.SESSION_MS = 0;
        int[] code = {1};
        RequestManager.sendJavaGetRequest("/v2/openfire/admin/token/" + uid, new HashMap<String, Object>()).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int statuscode, String message, BaseResp resp) {
                code[0] = statuscode;
            }
        });
        Intent login = SignedIn.waitFor(app::getNextStartedActivity);

        assertEquals(-100, code[0]);
        assertEquals(LoginListActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(ShowSelfApp.isSessionExpired());
        assertEquals(0, SharePrenceUtil.getLonginInfo(a).getUserId());
        assertEquals(SJChatService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
    }
}
