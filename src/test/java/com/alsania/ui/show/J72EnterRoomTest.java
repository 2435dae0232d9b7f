/*
 * J72: a listener taps a live room on the home list; startPull asks the server for the room, the room
 * screen enters it (task 20001), joins the room's chat over XMPP and plays the stream through Zego.
 */
package com.alsania.ui.show;

import static com.alsania.SignedIn.shows;
import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.alsania.SignedIn;
import com.alsania.ui.HomeActivity;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class J72EnterRoomTest {

    @Test
    public void listenerEntersALiveRoom() throws Exception {
        HomeActivity home = SignedIn.home("13800000003");
        ListView list = waitFor(() -> home.findViewById(R.id.lv_store_content));
        View row = waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) if (shows(list.getChildAt(i), "anchor1")) return list.getChildAt(i);
            return null;
        });
        shadowOf(home).clearNextStartedActivities();
        row.performClick();
        AudioShowActivity room = SignedIn.next(home);
        waitFor(() -> room.baseInfo);
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) { org.robolectric.shadows.ShadowLooper.idleMainLooper(); Thread.sleep(50); }
        dump(room.getWindow().getDecorView(), "");
        assertEquals(false, room.pushOrPull);
    }

    static void dump(View v, String in) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        try { if (v.getId() != View.NO_ID) id = " #" + v.getResources().getResourceEntryName(v.getId()); } catch (RuntimeException e) { }
        System.out.println("DUMP " + in + v.getClass().getSimpleName() + id + (v instanceof android.widget.TextView ? " \"" + ((android.widget.TextView) v).getText() + "\"" : ""));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), in + "  ");
    }
}
