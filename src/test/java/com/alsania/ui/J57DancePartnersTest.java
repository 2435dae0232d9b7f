/*
 * J57: the dance partner tab of a user's relation page counts the server's partners and, to a partner, offers no
 * invite.
 */
package com.alsania.ui;

import static com.alsania.SignedIn.waitFor;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alsania.SignedIn;
import com.alsania.utils.SharePrenceUtil;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class J57DancePartnersTest {

    @Test
    public void partnerTabCountsPartners() throws Exception {
        SignedIn.signIn("13800000003");
        int me = SharePrenceUtil.getLonginInfo(RuntimeEnvironment.getApplication()).getUserId();
        java.lang.reflect.Field f = stub.server.AppServer.class.getDeclaredField("instance");
        f.setAccessible(true);
        stub.server.State st = ((stub.server.AppServer) f.get(null)).st;
        st.users.get(5001).partners.add(me);
        st.users.get(me).partners.add(5001);
        FriendActivity a = Robolectric.buildActivity(FriendActivity.class, new Intent(RuntimeEnvironment.getApplication(), FriendActivity.class)
                .putExtra("fuid", 5001).putExtra("tab", 3)).setup().get();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);   // the tab loads after 200 ms
        waitFor(() -> ((TextView) a.findViewById(R.id.tv_dp_all_num)).getText().toString().equals("1")
                && a.findViewById(R.id.btn_nav_right).getVisibility() == View.GONE);
    }
}
