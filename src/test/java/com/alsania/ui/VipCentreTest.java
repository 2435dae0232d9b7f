/*
 * The VIP centre lists the server's VIP levels, each with two products of its own; buying one with the
 * balance says so and the centre, reloaded, shows it among the user's own VIPs.
 */
package com.alsania.ui;

import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VipCentreTest {
    @Test
    public void vipBoughtWithTheBalance() throws Exception {
        SignedIn.signIn("13800000001");
        VIPActivity vip = Robolectric.buildActivity(VIPActivity.class).setup().get();
        ListView list = vip.findViewById(R.id.lv_vip_content);
        waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 2);
        ViewGroup myVips = vip.findViewById(R.id.ll_vip_content_myvip);
        int owned = myVips.getChildCount();
        View level = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("VIP会员 90d", ((TextView) level.findViewById(R.id.tv_vip_btn_right)).getText().toString());   // the level's second product
        level.findViewById(R.id.tv_vip_btn_left).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast());
        assertEquals(vip.getString(R.string.buy_success), ShadowToast.getTextOfLatestToast());
        waitFor(() -> myVips.getChildCount() == owned + 1);
        assertTrue(SignedIn.shows(myVips, "VIP会员"));
    }
}
