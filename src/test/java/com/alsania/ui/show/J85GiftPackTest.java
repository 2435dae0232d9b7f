/*
 * J85: the gift pack page of a room lists the gifts in the user's bag on the server (here a gift package
 * the user took) with their counts, and a tapped gift shows its price.
 */
package com.alsania.ui.show;

import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alsania.SignedIn;
import com.alsania.net.NetworkUtility;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class J85GiftPackTest {

    @Test
    public void packListsTheBagWithCountsAndPrices() throws Exception {
        SignedIn.signIn("13800000003");
        // the gift package of a notice (ShowselfService, task 10074): ten roses into the bag
        Thread take = new Thread(() -> NetworkUtility.getNetworkInstance().getGiftPackage(1, RuntimeEnvironment.getApplication()));
        take.start();
        take.join();
        // as the room's input bar opens it (InputFragment.intoGiftPack)
        Intent it = new Intent(RuntimeEnvironment.getApplication(), GiftPackActivity.class).putExtra("roomid", InRoom.ROOM1).putExtra("anchor_uid", InRoom.ROOM1);
        GiftPackActivity pack = Robolectric.buildActivity(GiftPackActivity.class, it).setup().get();
        GridView grid = waitFor(() -> {
            GridView g = pack.findViewById(R.id.gv_gift_packet);
            return g != null && g.getAdapter().getCount() > 1 && g.getAdapter().getItem(0) != null ? g : null;
        });
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("10个", ((TextView) cell.findViewById(R.id.tv_gift_packet_num)).getText().toString());
        cell.findViewById(R.id.iv_gift_packet_pic).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Rose", ((TextView) d.findViewById(R.id.tv_gift_name)).getText().toString());
        assertEquals("10", ((TextView) d.findViewById(R.id.tv_gift_price_num)).getText().toString().trim());
    }
}
