/*
 * A user finds a guild by name in the guild search, applies from its profile, and the guild's owner
 * approves the applicant, who then counts among the members.
 */
package com.alsania.ui;

import static com.alsania.SignedIn.shows;
import static com.alsania.SignedIn.waitFor;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.SignedIn;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArmyJoinTest {

    @Test
    public void userAppliesAndOwnerApproves() throws Exception {
        // The intent of the activity that create returns is kept: its "jid" extra tells the
        // approval screen which guild to list, and the whole intent reopens that guild's profile
        // at the end.
        Intent guildIntent = ArmyCreateTest.create(SignedIn.home("13800000001")).getIntent();

        // Signing in as the second account makes it the applicant, while 13800000001 stays the
        // guild's owner.
        HomeActivity home = SignedIn.home("13800000002");
        SearchArmyActivity search = Robolectric.buildActivity(SearchArmyActivity.class, new Intent(home, SearchArmyActivity.class)).setup().get();
        ((EditText) search.findViewById(R.id.et_search_army)).setText("战队");
        search.findViewById(R.id.btn_nav_right).performClick();
        ListView found = search.findViewById(R.id.lv_store_content);
        waitFor(() -> shows(found, "战队"));
        // Index getHeaderViewsCount() skips the list's header views, so the click lands on the
        // first search result.
        found.getAdapter().getView(found.getHeaderViewsCount(), null, found).performClick();
        TeamPersonActivity guild = SignedIn.next(search);
        // The lambda returns null until the join-or-sign view is shown, which keeps waitFor
        // polling.
        TextView join = waitFor(() -> guild.findViewById(R.id.tv_team_join_or_sign).isShown() ? (TextView) guild.findViewById(R.id.tv_team_join_or_sign) : null);
        join.performClick();

        // Signing back in as the owner, because only the owner's approval screen lists the
        // applicant.
        home = SignedIn.home("13800000001");
        ArmyApproveAdd approve = Robolectric.buildActivity(ArmyApproveAdd.class, new Intent(home, ArmyApproveAdd.class)
                .putExtra("jid", guildIntent.getIntExtra("jid", 0))).setup().get();
        ListView applicants = approve.findViewById(R.id.listView_army_approveadd);
        waitFor(() -> shows(applicants, "anchor2"));
        // The yes button is clicked inside the first applicant row, found past the header views as
        // in the search list.
        applicants.getAdapter().getView(applicants.getHeaderViewsCount(), null, applicants).findViewById(R.id.button_item_army_approveadd_yes).performClick();
        waitFor(() -> {
            // A fresh profile is built on every poll, so each try loads the member count anew and
            // sees the approval once the server has it; "2/" means the owner plus anchor2.
            TeamPersonActivity again = Robolectric.buildActivity(TeamPersonActivity.class, guildIntent).setup().get();
            return ((TextView) waitFor(() -> again.findViewById(R.id.tv_team_person_num))).getText().toString().startsWith("2/");
        });
    }
}
