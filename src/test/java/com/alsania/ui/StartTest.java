/*
 * A first start shows the agreement and privacy dialog, then the permission notice, and only then
 * asks the server stand-in for its addresses; with nothing stored it ends in the login choice.
 */
package com.alsania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.alsania.SignedIn;
import com.alsania.net.WebServiceAddr;
import com.alsania.ui.login.LoginListActivity;
import com.alsania.utils.SharePrenceUtil;
import com.elbedex.ui.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void server() throws Exception {
        stub.server.AppServer.start();
    }

    @Test
    public void agreementThenPermissionNoticeThenAddressList() throws Exception {
        LoadingActivity a = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Dialog rule = ShadowDialog.getLatestDialog();
        rule.findViewById(R.id.tv_dialog_use).performClick();
        assertTrue(SharePrenceUtil.getAgreementStatus() && SharePrenceUtil.getPrivacyStatus());
        assertFalse(SharePrenceUtil.getShowRule());
        Dialog notice = ShadowDialog.getLatestDialog();
        assertNotSame(rule, notice);
        assertFalse(SharePrenceUtil.getShowPermissions());
        notice.findViewById(R.id.tv_know).performClick();
        assertTrue(SharePrenceUtil.getShowPermissions());
        Intent next = SignedIn.waitFor(() -> shadowOf(a).getNextStartedActivity());
        assertEquals(LoginListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(System.getProperty("server"), WebServiceAddr.getCurrentHostUrlToJava().replaceAll("/+$", ""));
    }

    @Test
    public void refusingTheAgreementStopsTheStart() {
        LoadingActivity a = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_exit).performClick();
        assertTrue(a.isFinishing());
        assertTrue(SharePrenceUtil.getShowRule());
        assertFalse(SharePrenceUtil.getAgreementStatus());
    }
}
