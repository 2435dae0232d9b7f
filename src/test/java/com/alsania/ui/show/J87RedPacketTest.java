/*
 * J87: a listener sends a red packet from the room's 玩法 panel; the room's message brings it to everybody
 * in the room, the sender grabs a share of it, and the server moves the coins.
 */
package com.alsania.ui.show;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class J87RedPacketTest {

    /** The balance that the send dialog shows, opened from the panel's red packet item. */
    private static long surplus(Dialog panel) throws Exception {
        InRoom.item(panel, "红包");
        Dialog send = InRoom.showing(R.id.button_red_packet_send_send);
        return Long.parseLong(((TextView) send.findViewById(R.id.textView_red_packet_surplus_lebi)).getText().toString());
    }

    @Test
    public void packetIsSentToTheRoomAndGrabbed() throws Exception {
        AudioShowActivity room = InRoom.listen("13800000003", InRoom.ROOM1);
        Dialog panel = InRoom.play(room);
        long before = surplus(panel);
        Dialog send = InRoom.showing(R.id.button_red_packet_send_send);
        // the server's amounts and copies, the first of each chosen: 100 coins in 5 shares
        assertEquals("100", ((TextView) send.findViewById(R.id.tv_packet_value)).getText().toString());
        assertEquals("5", ((TextView) send.findViewById(R.id.tv_packet_number)).getText().toString());
        InRoom.tap(send.findViewById(R.id.button_red_packet_send_send));

        Dialog get = InRoom.showing(R.id.button_redpacket_get);   // the room's type 235 message
        InRoom.tap(get.findViewById(R.id.button_redpacket_get));
        TextView money = InRoom.waitFor(() -> {
            TextView t = get.findViewById(R.id.textView_money);
            return t != null && t.getText().length() > 0 ? t : null;
        });
        assertEquals("20", money.getText().toString());
        assertEquals(before - 100 + 20, surplus(panel));
    }
}
