/*
 * J89: the room's chest box opens the cloth panel with the server's clothes; a cloth bought there is paid
 * from the balance that the room shows.
 */
package com.alsania.ui.show;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class J89RoomClothTest {

    /** Taps as a user does, not within the app's fast-click guard (Utils.isFastClick, 400 ms) of the last tap. */
    private static void tap(View v) throws Exception {
        Thread.sleep(450);
        v.performClick();
    }

    /** The view under v (itself included) that shows the text, or null. */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    private static Dialog latest(int id) throws Exception {
        return InRoom.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(id) != null ? d : null;
        });
    }

    @Test
    public void clothIsBoughtFromTheChestBox() throws Exception {
        AudioShowActivity room = InRoom.listen("13800000003", InRoom.ROOM1);
        long before = room.baseInfo.getMoney();
        room.showChestBoxDialog();
        Dialog box = ShadowDialog.getLatestDialog();
        View cloth = InRoom.waitFor(() -> find(box.getWindow().getDecorView(), "Cloth"));   // the server's chest box item 5131
        tap((View) cloth.getParent());

        Dialog panel = latest(R.id.tv_show_prop_money);
        ViewPager pages = panel.findViewById(R.id.vp_show_gift_scroll);
        GridView grid = InRoom.waitFor(() -> pages.getChildCount() > 0 ? (GridView) pages.getChildAt(0) : null);
        View cape = grid.getAdapter().getView(0, null, grid);
        assertEquals("Cape", ((TextView) cape.findViewById(R.id.tv_gift_item_name)).getText().toString());
        tap(cape);
        tap(latest(R.id.bt_buy).findViewById(R.id.bt_buy));
        tap(latest(R.id.btn_custom_notice_dialog_right).findViewById(R.id.btn_custom_notice_dialog_right));
        InRoom.waitFor(() -> room.baseInfo.getMoney() != before);
        assertEquals(before - 300, room.baseInfo.getMoney());
    }
}
