/*
 * J31: teen mode's daily time limit stays in force. Once today's use reaches the limit the hall
 * shows the time-out prompt, and it shows it again when its timer is restarted (START_TIMER)
 * until the time is cleared behind the teen-mode password.
 */
package com.alsania.ui.juvenile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.alsania.resource.DefaultResourceProvider;
import com.alsania.ui.juvenile.activity.JuvenileHallActivity;
import com.alsania.ui.juvenile.util.JuvenileHallEvent;
import com.alsania.ui.juvenile.util.JuvenileSharedPrefUtil;
import com.alsania.utils.SharePrenceUtil;
import com.elbedex.ui.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class J31TeenModeTimeLimitTest {

    /** The server stand-in, started before the app reads its addresses. */
    @BeforeClass
    public static void server() throws Exception {
        stub.server.AppServer.start();
    }

    private static Dialog prompt() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        String limit = ((TextView) d.findViewById(R.id.tv_prompt)).getText().toString();
        assertTrue(limit, limit.contains("30"));
        return d;
    }

    @Test
    public void limitReachedKeepsThePromptUp() {
        DefaultResourceProvider.getInstance().refresh("{\"dataLists\":{\"constants\":["
                + "{\"key\":\"user.supervision.first.hour\",\"value\":\"0\"},{\"key\":\"user.supervision.last.hour\",\"value\":\"24\"},"
                + "{\"key\":\"user.supervision.max.mins\",\"value\":\"30\"}]}}");
        int uid = SharePrenceUtil.getLonginInfo(RuntimeEnvironment.getApplication()).getUserId();
        JuvenileSharedPrefUtil.saveJuvenileTimeSpan(uid, 30);
        Robolectric.buildActivity(JuvenileHallActivity.class).setup();
        Dialog first = prompt();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.input_password),
                ((TextView) first.findViewById(R.id.tv_action)).getText().toString());
        EventBus.getDefault().post(new JuvenileHallEvent(JuvenileHallEvent.Type.START_TIMER));
        assertNotSame(first, prompt());
    }
}
