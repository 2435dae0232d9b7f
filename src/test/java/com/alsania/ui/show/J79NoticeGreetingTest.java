/*
 * J79: the live anchor taps its avatar, edits the room notice and greeting in the settings screen and saves them;
 * the server takes them and the room keeps them.
 */
package com.alsania.ui.show;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class J79NoticeGreetingTest {

    @Test
    public void anchorSetsNoticeAndGreeting() throws Exception {
        AudioShowActivity room = InRoom.goLive("13800000003", 5003);
        room.findViewById(R.id.iv_anchor_avatar).performClick();
        ShadowActivity.IntentForResult open = InRoom.waitFor(() -> shadowOf(room).getNextStartedActivityForResult());
        ShowSettingActivity settings = Robolectric.buildActivity(ShowSettingActivity.class, open.intent).setup().get();
        settings.findViewById(R.id.btn_nav_right).performClick();   // edit
        edit(settings, R.id.layout1, "Tonight: songs");
        edit(settings, R.id.layout2, "Welcome in!");
        settings.findViewById(R.id.btn_nav_right).performClick();   // done: saved on the server
        InRoom.waitFor(() -> shadowOf(settings).getResultCode() == Activity.RESULT_OK);   // the server took them
        settings.finish();
        shadowOf(room).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        assertEquals("Tonight: songs", room.baseInfo.getNotice());
        assertEquals("Welcome in!", room.currentAnchor.getGreetings());
    }

    private static void edit(ShowSettingActivity settings, int row, String text) {
        settings.findViewById(row).performClick();
        Intent editor = shadowOf(settings).getNextStartedActivityForResult().intent;
        shadowOf(settings).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("edit", text));
    }
}
