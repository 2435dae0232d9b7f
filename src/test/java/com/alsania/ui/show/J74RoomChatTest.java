/*
 * J74: in a room, a public chat line goes to the room's chat server and comes back to everyone in the room list of
 * messages; a silenced listener is stopped before anything is sent.
 */
package com.alsania.ui.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class J74RoomChatTest {

    @Test
    public void publicChatReachesTheRoom() throws Exception {
        AudioShowActivity room = InRoom.listen("13800000003", InRoom.ROOM1);
        room.inputFragment.sendMessage("hello room", false);
        RecyclerView list = room.findViewById(R.id.rv_public_msg);
        assertTrue(InRoom.waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return shows(list, "hello room");
        }));
        room.baseInfo.setSilent(1);
        room.inputFragment.sendMessage("again", false);
        assertEquals("您已被禁言", ShadowToast.getTextOfLatestToast());
    }

    static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }
}
