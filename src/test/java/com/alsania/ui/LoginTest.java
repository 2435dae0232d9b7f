/*
 * The start logs in again with what is stored (password, sign-in token, visitor) against the
 * server stand-in and opens home; a refused login opens the login choice.
 */
package com.alsania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alsania.SignedIn;
import com.alsania.service.TaskService;
import com.alsania.ui.login.LoginListActivity;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.SharePrenceUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The test reads and writes the stored login through this shared instance, and each test
     * overwrites the login type before starting.
     */
    private final PreferenceOfLoginInfo prefs = PreferenceOfLoginInfo.getInstance();

    /**
     * Started once for the class, before any screen asks it for a login.
     */
    @BeforeClass
    public static void server() throws Exception {
        stub.server.AppServer.start();
    }

    @Before
    public void agreed() {
        // a fresh process: no screens of the tests before still take the task replies
        TaskService.mActivities.clear();
        // Set before every test so each start sees the same stored rule and permission flags.
        SharePrenceUtil.saveShowRule(false);
        SharePrenceUtil.saveShowPermissions(true);
    }

    /** Runs the start and answers the Activity it opens. */
    private static Intent start() throws Exception {
        // setup() runs create, start and resume, so the start's login attempt begins here.
        LoadingActivity a = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // The login reply comes back asynchronously, so this polls until the screen has started
        // its next Activity and then returns that intent.
        return SignedIn.waitFor(() -> shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void storedPasswordLogsIn() throws Exception {
        // Type 0 with the account and password of a seeded user, so the server accepts the login.
        prefs.saveLoginInfo(0, "13800000002", "123456");
        prefs.saveLoginType(0);
        assertEquals(HomeActivity.class.getName(), start().getComponent().getClassName());
        // A non-zero user id shows that the login reply was stored.
        assertNotEquals(0, SharePrenceUtil.getLonginInfo(ShowSelfApp.getInstance()).getUserId());
    }

    @Test
    public void wrongPasswordOpensLoginWithTheReason() throws Exception {
        // Same account but a different password, so the server refuses the login and its message
        // is carried in errorMsg.
        prefs.saveLoginInfo(0, "13800000002", "654321");
        prefs.saveLoginType(0);
        Intent next = start();
        assertEquals(LoginListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("账号或密码错误", next.getStringExtra("errorMsg"));
    }

    @Test
    public void storedTokenLogsIn() throws Exception {
        // Stores an openid and a token instead of a password for the QQ login type.
        prefs.saveLoginInfo(PreferenceOfLoginInfo.QQ_LOGIN_TYPE, "qq-openid-1", "qq-token", "7776000");
        prefs.saveLoginType(PreferenceOfLoginInfo.QQ_LOGIN_TYPE);
        assertEquals(HomeActivity.class.getName(), start().getComponent().getClassName());
        assertNotEquals(0, SharePrenceUtil.getLonginInfo(ShowSelfApp.getInstance()).getUserId());
    }

    @Test
    public void visitorLogsIn() throws Exception {
        // A visitor needs no stored account at all; the login type alone selects this path.
        prefs.saveLoginType(PreferenceOfLoginInfo.VISITOR_LOGIN_TYPE);
        assertEquals(HomeActivity.class.getName(), start().getComponent().getClassName());
        assertTrue(PreferenceOfLoginInfo.isVisitor());
    }
}
