/*
 * A new number signs up with an SMS code from the login choice, then deletes its account: read notice,
 * SMS code to its phone, its assets shown, then the delete; the app goes back to the login choice and the
 * server stand-in holds no account for the number any more.
 */
package com.alsania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;


import com.alsania.SignedIn;
import com.alsania.ui.login.LoginListActivity;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DeleteAccountTest {

    private static final String PHONE = "13900000023";

    /** The code the stand-in sent by "SMS" to the phone. */
    private static String smsCode(String phone) throws Exception {
        return SignedIn.state().smsCodes.get(phone);
    }

    @Test
    public void freshAccountIsDeleted() throws Exception {
        NickNamAfterRegisterActivity nick = SignedIn.signUp(PHONE);
        ((EditText) nick.findViewById(R.id.et_register_nickname)).setText("Leaver");
        nick.findViewById(R.id.btn_register_finish).performClick();
        Intent toLoading = SignedIn.waitFor(() -> shadowOf(nick).getNextStartedActivity());
        ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class, toLoading).setup();
        Intent home = SignedIn.waitFor(() -> shadowOf(loading.get()).getNextStartedActivity());
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());

        RemoveAccountActivity a = Robolectric.buildActivity(RemoveAccountActivity.class).setup().get();
        a.findViewById(R.id.ll_read_state).performClick();
        a.findViewById(R.id.tv_get_verify_code).performClick();
        String code = SignedIn.waitFor(() -> smsCode(PHONE));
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
        assertNull(SignedIn.state().byAccount(PHONE));
    }
}
