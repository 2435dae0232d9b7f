/*
 * J87: a listener sends a red packet from the room's chest box; the room's message brings it to everybody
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
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class J87RedPacketTest {

    private static Dialog showing(int id) throws Exception {
        return InRoom.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(id) != null ? d : null;
        });
    }

    /** Taps as a user does, not within the app's fast-click guard (Utils.isFastClick, 400 ms) of the last tap. */
    private static void tap(android.view.View v) throws Exception {
        Thread.sleep(450);
        v.performClick();
    }

    private static long surplus(AudioShowActivity room) throws Exception {
        room.inputFragment.getPropIfNecessary(18, 0, 0);   // the chest box's red packet item (ChestBoxView)
        Dialog send = showing(R.id.button_red_packet_send_send);
        return Long.parseLong(((TextView) send.findViewById(R.id.textView_red_packet_surplus_lebi)).getText().toString());
    }

    @Test
    public void packetIsSentToTheRoomAndGrabbed() throws Exception {
        AudioShowActivity room = InRoom.listen("13800000003", InRoom.ROOM1);
        long before = surplus(room);
        Dialog send = ShadowDialog.getLatestDialog();
        // the server's amounts and copies, the first of each chosen: 100 coins in 5 shares
        assertEquals("100", ((TextView) send.findViewById(R.id.tv_packet_value)).getText().toString());
        assertEquals("5", ((TextView) send.findViewById(R.id.tv_packet_number)).getText().toString());
        tap(send.findViewById(R.id.button_red_packet_send_send));

        Dialog get = showing(R.id.button_redpacket_get);   // the room's type 235 message
        tap(get.findViewById(R.id.button_redpacket_get));
        TextView money = InRoom.waitFor(() -> {
            TextView t = get.findViewById(R.id.textView_money);
            return t != null && t.getText().length() > 0 ? t : null;
        });
        assertEquals("20", money.getText().toString());
        assertEquals(before - 100 + 20, surplus(room));
    }
}
