/*
 * From the settings a signed-in account removes its bound phone and binds another one, each
 * with an SMS code (tasks 10034 and 10035); each next login brings the new state back.
 */
package com.alsania.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alsania.SignedIn;
import com.alsania.fragment.SettingFragment;
import com.alsania.utils.SharePrenceUtil;
import com.elbedex.ui.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

    /** The server stand-in, started before the app reads its addresses. */
    @BeforeClass
    public static void server() throws Exception {
        stub.server.AppServer.start();
    }

    /** The code the stand-in sent by "SMS" to the phone. */
    private static String smsCode(String phone) throws Exception {
        return SignedIn.state().smsCodes.get(phone);
    }

    /** Opens the bind screen from the settings' phone row, asks for a code to the phone and sends it. */
    private static void bindScreen(String typed, String phone, int status) throws Exception {
        Intent settings = new Intent(RuntimeEnvironment.getApplication(), FragmentContainerActivity.class);
        settings.putExtra("className", SettingFragment.class.getName());
        FragmentContainerActivity s = Robolectric.buildActivity(FragmentContainerActivity.class, settings).setup().get();
        s.findViewById(R.id.setting_bind_phone).performClick();
        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals(status, next.getIntExtra("bindPhoneStatus", -1));
        BindPhoneActivity a = Robolectric.buildActivity(BindPhoneActivity.class, next).setup().get();
        if (typed != null) ((EditText) a.findViewById(R.id.et_findpass_account)).setText(typed);
        a.findViewById(R.id.btn_get_pin).performClick();
        String code = SignedIn.waitFor(() -> smsCode(phone));
        // the countdown shows that the screen has the server's answer
        SignedIn.waitFor(() -> ((TextView) a.findViewById(R.id.btn_get_pin)).getText().toString()
                .endsWith(a.getString(R.string.register_pin_button_wait)));
        ((EditText) a.findViewById(R.id.et_findpass_pin)).setText(code);
        a.findViewById(R.id.tv_findpass_getidentify_submit).performClick();
        SignedIn.waitFor(a::isFinishing);
    }

    @Test
    public void unbindThenBindAnotherNumber() throws Exception {
        SignedIn.signIn("13800000002");
        bindScreen(null, "13800000002", 1);
        SignedIn.signIn("13800000002");
        assertEquals(0, SharePrenceUtil.getLonginInfo(RuntimeEnvironment.getApplication()).getMobilestatus());
        bindScreen("13900000022", "13900000022", 0);
        SignedIn.signIn("13800000002");
        assertEquals("13900000022", SharePrenceUtil.getLonginInfo(RuntimeEnvironment.getApplication()).getMobile());
    }
}
