/*
 * The dialog-style login (its data-binding layout): a sign-in choice first asks for the
 * agreement; once agreed, the Weibo stand-in never signs in and the dialog stays open.
 */
package com.alsania.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.elbedex.ui.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {

    /** The server stand-in, started before the app reads its addresses. */
    @BeforeClass
    public static void server() throws Exception {
        stub.server.AppServer.start();
    }

    @Test
    public void agreementFirstThenTheStandInFails() throws Exception {
        LoginListDialogActivity a = Robolectric.buildActivity(LoginListDialogActivity.class).setup().get();
        a.findViewById(R.id.v_icon_sina).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(ask.findViewById(R.id.tv_rule_agree));
        assertNull(ShadowToast.getTextOfLatestToast());

        Thread.sleep(500); // taps closer than 400 ms are dropped
        a.findViewById(R.id.v_icon_articles).performClick();
        Thread.sleep(500); // taps closer than 400 ms are dropped
        a.findViewById(R.id.v_icon_sina).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(a.getString(R.string.author_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
