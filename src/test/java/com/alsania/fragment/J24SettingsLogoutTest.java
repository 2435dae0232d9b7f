/*
 * J24: the settings' switches 只接受我关注的人私信 and 隐身进房间, slid on, are on again when the settings
 * open anew; logging out from the settings asks first; confirming drops the saved password and opens
 * the login choice.
 */
package com.alsania.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static com.alsania.SignedIn.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alsania.SignedIn;
import com.alsania.ui.FragmentContainerActivity;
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
public class J24SettingsLogoutTest {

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
