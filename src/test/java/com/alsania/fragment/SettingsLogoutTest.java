/*
 * The settings' switches 只接受我关注的人私信 and 隐身进房间, slid on, are on again when the settings
 * open anew; logging out from the settings asks first; confirming drops the saved password and opens
 * the login choice, whose 手机号登录 stays open past the tracker's five-minute upload.
 */
package com.alsania.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static com.alsania.SignedIn.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.util.concurrent.TimeUnit;

import com.alsania.SignedIn;
import com.alsania.ui.FragmentContainerActivity;
import com.alsania.ui.PhoneRegActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.login.LoginListActivity;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.view.SlipButton;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsLogoutTest {

    @Test
    public void confirmedLogoutForgetsThePasswordAndOpensLogin() throws Exception {
        SignedIn.signIn("13800000001");
        PreferenceOfLoginInfo prefs = PreferenceOfLoginInfo.getInstance();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentContainerActivity.class);
        intent.putExtra("className", SettingFragment.class.getName());
        FragmentContainerActivity first = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
        SlipButton chat = slideOn(first, R.id.set_chat_limit);
        waitFor(chat::getState);
        slideOn(first, R.id.set_hider);
        waitFor(() -> (View) ShadowDialog.getLatestDialog().findViewById(R.id.btn_custom_notice_dialog_right)).performClick();   // 已开启隐身 …
        first.finish();
        Thread.sleep(500);   // past the settings' fast-click guard, which the hidden-entry reading keeps to

        FragmentContainerActivity a = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
        waitFor(() -> switchOf(a, R.id.set_chat_limit).getState() && switchOf(a, R.id.set_hider).getState());
        a.findViewById(R.id.btn_setting_logout).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.btn_custom_notice_dialog_right).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(prefs.getLoginInfoWithLoginType(0).get("password"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginListActivity.class.getName(), next.getComponent().getClassName());

        // on to 手机号登录: the tracker's five-minute upload of the pages' events, signed out, is taken and sends no one back
        LoginListActivity login = Robolectric.buildActivity(LoginListActivity.class, next).setup().get();
        login.findViewById(R.id.agreement_check_box).performClick();
        login.findViewById(R.id.rl_login_list_phone_login).performClick();
        Robolectric.buildActivity(PhoneRegActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
        File zips = new File(RuntimeEnvironment.getApplication().getCacheDir(), "zipFile");
        waitFor(() -> zips.isDirectory() && zips.list().length == 0);
        assertFalse(ShowSelfApp.isSessionExpired());
    }

    private static SlipButton switchOf(FragmentContainerActivity a, int row) {
        return a.findViewById(row).findViewById(R.id.slipbutton_telephone);
    }

    /** A finger slides the row's switch on (down and up on its right half), past the fast-click guard of the last one. */
    private static SlipButton slideOn(FragmentContainerActivity a, int row) throws Exception {
        Thread.sleep(500);
        SlipButton slip = switchOf(a, row);
        float x = slip.findViewById(R.id.btn_off).getWidth() * 3 / 4f;
        long t = SystemClock.uptimeMillis();
        slip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        slip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 5, 0));
        return slip;
    }
}
