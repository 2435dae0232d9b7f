/*
 * A user's card opens the host's contribution ranking, whose tabs (day, week, month, total, less the hidden ones) list the fans
 * by the gifts they sent to the host (a gift that anchor1 sends from anchor3's card puts anchor1 on anchor3's ranking).
 */
package com.alsania.fragment;

import static com.alsania.SignedIn.shows;
import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alsania.SignedIn;
import com.alsania.ui.CardActivity;
import com.alsania.ui.ContributionActivity;
import com.alsania.ui.HomeActivity;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContributionTest {

    @Test
    public void hostsRankingListsTheFansWhoSentGifts() throws Exception {
        HomeActivity home = SignedIn.home("13800000001");
        CardActivity card = Robolectric.buildActivity(CardActivity.class, new Intent(home, CardActivity.class).putExtra("id", 5003)).setup().get();
        waitFor(() -> ((TextView) card.findViewById(R.id.tv_card_other_name)).getText().toString().equals("anchor3"));
        SignedIn.sendGiftFromCard(card);
        card.findViewById(R.id.rl_other_contribute).performClick();
        ContributionActivity ranking = SignedIn.next(card);
        ViewPager pager = waitFor(() -> (ViewPager) ranking.findViewById(R.id.pagers));
        assertEquals("总榜", pager.getAdapter().getPageTitle(pager.getAdapter().getCount() - 1).toString());   // ... and total
        waitFor(() -> {
            ListView l = ranking.findViewById(R.id.lv_notification_follow);
            return l != null && shows(l, "anchor1");
        });
    }
}
