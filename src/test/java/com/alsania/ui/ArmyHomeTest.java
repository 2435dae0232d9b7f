/*
 * The Find tab's guild entry opens the guild home, whose weekly ranking shows the guilds that two users
 * created (anchor2's, then anchor1's), in the first two places of its header; a reply that arrives after the
 * guild home was left is taken without a crash.
 */
package com.alsania.ui;

import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.alsania.SignedIn;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArmyHomeTest {

    @Test
    public void guildHomeShowsTheTwoGuilds() throws Exception {
        ArmyCreateTest.create(SignedIn.home("13800000002"));
        HomeActivity home = SignedIn.home("13800000001");
        ArmyCreateTest.create(home);
        home.findViewById(R.id.home_tab_find).performClick();
        ViewGroup entries = waitFor(() -> (ViewGroup) home.findViewById(R.id.ll_find_container));
        entries.findViewWithTag(5508).performClick();   // the guild entry
        ArmyActivity army = SignedIn.next(home);
        TextView second = waitFor(() -> {
            TextView t = army.findViewById(R.id.tv_ranking_list_runner_up_nickname);
            return t != null && t.getText().length() > 0 ? t : null;
        });
        assertEquals("战队", second.getText().toString());
        assertEquals("战队", ((TextView) army.findViewById(R.id.tv_ranking_list_champion_nickname)).getText().toString());

        // the guild home left before its basic-info reply arrives (the server held until then): the late reply is
        // taken without a crash
        chat.entity.NotificationNumber.getShareNotificationNum().setArmyApproveNum(-1000);
        synchronized (SignedIn.state()) {
            org.robolectric.Robolectric.buildActivity(ArmyActivity.class).setup().pause().stop().destroy();
        }
        waitFor(() -> chat.entity.NotificationNumber.getShareNotificationNum().getArmyNum() > -500);   // the reply was handled
    }
}
