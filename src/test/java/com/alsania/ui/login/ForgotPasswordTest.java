/*
 * Setting a new password: the signed-in account asks the server stand-in for an SMS code
 * (task 10034), the right code (task 20019) gives the token with which the new password is set (task 10131),
 * and the next start logs in with the new password.
 */
package com.alsania.ui.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alsania.SignedIn;
import com.alsania.service.TaskService;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.LoadingActivity;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    /** The code the stand-in sent by "SMS" to the phone. */
    private static String smsCode(String phone) throws Exception {
        return SignedIn.state().smsCodes.get(phone);
    }

    @Test
    public void newPasswordIsSetAndLogsIn() throws Exception {
        SignedIn.signIn("13800000002");
        TaskService.mActivities.clear();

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

        FindPassEnterNewPasswordActivity b = Robolectric.buildActivity(FindPassEnterNewPasswordActivity.class, next).setup().get();
        ((EditText) b.findViewById(R.id.et_new_pw)).setText("abc789");
        ((EditText) b.findViewById(R.id.et_confirm_pw)).setText("abc789");
        b.findViewById(R.id.btn_findpass_finish).performClick();
        Intent home = SignedIn.waitFor(() -> shadowOf(b).getNextStartedActivity());
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("abc789", PreferenceOfLoginInfo.getInstance().getLoginInfoWithLoginType(0).get("password"));

        // the next start logs in with the stored new password, which the server now holds
        TaskService.mActivities.clear();
        LoadingActivity start = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent after = SignedIn.waitFor(() -> shadowOf(start).getNextStartedActivity());
        assertEquals(HomeActivity.class.getName(), after.getComponent().getClassName());
        assertEquals("abc789", SignedIn.state().byAccount("13800000002").password);
    }
}
