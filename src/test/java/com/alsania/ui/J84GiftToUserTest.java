/*
 * J84: a gift sent to a user outside a room: the gift screen lists the gifts and the balance, a
 * picked gift is sent to the user, and the server takes its price from the balance.
 */
package com.alsania.ui;

import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class J84GiftToUserTest {

    private static GiftActivity open(android.app.Activity home) throws Exception {
        // anchor1 is user 5001 on the server stand-in.
        GiftActivity gifts = Robolectric.buildActivity(GiftActivity.class, new Intent(home, GiftActivity.class).putExtra("fuid", 5001)).setup().get();
        TextView money = gifts.findViewById(R.id.tv_gift_money);
        waitFor(() -> money.getText().toString().matches(".*\\d+"));
        return gifts;
    }

    @Test
    public void giftToAUserIsPaidFromTheBalance() throws Exception {
        android.app.Activity home = com.alsania.SignedIn.home("13800000003");
        GiftActivity gifts = open(home);
        String before = ((TextView) gifts.findViewById(R.id.tv_gift_money)).getText().toString().replaceAll("\\D", "");

        ListView list = gifts.findViewById(R.id.lv_gift_photo);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.rl_gift_item_layout1).performClick();   // the first gift: 玫瑰, 10 coins
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bt_buy).performClick();
        waitFor(gifts::isFinishing);

        String after = ((TextView) open(home).findViewById(R.id.tv_gift_money)).getText().toString().replaceAll("\\D", "");
        assertTrue(before + " -> " + after, Long.parseLong(after) == Long.parseLong(before) - 10);
    }
}
