/*
 * J50: a guild's profile counts the anchors its members sent gifts to; its guarded-anchor list shows them, and
 * its contribution ranking shows the members by what they sent.
 */
package com.alsania.ui;

import static com.alsania.SignedIn.shows;
import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.alsania.SignedIn;
import com.elbedex.ui.R;

import java.util.HashMap;

import chat.model.SJChatModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class J50ArmyProfileTest {

    @Test
    public void profileShowsGuardedAnchorsAndContribution() throws Exception {
        HomeActivity home = SignedIn.home("13800000001");
        Intent guildIntent = J48ArmyCreateTest.create(home).getIntent();
        HashMap<?, ?>[] sent = new HashMap<?, ?>[1];
        SJChatModel.getInstance().sendChatGift(5003, 2, 2, 0, "", map -> sent[0] = map);   // to anchor3: 2 × Heart
        assertEquals(0, waitFor(() -> sent[0]).get("statusCode"));

        TeamPersonActivity guild = Robolectric.buildActivity(TeamPersonActivity.class, guildIntent).setup().get();
        waitFor(() -> ((TextView) guild.findViewById(R.id.tv_team_protect_anchor_num)).getText().toString().endsWith("/1"));
        guild.findViewById(R.id.rl_team_protect_num).performClick();
        TeamProtectMemberActivity guarded = SignedIn.next(guild);
        waitFor(() -> shows(guarded.findViewById(R.id.lv_protect_content), "anchor3"));

        ArmyContributionActivity ranking = Robolectric.buildActivity(ArmyContributionActivity.class,
                new Intent(home, ArmyContributionActivity.class).putExtra("jid", guildIntent.getIntExtra("jid", 0))).setup().get();
        waitFor(() -> shows(ranking.findViewById(R.id.lv_activity_contribution), "anchor1"));
    }
}
