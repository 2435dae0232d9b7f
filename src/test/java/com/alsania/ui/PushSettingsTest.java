/*
 * Push settings of a signed-in account that follows an anchor: the list shows the anchor; switching all
 * pushes off is sent to the server stand-in (task 200039), and the list that comes back, then and on the next
 * visit, is empty with the switch off.
 */
package com.alsania.ui;

import static com.alsania.SignedIn.shows;
import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alsania.SignedIn;
import com.alsania.service.TaskService;
import com.alsania.view.SlipButton;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PushSettingsTest {

    private static final String EMPTY = "暂时木有推送";   // the list's footer once an answer left it empty

    @Test
    public void allPushesOffStaysOff() throws Exception {
        TaskService.mActivities.clear();
        HomeActivity home = SignedIn.home("13800000003");
        CardActivity card = Robolectric.buildActivity(CardActivity.class, new Intent(home, CardActivity.class).putExtra("id", 5001)).setup().get();
        TextView follow = card.findViewById(R.id.tv_other_follow);
        waitFor(() -> follow.getText().length() > 0);
        card.findViewById(R.id.btn_other_follow).performClick();
        waitFor(() -> !follow.getText().toString().equals("关注") && !follow.getText().toString().equals("回关"));

        ActivityController<MessageManageActivity> first = Robolectric.buildActivity(MessageManageActivity.class).setup();
        SlipButton all = first.get().findViewById(R.id.slipbutton_manage_all);
        View list = first.get().findViewById(R.id.lv_message_manage);
        waitFor(() -> all.getState() && shows(list, "anchor1"));
        long t = SystemClock.uptimeMillis();
        all.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        all.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        waitFor(() -> shows(list, EMPTY));
        assertFalse(all.getState());
        first.destroy();

        MessageManageActivity again = Robolectric.buildActivity(MessageManageActivity.class).setup().get();
        waitFor(() -> shows(again.findViewById(R.id.lv_message_manage), EMPTY));
        assertFalse(((SlipButton) again.findViewById(R.id.slipbutton_manage_all)).getState());
        assertFalse(shows(again.findViewById(R.id.lv_message_manage), "anchor1"));
    }
}
