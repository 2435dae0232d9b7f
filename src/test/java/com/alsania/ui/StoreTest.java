/*
 * The store lists the server's vehicles with the balance; buying one (detail dialog, then confirm)
 * takes its price off the balance that the store shows when opened again, and says what was bought.
 */
package com.alsania.ui;

import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.SignedIn;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    private static ListView list(View v) {
        if (v instanceof ListView && v.getId() == R.id.lv_store_content && ((ListView) v).getAdapter().getCount() > 0) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = list(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    private static StorActivity open(Activity from) throws Exception {
        from.startActivity(new Intent(from, StorActivity.class));
        StorActivity store = SignedIn.next(from);
        waitFor(() -> list(store.getWindow().getDecorView()));
        return store;
    }

    private static int balance(StorActivity store) {
        return Integer.parseInt(((TextView) store.findViewById(R.id.textView_store_my_money)).getText().toString());
    }

    @Test
    public void vehicleBoughtWithTheBalance() throws Exception {
        SignedIn.signIn("13800000002");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        StorActivity store = open(from);
        int before = balance(store);
        ListView list = list(store.getWindow().getDecorView());
        list.getAdapter().getView(0, null, list).findViewById(R.id.rl_store_item_layout1).performClick();   // Bike, 500
        Dialog detail = ShadowDialog.getLatestDialog();
        Thread.sleep(500);   // the app ignores taps closer than 400 ms
        detail.findViewById(R.id.bt_buy).performClick();
        Thread.sleep(500);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_custom_notice_dialog_right).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("单车"));
        waitFor(() -> balance(open(from)) == before - 500);
    }
}
