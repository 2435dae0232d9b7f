/*
 * J90: a listener switches fly screens on in the room's 玩法 panel, then sends a text as a fly screen from the
 * input bar; the room's message shows it as a banner.
 */
package com.alsania.ui.show;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class J90FlyScreenTest {

    /** The banner text under the fly-screen area that shows the text, or null. */
    private static TextView banner(View v, String text) {
        if (v instanceof TextView && v.getId() == R.id.tv_singlepic_tex && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = banner(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    @Test
    public void flyScreenTextIsShownAsABanner() throws Exception {
        AudioShowActivity room = InRoom.listen("13800000003", InRoom.ROOM1);
        android.app.Dialog panel = InRoom.play(room);
        InRoom.item(panel, "飞屏");   // new accounts start with fly screens off
        InRoom.tap(InRoom.showing(R.id.btn_custom_notice_dialog_right).findViewById(R.id.btn_custom_notice_dialog_right));
        panel.onBackPressed();

        InRoom.tap(room.findViewById(R.id.btn_chat));
        InRoom.tap(room.findViewById(R.id.iv_danmu));
        ((EditText) room.findViewById(R.id.et_chat_context)).setText("hello everyone");
        ShadowChoreographer.setPaused(true);   // the banner moves only as the room's clock runs on
        InRoom.tap(room.findViewById(R.id.btn_chat_send));
        InRoom.waitFor(() -> banner(room.findViewById(R.id.fl_flying_screen_view_container), "anchor3: hello everyone"));
    }
}
