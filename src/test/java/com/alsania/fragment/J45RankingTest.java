/*
 * J45: the ranking boards come from the server, and the anchors' board ranks by the gifts that users sent
 * (a gift of 3 cars, 3000 coins, puts anchor3 on the board).
 */
package com.alsania.fragment;

import static com.alsania.SignedIn.shows;
import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.alsania.SignedIn;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.RankingListActivity;
import com.elbedex.ui.R;

import java.util.HashMap;

import chat.model.SJChatModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class J45RankingTest {

    @Test
    public void anchorsBoardRanksByGiftsSent() throws Exception {
        HomeActivity home = SignedIn.home("13800000001");
        HashMap<?, ?>[] sent = new HashMap<?, ?>[1];
        SJChatModel.getInstance().sendChatGift(5003, 3, 3, 0, "", map -> sent[0] = map);   // to anchor3: 3 × Car
        waitFor(() -> sent[0]);
        assertEquals(0, sent[0].get("statusCode"));

        RankingListActivity ranking = Robolectric.buildActivity(RankingListActivity.class).setup().get();
        ViewPager boards = waitFor(() -> {
            ViewPager p = ranking.findViewById(R.id.pager);
            return p != null && p.getAdapter() != null && p.getAdapter().getCount() == 2 ? p : null;
        });
        assertEquals("anchors", boards.getAdapter().getPageTitle(0).toString());
        waitFor(() -> {   // the top three stand in the list's header
            ListView l = ranking.findViewById(R.id.lv_notification_follow);
            return l != null && shows(l, "anchor3");
        });
    }
}
