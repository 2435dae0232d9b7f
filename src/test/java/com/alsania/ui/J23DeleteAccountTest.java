/*
 * J23: a fresh account deletes itself: read notice, SMS code to its phone, its assets shown, then
 * the delete; the app goes back to the login choice and the account can no longer log in.
 */
package com.alsania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alsania.SignedIn;
import com.alsania.net.NetworkConstant;
import com.alsania.net.NetworkUtility;
import com.alsania.ui.login.LoginListActivity;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.elbedex.ui.R;

import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class J23DeleteAccountTest {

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
    public void freshAccountIsDeleted() throws Exception {
        SignedIn.signIn("13800000001");   // the start fetches the server addresses; then a new account is registered
        assertEquals(0, NetworkUtility.getNetworkInstance().registerAccount("13900000023", "123456", "mobile", "Leaver", 1,
                new Date(), null, null, null, 0, null, RuntimeEnvironment.getApplication()).get(NetworkConstant.NETWORK_STATUS_CODE_KEY));
        SignedIn.signIn("13900000023");
        RemoveAccountActivity a = Robolectric.buildActivity(RemoveAccountActivity.class).setup().get();
        a.findViewById(R.id.ll_read_state).performClick();
        a.findViewById(R.id.tv_get_verify_code).performClick();
        String code = SignedIn.waitFor(() -> smsCode("13900000023"));
        SignedIn.waitFor(() -> !a.findViewById(R.id.tv_get_verify_code).isEnabled());
        ((EditText) a.findViewById(R.id.et_verify_code)).setText(code);
        a.findViewById(R.id.tv_remove_account).performClick();
        Dialog ask = SignedIn.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_continue) != null ? ShadowDialog.getLatestDialog() : null);
        assertEquals(a.getString(R.string.remove_account_current_assets) + stub.server.State.START_MONEY,
                ((TextView) ask.findViewById(R.id.tv_assets)).getText().toString());
        ask.findViewById(R.id.tv_continue).performClick();
        SignedIn.waitFor(a::isFinishing);
        Intent toLogin = SignedIn.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(LoginListActivity.class.getName(), toLogin.getComponent().getClassName());

        PreferenceOfLoginInfo.getInstance().saveLoginType(0);
        PreferenceOfLoginInfo.getInstance().saveLoginInfo(0, "13900000023", "123456");
        ActivityController<LoadingActivity> again = Robolectric.buildActivity(LoadingActivity.class).setup();
        Intent next = SignedIn.waitFor(() -> shadowOf(again.get()).getNextStartedActivity());
        assertEquals(LoginListActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getStringExtra("errorMsg").isEmpty());
    }
}
