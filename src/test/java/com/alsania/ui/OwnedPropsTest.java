/*
 * The own card's vehicle entry opens the owned vehicles page, which lists what the user holds on the server:
 * here the two vehicles the user bought in the store; putting one to use marks it alone as in use.
 */
package com.alsania.ui;

import static com.alsania.SignedIn.waitFor;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alsania.SignedIn;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OwnedPropsTest {
    private static ListView storeList(View v) {
        if (v instanceof ListView && v.getId() == R.id.lv_store_content && ((ListView) v).getAdapter().getCount() > 0) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = storeList(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    @Test
    public void ownedVehicleIsListed() throws Exception {
        HomeActivity home = SignedIn.home("13800000001");
        StorActivity store = Robolectric.buildActivity(StorActivity.class, new Intent(home, StorActivity.class)).setup().get();
        ListView vehicles = waitFor(() -> storeList(store.getWindow().getDecorView()));
        String[] names = {"单车", "轿跑"};
        int[] cells = {R.id.rl_store_item_layout1, R.id.rl_store_item_layout2};
        for (int i = 0; i < cells.length; i++) {
            String name = names[i];
            vehicles.getAdapter().getView(0, null, vehicles).findViewById(cells[i]).performClick();
            Thread.sleep(500);   // the app ignores taps closer than 400 ms
            ShadowDialog.getLatestDialog().findViewById(R.id.bt_buy).performClick();
            Thread.sleep(500);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_custom_notice_dialog_right).performClick();
            waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(name));   // bought before the card is opened
        }

        home.findViewById(R.id.home_tab_me).performClick();
        waitFor(() -> home.<View>findViewById(R.id.ll_card_own_car)).performClick();
        MotoringMoreActivity owned = SignedIn.next(home);
        ListView list = owned.findViewById(R.id.lv_glory_user);
        waitFor(() -> SignedIn.shows(list, "单车") && SignedIn.shows(list, "轿跑"));
        Thread.sleep(500);
        list.getAdapter().getView(0, null, list).findViewById(R.id.user_card_motoring_use2).performClick();   // 轿跑 put to use
        waitFor(() -> {
            View row = list.getAdapter().getView(0, null, list);
            return row.findViewById(R.id.tv_isuser_motoring2).getVisibility() == View.VISIBLE && row.findViewById(R.id.tv_isuser_motoring1).getVisibility() == View.GONE;
        });
    }
}
