/*
 * A listener opens a live room from the home's live list: the room info comes from the server, the room's chat is
 * joined over XMPP (the server counts the listener in) and the anchor's stream plays through Zego.
 */
package com.alsania.ui.show;

import static com.alsania.SignedIn.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.alsania.SignedIn;
import com.alsania.ui.HomeActivity;
import com.elbedex.ui.R;
import com.media.zego.common.ZGManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EnterRoomTest {

    @Test
    public void listenerEntersALiveRoom() throws Exception {
        HomeActivity home = SignedIn.home("13800000003");
        ListView list = InRoom.waitFor(() -> {
            ListView l = home.findViewById(R.id.lv_store_content);
            return l != null && shows(l, "anchor1") ? l : null;
        });
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (shows(row, "anchor1")) { row.performClick(); break; }
        }
        AudioShowActivity room = InRoom.joined(home);
        assertFalse(room.pushOrPull);
        assertEquals(InRoom.ROOM1, room.getRoomId());
        assertEquals("anchor1", InRoom.text(room, R.id.tv_anchor_name));
        assertEquals("1", InRoom.text(room, R.id.tv_audiences_num));
        assertEquals(View.GONE, room.findViewById(R.id.btn_song).getVisibility());   // 点歌 is the anchor's
        // the player asked Zego for the anchor's stream, and Zego plays it
        assertTrue(InRoom.waitFor(() -> ZGManager.sharedInstance().api().updatePlayView("liveanchor_" + InRoom.ROOM1, null)));
    }
}
