/*
 * J96: the own card's vehicle entry opens the owned vehicles page, which lists what the user holds on the server:
 * here a vehicle the user bought in the store.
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

@RunWith(RobolectricTestRunner.class)
public class J96OwnedPropsTest {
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
        vehicles.getAdapter().getView(0, null, vehicles).findViewById(R.id.rl_store_item_layout1).performClick();   // Bike
        Thread.sleep(500);   // the app ignores taps closer than 400 ms
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_buy).performClick();
        Thread.sleep(500);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_custom_notice_dialog_right).performClick();
        waitFor(() -> SignedIn.state().byAccount("13800000001").owned.containsKey(201));   // bought before the card is opened

        home.findViewById(R.id.home_tab_me).performClick();
        waitFor(() -> home.<View>findViewById(R.id.ll_card_own_car)).performClick();
        MotoringMoreActivity owned = SignedIn.next(home);
        waitFor(() -> SignedIn.shows(owned.findViewById(R.id.lv_glory_user), "单车"));
    }
}
