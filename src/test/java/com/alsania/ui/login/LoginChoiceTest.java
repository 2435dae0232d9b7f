/*
 * The login choice, reached from the start. A visitor logs in against the server stand-in
 * and gets the home screen.
 */
package com.alsania.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alsania.SignedIn;
import com.alsania.service.TaskService;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.LoadingActivity;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.elbedex.ui.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoginChoiceTest {

    /** The server stand-in, started before the app reads its addresses. */
    @BeforeClass
    public static void server() throws Exception {
        stub.server.AppServer.start();
    }

    /** Screens that earlier tests finished are gone, as on a device (Robolectric keeps them registered). */
    @Before
    public void finishedScreensAreGone() {
        TaskService.mActivities.clear();
    }

    @Test
    public void visitorLogsInAndGetsHome() throws Exception {
        LoginListActivity list = SignedIn.loginList();
        list.findViewById(R.id.tv_login_visitor).performClick();
        Intent toLoading = SignedIn.waitFor(() -> shadowOf(list).getNextStartedActivity());
        ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class, toLoading).setup();
        Intent home = SignedIn.waitFor(() -> shadowOf(loading.get()).getNextStartedActivity());
        loading.destroy();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(PreferenceOfLoginInfo.isVisitor());
    }
}
