/*
 * Feedback from a signed-in account is sent to the server stand-in (task 10031), which
 * confirms it, and the screen closes; empty feedback is not sent.
 */
package com.alsania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.alsania.SignedIn;
import com.alsania.service.TaskService;
import com.elbedex.ui.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /** The server stand-in, started before the app reads its addresses. */
    @BeforeClass
    public static void server() throws Exception {
        stub.server.AppServer.start();
    }

    @Test
    public void feedbackIsSent() throws Exception {
        TaskService.mActivities.clear();
        SignedIn.signIn("13800000002");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdviceActivity.class).putExtra("type", 1);
        AdviceActivity a = Robolectric.buildActivity(AdviceActivity.class, intent).setup().get();
        a.findViewById(R.id.btn_nav_right).performClick();
        assertEquals(a.getString(R.string.input_your_suggest), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        ((EditText) a.findViewById(R.id.et_setting_advice)).setText("more rooms please");
        a.findViewById(R.id.btn_nav_right).performClick();
        SignedIn.waitFor(a::isFinishing);
        assertEquals(a.getString(R.string.feedback_uploaded_success), ShadowToast.getTextOfLatestToast());
    }
}
