/*
 * An anchor followed from its card appears in the home's follow tab.
 */
package com.alsania.fragment;

import static com.alsania.SignedIn.shows;
import static com.alsania.SignedIn.waitFor;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alsania.SignedIn;
import com.alsania.ui.CardActivity;
import com.alsania.ui.HomeActivity;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Signs in as anchor3, opens the card of user 5002, follows that user unless the card shows they
 * are already followed, then waits for anchor2 to appear in home's follow tab.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowFeedTest {

    @Test
    public void followedAnchorIsInTheFollowTab() throws Exception {
        HomeActivity home = SignedIn.home("13800000003");
        CardActivity card = Robolectric.buildActivity(CardActivity.class, new Intent(home, CardActivity.class).putExtra("id", 5002)).setup().get();
        TextView follow = card.findViewById(R.id.tv_other_follow);
        waitFor(() -> follow.getText().length() > 0);
        // 关注 or 回关 on the button means not yet followed, so the click happens only then. A rerun
        // on an account that already follows skips the click.
        if (follow.getText().toString().equals("关注") || follow.getText().toString().equals("回关")) {
            card.findViewById(R.id.btn_other_follow).performClick();
            // Waits until the button no longer offers to follow, taken as the follow being
            // confirmed.
            waitFor(() -> !follow.getText().toString().equals("关注") && !follow.getText().toString().equals("回关"));
        }
        home.findViewById(R.id.home_tab_follow).performClick();
        waitFor(() -> {
            View list = home.findViewById(R.id.follow_recycler);
            return list != null && shows(list, "anchor2");
        });
    }
}
