/*
 * A guild's profile counts the anchors its members sent gifts to and ranks its members by what they sent; its
 * guarded-anchor list shows those anchors, its member list opens with the members under a header that counts the leader,
 * and so does its contribution ranking.
 */
package com.alsania.ui;

import static com.alsania.SignedIn.shows;
import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.SignedIn;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ArmyProfileTest {

    @Test
    public void profileShowsGuardedAnchorsMembersAndContribution() throws Exception {
        HomeActivity home = SignedIn.home("13800000001");
        Intent guildIntent = ArmyCreateTest.create(home).getIntent();
        // anchor1 sends anchor3 (user 5003) a gift from the gift screen: the first gift, 玫瑰
        GiftActivity gifts = Robolectric.buildActivity(GiftActivity.class, new Intent(home, GiftActivity.class).putExtra("fuid", 5003)).setup().get();
        waitFor(() -> ((TextView) gifts.findViewById(R.id.tv_gift_money)).getText().toString().matches(".*\\d+"));
        ListView list = gifts.findViewById(R.id.lv_gift_photo);
        list.getAdapter().getView(0, null, list).findViewById(R.id.rl_gift_item_layout1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_buy).performClick();
        waitFor(gifts::isFinishing);

        TeamPersonActivity guild = Robolectric.buildActivity(TeamPersonActivity.class, guildIntent).setup().get();
        waitFor(() -> ((TextView) guild.findViewById(R.id.tv_team_protect_anchor_num)).getText().toString().endsWith("/1"));
        waitFor(() -> shows(guild.findViewById(R.id.rl_team_contribution1), "anchor1"));   // the profile's contribution ranking
        guild.findViewById(R.id.rl_team_protect_num).performClick();
        TeamProtectMemberActivity guarded = SignedIn.next(guild);
        waitFor(() -> shows(guarded.findViewById(R.id.lv_protect_content), "anchor3"));

        guild.findViewById(R.id.rl_team_person_member).performClick();
        TeamManagerActivity members = SignedIn.next(guild);
        waitFor(() -> shows(members.findViewById(R.id.lv_store_content), "anchor1"));
        assertTrue(shows(members.findViewById(R.id.lv_store_content), members.getString(R.string.army_guard_member_and_manager) + "(1人)"));
        assertTrue(((TextView) members.findViewById(R.id.tv_nav_title)).getText().toString().startsWith("战队"));

        ArmyContributionActivity ranking = Robolectric.buildActivity(ArmyContributionActivity.class,
                new Intent(home, ArmyContributionActivity.class).putExtra("jid", guildIntent.getIntExtra("jid", 0))).setup().get();
        waitFor(() -> shows(ranking.findViewById(R.id.lv_activity_contribution), "anchor1"));
    }
}
