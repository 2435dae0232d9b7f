/*
 * In a room, the 玩法 panel's gift pack opens the gift pack screen, whose 礼物包 page lists the gifts in the
 * user's bag on the server (the seeded anchor2 holds two 跑车) with their counts, and a tapped gift shows its price.
 */
package com.alsania.ui.show;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GiftPackTest {

    @Test
    public void packListsTheBagWithCountsAndPrices() throws Exception {
        AudioShowActivity room = InRoom.listen("13800000002", InRoom.ROOM1);
        InRoom.item(InRoom.play(room), "礼物包");
        Intent it = InRoom.waitFor(() -> shadowOf(room).getNextStartedActivity());
        GiftPackActivity pack = Robolectric.buildActivity(GiftPackActivity.class, it).setup().get();
        InRoom.tap(InRoom.find(pack.findViewById(R.id.tabs), "礼物包"));
        GridView grid = InRoom.waitFor(() -> {
            GridView g = pack.findViewById(R.id.gv_gift_packet);
            return g != null && g.isShown() && g.getAdapter().getCount() > 1 && g.getAdapter().getItem(0) != null ? g : null;
        });
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("2个", ((TextView) cell.findViewById(R.id.tv_gift_packet_num)).getText().toString());
        cell.findViewById(R.id.iv_gift_packet_pic).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("跑车", ((TextView) d.findViewById(R.id.tv_gift_name)).getText().toString());
        assertEquals("1000", ((TextView) d.findViewById(R.id.tv_gift_price_num)).getText().toString().trim());
    }
}
