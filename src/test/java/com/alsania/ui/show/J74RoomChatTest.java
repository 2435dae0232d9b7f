/*
 * J74: in a room, a line typed into the chat bar and sent goes to the room's chat server and comes back to everyone
 * in the room's list of messages.
 */
package com.alsania.ui.show;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class J74RoomChatTest {

    @Test
    public void publicChatReachesTheRoom() throws Exception {
        AudioShowActivity room = InRoom.listen("13800000003", InRoom.ROOM1);
        room.findViewById(R.id.btn_chat).performClick();
        ((EditText) room.findViewById(R.id.et_chat_context)).setText("hello room");
        room.findViewById(R.id.btn_chat_send).performClick();
        RecyclerView list = room.findViewById(R.id.rv_public_msg);
        assertTrue(InRoom.waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return shows(list, "hello room");
        }));
    }

    static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }
}
