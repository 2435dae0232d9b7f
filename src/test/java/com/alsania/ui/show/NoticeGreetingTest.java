/*
 * The live anchor taps its avatar, edits the room notice and greeting in the settings screen and saves them;
 * a notice of two characters is refused as too short, the server takes the others and the room keeps them.
 */
package com.alsania.ui.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.alsania.ui.EditActivity;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoticeGreetingTest {

    @Test
    public void anchorSetsNoticeAndGreeting() throws Exception {
        AudioShowActivity room = InRoom.goLive("13800000003", 5003);
        room.findViewById(R.id.iv_anchor_avatar).performClick();
        ShadowActivity.IntentForResult open = InRoom.waitFor(() -> shadowOf(room).getNextStartedActivityForResult());
        ShowSettingActivity settings = Robolectric.buildActivity(ShowSettingActivity.class, open.intent).setup().get();
        settings.findViewById(R.id.btn_nav_right).performClick();   // edit

        settings.findViewById(R.id.layout1).performClick();
        ShadowActivity.IntentForResult notice = shadowOf(settings).getNextStartedActivityForResult();
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, notice.intent).setup().get();
        ShadowToast.reset();
        save(editor, "hi");
        assertEquals(editor.getString(R.string.str_announcement_description), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        save(editor, "Tonight: songs");
        shadowOf(settings).receiveResult(notice.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        settings.findViewById(R.id.layout2).performClick();
        ShadowActivity.IntentForResult greeting = shadowOf(settings).getNextStartedActivityForResult();
        editor = Robolectric.buildActivity(EditActivity.class, greeting.intent).setup().get();
        save(editor, "Welcome in!");
        shadowOf(settings).receiveResult(greeting.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        settings.findViewById(R.id.btn_nav_right).performClick();   // done: saved on the server
        InRoom.waitFor(() -> shadowOf(settings).getResultCode() == Activity.RESULT_OK);   // the server took them
        settings.finish();
        shadowOf(room).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        assertEquals("Tonight: songs", room.baseInfo.getNotice());
        assertEquals("Welcome in!", room.currentAnchor.getGreetings());
    }

    /** Types the text into the editor and taps save. */
    private static void save(EditActivity editor, String text) {
        ((EditText) editor.findViewById(R.id.et_edit_contxt)).setText(text);
        editor.findViewById(R.id.btn_nav_right).performClick();
    }
}
