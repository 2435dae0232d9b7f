/*
 * A gift sent to a user outside a room: the gift screen lists the gifts and the balance, a
 * picked gift is sent to the user, and the server takes its price from the balance; 我的礼单 lists the gifts received
 * by their senders and the gifts sent by their receivers.
 */
package com.alsania.ui;

import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.ui.show.GiftPackActivity;
import com.elbedex.ui.R;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GiftToUserTest {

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

        // anchor1 gives this user 爱心 on another device; Me → 我的礼单 names the sender under 收礼 and the receiver under 送礼
        com.alsania.SignedIn.post("13800000001", "serv_givegifts.php", new JSONObject().put("fuid", com.alsania.SignedIn.state().byAccount("13800000003").uid).put("gids", "2"));
        GiftPackActivity mine = Robolectric.buildActivity(GiftPackActivity.class, new Intent(home, GiftPackActivity.class).putExtra("isFromMygift", true)).setup().get();
        assertTrue(waitFor(() -> firstRow(mine, false)).startsWith("anchor1 爱心"));
        assertTrue(waitFor(() -> firstRow(mine, true)).startsWith("anchor1 玫瑰"));
    }

    /** The first row of 我的礼单's 收礼 (or 送礼) tab once it has one: the name it shows and the gift. */
    private static String firstRow(GiftPackActivity pack, boolean sent) {
        for (Fragment f : pack.getSupportFragmentManager().getFragments()) {
            ListView l = f.getView() == null || f.getArguments().getBoolean("isSendOrReciever") != sent ? null : f.getView().findViewById(R.id.lv_store_content);
            if (l == null || l.getAdapter().getCount() < 2) continue;   // a row and the footer
            View row = l.getAdapter().getView(0, null, l);
            return ((TextView) row.findViewById(R.id.tv_gift_send_name)).getText() + " " + ((TextView) row.findViewById(R.id.tv_gift_name_price)).getText();
        }
        return null;
    }
}
