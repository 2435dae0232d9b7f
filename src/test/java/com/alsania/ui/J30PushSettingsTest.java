/*
 * J30: push settings of a signed-in account: switching all pushes off is sent to the server
 * stand-in (task 200039) and the list that comes back shows them off.
 */
package com.alsania.ui;

import static org.junit.Assert.assertFalse;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.alsania.SignedIn;
import com.alsania.service.TaskService;
import com.alsania.view.SlipButton;
import com.elbedex.ui.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class J30PushSettingsTest {

    /** The server stand-in, started before the app reads its addresses. */
    @BeforeClass
    public static void server() throws Exception {
        stub.server.AppServer.start();
    }

    @Test
    public void allPushesOffStaysOff() throws Exception {
        TaskService.mActivities.clear();
        SignedIn.signIn("13800000003");

        ActivityController<MessageManageActivity> first = Robolectric.buildActivity(MessageManageActivity.class).setup();
        SlipButton all = first.get().findViewById(R.id.slipbutton_manage_all);
        SignedIn.waitFor(all::getState);
        long t = SystemClock.uptimeMillis();
        all.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        all.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        assertFalse(all.getState());
        Thread.sleep(1000);
        SignedIn.waitFor(() -> true);
        first.destroy();

        MessageManageActivity again = Robolectric.buildActivity(MessageManageActivity.class).setup().get();
        SlipButton reloaded = again.findViewById(R.id.slipbutton_manage_all);
        Thread.sleep(1000);
        SignedIn.waitFor(() -> true);
        assertFalse(reloaded.getState());
    }
}
