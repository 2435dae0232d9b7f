/*
 * J20: setting a new password: the signed-in account asks the server stand-in for an SMS code
 * (task 10034), and the right code (task 20019) leads on to entering the new password.
 */
package com.alsania.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alsania.SignedIn;
import com.alsania.service.TaskService;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.LoadingActivity;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.SharePrenceUtil;
import com.elbedex.ui.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class J20ForgotPasswordTest {

    /** The server stand-in, started before the app reads its addresses. */
    @BeforeClass
    public static void server() throws Exception {
        stub.server.AppServer.start();
    }

    /** The code the stand-in sent by "SMS" to the phone. */
    private static String smsCode(String phone) throws Exception {
        return SignedIn.state().smsCodes.get(phone);
    }

    @Test
    public void rightCodeLeadsToTheNewPassword() throws Exception {
        TaskService.mActivities.clear();
        SharePrenceUtil.saveShowRule(false);
        SharePrenceUtil.saveShowPermissions(true);
        PreferenceOfLoginInfo.getInstance().saveLoginInfo(0, "13800000002", "123456");
        PreferenceOfLoginInfo.getInstance().saveLoginType(0);
        ActivityController<LoadingActivity> start = Robolectric.buildActivity(LoadingActivity.class).setup();
        Intent home = SignedIn.waitFor(() -> shadowOf(start.get()).getNextStartedActivity());
        start.destroy();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());

        FindPassGetIdentifyActivity a = Robolectric.buildActivity(FindPassGetIdentifyActivity.class).setup().get();
        a.findViewById(R.id.btn_get_pin).performClick();
        String code = SignedIn.waitFor(() -> smsCode("13800000002"));
        // the countdown shows that the screen has the server's answer
        SignedIn.waitFor(() -> ((TextView) a.findViewById(R.id.btn_get_pin)).getText().toString()
                .endsWith(a.getString(R.string.register_pin_button_wait)));
        ((EditText) a.findViewById(R.id.et_findpass_pin)).setText(code);
        a.findViewById(R.id.btn_findpass_getidentify_submit).performClick();
        Intent next = SignedIn.waitFor(() -> shadowOf(a).getNextStartedActivity());
        assertEquals(FindPassEnterNewPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000002", next.getStringExtra("account"));
        assertNotNull(next.getStringExtra("token"));
    }
}
