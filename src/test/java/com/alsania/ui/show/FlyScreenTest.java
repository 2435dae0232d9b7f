/*
 * A listener of a seeded (not new) account has fly screens on: another user's fly-screen text, the room's
 * message, shows as a banner and adds its price (100) to the anchor's value; switching them off in the room's 玩法 panel
 * takes it away; leaving the room ends the fly-screen threads.
 */
package com.alsania.ui.show;

import android.app.Instrumentation;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alsania.SignedIn;
import com.elbedex.ui.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class FlyScreenTest {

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
        AudioShowActivity room = InRoom.listen("13800000003", InRoom.ROOM1);   // a seeded account: fly screens start on
        long value = Long.parseLong(InRoom.text(room, R.id.tv_host_value));
        // unpaused, Robolectric's choreographer moves the clock a frame on each time a frame is asked for, so the banner's
        // whole flight (about 12 s) runs within one idle of the looper; paused, frames come as the clock runs on, as on a phone
        ShadowChoreographer.setPaused(true);
        SignedIn.post("13800000001", "v2/yrooms/" + InRoom.ROOM1 + "/flyscreen", new JSONObject().put("text", "hello everyone"));   // another user's fly screen
        InRoom.waitFor(() -> banner(room.findViewById(R.id.fl_flying_screen_view_container), "anchor1: hello everyone"));
        InRoom.waitFor(() -> InRoom.text(room, R.id.tv_host_value).equals(String.valueOf(value + 100)));

        android.app.Dialog panel = InRoom.play(room);
        InRoom.item(panel, "飞屏");   // the viewer switches them off: the room's fly-screen area goes
        InRoom.tap(InRoom.showing(R.id.btn_custom_notice_dialog_right).findViewById(R.id.btn_custom_notice_dialog_right));
        InRoom.waitFor(() -> banner(room.findViewById(R.id.fl_flying_screen_view_container), "anchor1: hello everyone") == null);

        Instrumentation in = InstrumentationRegistry.getInstrumentation();   // the listener leaves the room
        room.finish();
        in.callActivityOnPause(room);
        in.callActivityOnStop(room);
        in.callActivityOnDestroy(room);
        InRoom.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("FlyingScreenThread")));   // its fly-screen threads end
    }
}
