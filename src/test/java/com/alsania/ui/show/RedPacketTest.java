/*
 * A listener sends a red packet from the room's 玩法 panel, choosing its amount and count in the dialog's fields
 * (the server refuses shares under the dialog's rule);
 * the room's message brings it to everybody in the room, the sender grabs a share of it, and the server moves the coins.
 */
package com.alsania.ui.show;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    /** The balance that the send dialog shows, opened from the panel's red packet item. */
    private static long surplus(Dialog panel) throws Exception {
        InRoom.item(panel, "红包");
        Dialog send = InRoom.showing(R.id.button_red_packet_send_send);
        return Long.parseLong(((TextView) send.findViewById(R.id.textView_red_packet_surplus_lebi)).getText().toString());
    }

    /** Taps the field that shows the value (the view holding it) and the row of the list it opens. */
    private static void pick(Dialog send, int value, int list, int row) throws Exception {
        InRoom.tap((View) send.findViewById(value).getParent());
        ListView l = InRoom.waitFor(() -> send.findViewById(list).isShown() ? (ListView) send.findViewById(list) : null);
        l.performItemClick(null, row, row);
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
        // the dialog fills the window; the user taps the amount's and the count's fields and picks the second of each
        assertEquals(room.getWindow().getDecorView().getWidth(), send.findViewById(R.id.rl_red_packet_root).getWidth());
        pick(send, R.id.tv_packet_value, R.id.select_value_list_view, 1);
        pick(send, R.id.tv_packet_number, R.id.select_num_list_view, 1);
        assertEquals("500", ((TextView) send.findViewById(R.id.tv_packet_value)).getText().toString());
        assertEquals("10", ((TextView) send.findViewById(R.id.tv_packet_number)).getText().toString());
        InRoom.tap(send.findViewById(R.id.button_red_packet_send_send));
        // 50 a share is under the rule the dialog shows (每个红包平均不低于1000蜜钻): the server refuses it, saying so
        InRoom.waitFor(() -> "每个红包平均不低于1000蜜钻".equals(ShadowToast.getTextOfLatestToast()));
        pick(send, R.id.tv_packet_value, R.id.select_value_list_view, 3);   // 5000 in 5 shares keeps it
        pick(send, R.id.tv_packet_number, R.id.select_num_list_view, 0);
        InRoom.tap(send.findViewById(R.id.button_red_packet_send_send));

        Dialog get = InRoom.showing(R.id.button_redpacket_get);   // the room's type 235 message
        InRoom.tap(get.findViewById(R.id.button_redpacket_get));
        TextView money = InRoom.waitFor(() -> {
            TextView t = get.findViewById(R.id.textView_money);
            return t != null && t.getText().length() > 0 ? t : null;
        });
        assertEquals("1000", money.getText().toString());
        assertEquals(before - 5000 + 1000, surplus(panel));
    }
}
