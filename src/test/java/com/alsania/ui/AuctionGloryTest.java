/*
 * A bid in the auction of a host's gift raises its price, and the glory list then shows the bidder and the host.
 */
package com.alsania.ui;

import static com.alsania.SignedIn.shows;
import static com.alsania.SignedIn.waitFor;

import android.content.Intent;

import com.alsania.SignedIn;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuctionGloryTest {

    @Test
    public void bidRaisesPriceAndShowsInGlory() throws Exception {
        HomeActivity home = SignedIn.home("13800000002");
        // as GiftActivity opens it for gift 9999, here for anchor1
        AuctionActivity auction = Robolectric.buildActivity(AuctionActivity.class,
                new Intent(home, AuctionActivity.class).putExtra("fuid", 5001).putExtra("gid", 9999).putExtra("gift_image", "")).setup().get();
        waitFor(() -> shows(auction.findViewById(R.id.lv_auction), "0" + auction.getString(R.string.pay_money)));
        auction.findViewById(R.id.btn_buy).performClick();
        waitFor(() -> shows(auction.findViewById(R.id.lv_auction), "10" + auction.getString(R.string.pay_money)));

        GloryActivity glory = Robolectric.buildActivity(GloryActivity.class).setup().get();
        waitFor(() -> shows(glory.findViewById(R.id.lv_glory_user), "anchor2") && shows(glory.findViewById(R.id.lv_glory_user), "anchor1"));
    }
}
