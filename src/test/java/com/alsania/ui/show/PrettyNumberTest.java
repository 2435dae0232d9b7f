/*
 * The room's 玩法 panel opens the pretty numbers by tab; a number bought from its tab is sold after that:
 * the tab marks it and it cannot be bought again. A 披风 bought in its 装扮 panel shows the days it has left.
 */
package com.alsania.ui.show;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;

import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrettyNumberTest {

    /** The 奢华 tab's number (the server's 520520, 9000 coins) in the pretty number panel opened from the 玩法 panel. */
    private static View luxuryNumber(Dialog panel) throws Exception {
        InRoom.item(panel, "靓号");
        Dialog numbers = InRoom.showing(R.id.ll_show_addtab);
        Thread.sleep(500);   // a user's next tap: the tab drops taps within Utils.isFastClick's 400 ms
        InRoom.tap(InRoom.waitFor(() -> InRoom.find(numbers.getWindow().getDecorView(), "奢华")));
        return (View) InRoom.waitFor(() -> InRoom.find(numbers.getWindow().getDecorView(), "9000")).getParent();
    }

    @Test
    public void numberIsBoughtFromItsTab() throws Exception {
        AudioShowActivity room = InRoom.listen("13800000003", InRoom.ROOM1);
        Dialog panel = InRoom.play(room);
        View number = luxuryNumber(panel);
        assertEquals(View.GONE, number.findViewById(R.id.tv_buied_beautinum).getVisibility());
        InRoom.tap(number);
        Dialog confirm = InRoom.showing(R.id.tv_artel_positive);
        assertEquals("520520", InRoom.text(confirm.getWindow().getDecorView(), R.id.tv_artel_content));
        InRoom.tap(confirm.findViewById(R.id.tv_artel_positive));
        Thread.sleep(1000);   // the purchase goes through

        View sold = luxuryNumber(panel);   // opened again from the same 玩法 panel, it asks the server anew
        assertEquals(View.VISIBLE, sold.findViewById(R.id.tv_buied_beautinum).getVisibility());

        InRoom.item(panel, "装扮");
        Dialog clothes = InRoom.showing(R.id.vp_show_gift_scroll);
        InRoom.tap((View) InRoom.waitFor(() -> InRoom.find(clothes.getWindow().getDecorView(), "披风")).getParent());
        InRoom.tap(InRoom.showing(R.id.bt_buy).findViewById(R.id.bt_buy));
        Dialog ask = InRoom.showing(R.id.btn_custom_notice_dialog_right);
        InRoom.tap(ask.findViewById(R.id.btn_custom_notice_dialog_right));
        Thread.sleep(1000);   // the purchase goes through
        clothes.dismiss();
        InRoom.item(panel, "装扮");
        Dialog bought = InRoom.showing(R.id.vp_show_gift_scroll);
        View cell = (View) InRoom.waitFor(() -> InRoom.find(bought.getWindow().getDecorView(), "披风")).getParent();
        assertEquals("30", InRoom.text(cell, R.id.tv_show_gift_daycount));   // 30 days bought, 30 left
    }
}
