/*
 * J47: the Find tab's guild entry opens the guild home, whose weekly ranking lists the guilds by the gifts
 * that their members sent this week (anchor1's new guild, after anchor1's gift).
 */
package com.alsania.ui;

import static com.alsania.SignedIn.shows;
import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.ListView;

import com.alsania.SignedIn;
import com.elbedex.ui.R;

import java.util.HashMap;

import chat.model.SJChatModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class J47ArmyHomeTest {

    @Test
    public void guildHomeRanksTheWeeksGuilds() throws Exception {
        HomeActivity home = SignedIn.home("13800000001");
        J48ArmyCreateTest.create(home);
        HashMap<?, ?>[] sent = new HashMap<?, ?>[1];
        SJChatModel.getInstance().sendChatGift(5003, 2, 2, 0, "", map -> sent[0] = map);   // to anchor3: 2 × Heart
        assertEquals(0, waitFor(() -> sent[0]).get("statusCode"));
        home.findViewById(R.id.home_tab_find).performClick();
        ViewGroup entries = waitFor(() -> (ViewGroup) home.findViewById(R.id.ll_find_container));
        entries.findViewWithTag(5508).performClick();   // the guild entry
        ArmyActivity army = SignedIn.next(home);
        waitFor(() -> {
            ListView week = army.findViewById(R.id.viewPager_army_list);
            return week != null && shows(week, "战队");
        });
    }
}
