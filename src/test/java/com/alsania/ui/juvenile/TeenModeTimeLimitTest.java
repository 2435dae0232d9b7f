/*
 * Teen mode's daily time limit, with the limits the server stand-in's constants sync (40 minutes, 6 to 22
 * o'clock). A signed-in user turns teen mode on with a password and gets the teen hall; the hall's timer counts a
 * minute as each visit starts, and the visit that reaches the limit shows the time-out prompt, which leads to the
 * password screen: a wrong password is refused, the right one clears the day's time and the hall counts anew.
 */
package com.alsania.ui.juvenile;

import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alsania.SignedIn;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.juvenile.activity.JuvenileChangePasswordActivity;
import com.alsania.ui.juvenile.activity.JuvenileChangeStateActivity;
import com.alsania.ui.juvenile.activity.JuvenileHallActivity;
import com.alsania.ui.juvenile.activity.JuvenileStateActivity;
import com.alsania.ui.juvenile.util.JuvenileSharedPrefUtil;
import com.alsania.utils.SharePrenceUtil;
import com.elbedex.ui.R;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TeenModeTimeLimitTest {

    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void zoneBack() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void limitReachedAsksForThePassword() throws Exception {
        // the device's clock reads midday, inside the hours that teen mode allows
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
        HomeActivity home = SignedIn.home("13800000003");
        int uid = SharePrenceUtil.getLonginInfo(home).getUserId();
        JuvenileStateActivity state = Robolectric.buildActivity(JuvenileStateActivity.class).setup().get();
        state.findViewById(R.id.tv_juvenile_mode_action).performClick();
        JuvenileChangeStateActivity on = SignedIn.next(state);
        ((EditText) on.findViewById(R.id.et_content)).setText("2468");
        ((EditText) on.findViewById(R.id.et_content)).setText("2468");   // confirmed
        Intent toHall = waitFor(() -> shadowOf(on).getNextStartedActivity());
        assertEquals(JuvenileHallActivity.class.getName(), toHall.getComponent().getClassName());

        ActivityController<JuvenileHallActivity> hall = Robolectric.buildActivity(JuvenileHallActivity.class, toHall).setup();
        for (int minute = 1; minute < 40; minute++) {
            int counted = minute;
            waitFor(() -> JuvenileSharedPrefUtil.getJuvenileTimeSpan(uid) == counted);
            Thread.sleep(100);   // the tick hands its check to the screen before the visit ends
            hall.destroy();   // the visit ends; the start opens the hall again for a teen-mode account
            hall = Robolectric.buildActivity(JuvenileHallActivity.class, toHall).setup();
        }
        Dialog prompt = waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.tv_prompt) != null ? d : null;
        });
        String text = ((TextView) prompt.findViewById(R.id.tv_prompt)).getText().toString();
        assertTrue(text, text.contains("40"));
        prompt.findViewById(R.id.tv_action).performClick();
        JuvenileHallActivity last = hall.get();
        Intent toPassword = waitFor(() -> shadowOf(last).getNextStartedActivity());
        assertTrue(toPassword.getBooleanExtra("clearTimeLimit", false));
        JuvenileChangePasswordActivity password = Robolectric.buildActivity(JuvenileChangePasswordActivity.class, toPassword).setup().get();

        ((EditText) password.findViewById(R.id.et_content)).setText("1357");
        waitFor(() -> password.getString(R.string.juvenile_password_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(40, JuvenileSharedPrefUtil.getJuvenileTimeSpan(uid));
        ((EditText) password.findViewById(R.id.et_content)).setText("2468");
        waitFor(password::isFinishing);
        waitFor(() -> JuvenileSharedPrefUtil.getJuvenileTimeSpan(uid) == 1);   // cleared; the hall's timer counts again
        Thread.sleep(100);
        hall.destroy();
    }
}
