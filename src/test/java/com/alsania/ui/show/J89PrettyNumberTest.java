/*
 * J89: the room's 玩法 panel opens the pretty numbers by tab; a number bought from its tab is sold after that:
 * the tab marks it and it cannot be bought again.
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
public class J89PrettyNumberTest {

    /** The 奢华 tab's number (the server's 520520, 9000 coins) in the pretty number panel opened from the 玩法 panel. */
    private static View luxuryNumber(Dialog panel) throws Exception {
        InRoom.item(panel, "靓号");
        Dialog numbers = InRoom.showing(R.id.ll_show_addtab);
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
    }
}
