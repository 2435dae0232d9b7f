/*
 * After a gift is sent in a room from its gift button, the room's gift pack screen (the 玩法 panel's gift
 * pack) lists it on its notice page (GiftsNoticeFragment, task 20014) with the gift and its count.
 */
package com.alsania.ui.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.gift.view.ChildViewPager;
import com.alsania.gift.view.GiftViewPager;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Signs in as a listener of ROOM1, sends the first gift on the gift dialog's first page, then
 * opens the gift pack screen from the 玩法 panel. The test builds that screen from the intent the
 * room started and waits for its list to fill. It then checks the first row's sender, gift name
 * and count.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftNoticeTest {

    @Test
    public void sentGiftShowsInTheRoomsNotices() throws Exception {
        AudioShowActivity room = InRoom.listen("13800000003", InRoom.ROOM1);
        InRoom.tap(room.findViewById(R.id.btn_gift));
        Dialog gifts = InRoom.showing(R.id.vp_show_gift_scroll);
        GiftViewPager pager = gifts.findViewById(R.id.vp_show_gift_scroll);
        // pagesOf returns null until some ChildViewPager has children, so waitFor retries until
        // the gift pages are built.
        ChildViewPager inner = InRoom.waitFor(() -> (ChildViewPager) pagesOf(pager));
        GridView grid = (GridView) inner.getChildAt(0);
        // A fresh view from the adapter for position 0 gives the first gift's cell to tap.
        InRoom.tap(grid.getAdapter().getView(0, null, grid).findViewById(R.id.ll_show_gift));   // 玫瑰
        InRoom.tap(gifts.findViewById(R.id.bt_show_send_bt));
        Thread.sleep(500);
        gifts.onBackPressed();

        InRoom.item(InRoom.play(room), "礼物包");
        // Robolectric only records the started intent, so the pack screen is built from it by
        // hand.
        Intent it = InRoom.waitFor(() -> shadowOf(room).getNextStartedActivity());
        GiftPackActivity pack = Robolectric.buildActivity(GiftPackActivity.class, it).setup().get();
        ListView list = InRoom.waitFor(() -> {
            ListView l = pack.findViewById(R.id.lv_store_content);
            return l != null && l.getAdapter().getCount() > 1 ? l : null;   // a row and the footer
        });
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("anchor3", ((TextView) row.findViewById(R.id.tv_gift_send_name)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tv_gift_name_price)).getText().toString().startsWith("玫瑰"));
        // One gift sent, so its wealth change ends in +1.
        assertTrue(((TextView) row.findViewById(R.id.tv_gift_wealth_change)).getText().toString().endsWith("+1"));
    }

    /**
     * Depth-first search for the first ChildViewPager that already has children, or null if there
     * is none yet.
     */
    private static View pagesOf(ViewGroup v) {
        for (int i = 0; i < v.getChildCount(); i++) {
            View c = v.getChildAt(i);
            if (c instanceof ChildViewPager && ((ChildViewPager) c).getChildCount() > 0) return c;
            if (c instanceof ViewGroup && pagesOf((ViewGroup) c) != null) return pagesOf((ViewGroup) c);
        }
        return null;
    }
}
