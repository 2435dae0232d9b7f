/*
 * J83: in a room the gift panel shows one page per gift category and the gifts in pages; a gift picked
 * there is sent to the anchor and the server takes its price from the listener's balance.
 */
package com.alsania.ui.show;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alsania.gift.view.ChildViewPager;
import com.alsania.gift.view.GiftViewPager;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class J83RoomGiftTest {

    private static long money(Dialog d) {
        return Long.parseLong(((TextView) d.findViewById(R.id.tv_show_gift_money)).getText().toString().replaceAll("\\D", ""));
    }

    private static ChildViewPager pagesOf(ViewGroup v) {
        for (int i = 0; i < v.getChildCount(); i++) {
            View c = v.getChildAt(i);
            if (c instanceof ChildViewPager && ((ChildViewPager) c).getChildCount() > 0) return (ChildViewPager) c;
            if (c instanceof ViewGroup && pagesOf((ViewGroup) c) != null) return pagesOf((ViewGroup) c);
        }
        return null;
    }

    @Test
    public void giftIsPickedFromItsCategoryAndPaid() throws Exception {
        AudioShowActivity room = InRoom.listen("13800000003", InRoom.ROOM1);
        room.inputFragment.getPackSack(0);
        GiftViewPager pager = InRoom.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d == null ? null : (GiftViewPager) d.findViewById(R.id.vp_show_gift_scroll);
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(2, pager.getAdapter().getCount());   // the server's two categories
        long before = money(dialog);

        ChildViewPager inner = InRoom.waitFor(() -> pagesOf(pager));   // the chosen category's pages of gifts
        GridView grid = (GridView) inner.getChildAt(0);
        View cell = grid.getAdapter().getView(0, null, grid);   // Rose, 10 coins
        cell.findViewById(R.id.ll_show_gift).performClick();
        room.inputFragment.sendGift();

        InRoom.waitFor(() -> money(dialog) != before);
        assertEquals(before - 10, money(dialog));
    }
}
