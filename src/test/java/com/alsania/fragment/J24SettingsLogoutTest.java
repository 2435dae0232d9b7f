/*
 * J24: logging out from the settings asks first; confirming drops the saved password and opens
 * the login choice.
 */
package com.alsania.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.alsania.SignedIn;
import com.alsania.ui.FragmentContainerActivity;
import com.alsania.ui.login.LoginListActivity;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class J24SettingsLogoutTest {

    @Test
    public void confirmedLogoutForgetsThePasswordAndOpensLogin() throws Exception {
        SignedIn.signIn("13800000001");
        PreferenceOfLoginInfo prefs = PreferenceOfLoginInfo.getInstance();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentContainerActivity.class);
        intent.putExtra("className", SettingFragment.class.getName());
        FragmentContainerActivity a = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
        a.findViewById(R.id.btn_setting_logout).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.btn_custom_notice_dialog_right).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(prefs.getLoginInfoWithLoginType(0).get("password"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginListActivity.class.getName(), next.getComponent().getClassName());
    }
}
