/*
 * J57: the dance partner list, hosted by a user's relation page as its code requires, counts the server's partners
 * and, to a partner, offers no invite. Nothing in the app opens it (README).
 */
package com.alsania.ui;

import static com.alsania.SignedIn.waitFor;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alsania.SignedIn;
import com.alsania.ui.fragments.DancerFragment;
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
        stub.server.State st = SignedIn.state();
        st.users.get(5001).partners.add(me);
        st.users.get(me).partners.add(5001);
        FriendActivity a = Robolectric.buildActivity(FriendActivity.class, new Intent(RuntimeEnvironment.getApplication(), FriendActivity.class)
                .putExtra("fuid", 5001)).setup().get();
        a.getSupportFragmentManager().beginTransaction().replace(R.id.fl_friend_content, DancerFragment.getInstance(5001)).commitNow();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);   // the tab loads after 200 ms
        waitFor(() -> ((TextView) a.findViewById(R.id.tv_dp_all_num)).getText().toString().equals("1")
                && a.findViewById(R.id.btn_nav_right).getVisibility() == View.GONE);
    }
}
