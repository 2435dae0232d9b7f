/*
 * The login reply's registration switch (shall_other_switch) shows the account tab of RegisterActivity (which
 * nothing in the app opens: started with its roomid extra); the tab checks a free account name and hands it on to the
 * nickname screen; the server refuses a taken name.
 */
package com.alsania.ui;

import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alsania.SignedIn;
import com.alsania.utils.SharePrenceUtil;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountRegisterTest {

    @Test
    public void freeAccountNameGoesOnToNickname() throws Exception {
        SignedIn.signIn("13800000003");   // the app's start: the login reply carries the switches
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, new Intent().putExtra("roomid", 0)).setup().get();
        ((LinearLayout) reg.findViewById(R.id.cs_register_segment)).getChildAt(1).performClick();   // the account tab
        ShadowLooper.idleMainLooper();
        ((EditText) reg.findViewById(R.id.et_lehai_reg_account)).setText("13800000001");
        ((EditText) reg.findViewById(R.id.et_reg_password)).setText("abc123");
        reg.findViewById(R.id.btn_lehai_reg).performClick();
        waitFor(() -> "账号已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(reg).getNextStartedActivity());

        ((EditText) reg.findViewById(R.id.et_lehai_reg_account)).setText("new_name");
        ((EditText) reg.findViewById(R.id.et_reg_password)).setText("abc123");
        reg.findViewById(R.id.btn_lehai_reg).performClick();
        Intent next = waitFor(() -> shadowOf(reg).getNextStartedActivity());
        assertEquals(NickNamAfterRegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("new_name", next.getStringExtra("account"));
        assertEquals("username", next.getStringExtra("registerType"));
    }

    @Test
    @Config(application = Application.class)   // the switches alone: no second start of the app in this process
    public void switchMissingFromALaterReplyIsOff() {
        Application app = RuntimeEnvironment.getApplication();
        SharePrenceUtil.SaveShowselfOtherSwitch(app, "1,5311");
        SharePrenceUtil.SaveShowselfOtherSwitch(app, "1");
        assertTrue(SharePrenceUtil.getShowselfOtherSwitch(app, "reg_switch"));
        assertFalse(SharePrenceUtil.getShowselfOtherSwitch(app, "customer_service_switch"));
    }
}
