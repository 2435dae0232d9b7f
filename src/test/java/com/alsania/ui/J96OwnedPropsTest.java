/*
 * J96: the owned vehicles page lists what the user holds on the server, here a vehicle the user bought.
 */
package com.alsania.ui;

import static com.alsania.SignedIn.waitFor;

import android.content.Intent;
import android.widget.ListView;

import com.alsania.SignedIn;
import com.alsania.net.NetworkUtility;
import com.alsania.utils.SharePrenceUtil;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class J96OwnedPropsTest {
    private static ListView open(int uid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MotoringMoreActivity.class).putExtra("id", uid);
        return Robolectric.buildActivity(MotoringMoreActivity.class, intent).setup().get().findViewById(R.id.lv_glory_user);
    }

    @Test
    public void ownedVehicleIsListed() throws Exception {
        SignedIn.signIn("13800000001");
        int uid = SharePrenceUtil.getLonginInfo(RuntimeEnvironment.getApplication()).getUserId();
        Thread buy = new Thread(() -> NetworkUtility.getNetworkInstance().buyVehcle(202, RuntimeEnvironment.getApplication()));
        buy.start();
        buy.join();
        ListView after = open(uid);
        waitFor(() -> SignedIn.shows(after, "Coupe"));
    }
}
