/*
 * In a room the gift button opens the gift panel, with one page per gift category and the gifts in pages; a
 * gift picked there and sent is given to the anchor, and the server takes its price from the listener's balance.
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")   // a phone's height, so that the panel lays its gift pages out
public class RoomGiftTest {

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
        InRoom.<View>waitFor(() -> room.findViewById(R.id.btn_gift)).performClick();
        GiftViewPager pager = InRoom.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d == null ? null : (GiftViewPager) d.findViewById(R.id.vp_show_gift_scroll);
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(2, pager.getAdapter().getCount());   // the server's two categories
        long before = money(dialog);

        ChildViewPager inner = InRoom.waitFor(() -> pagesOf(pager));   // the chosen category's pages of gifts
        GridView grid = (GridView) inner.getChildAt(0);
        InRoom.waitFor(() -> grid.getChildAt(0)).findViewById(R.id.ll_show_gift).performClick();   // 玫瑰, 10 coins
        Thread.sleep(500);   // the panel ignores taps closer than 400 ms
        dialog.findViewById(R.id.bt_show_send_bt).performClick();

        InRoom.waitFor(() -> money(dialog) != before);
        assertEquals(before - 10, money(dialog));
    }
}
