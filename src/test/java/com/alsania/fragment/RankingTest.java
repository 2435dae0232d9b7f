/*
 * The ranking boards come from the server, and the anchors' board ranks by the gifts that users sent
 * (a gift sent from anchor3's card puts anchor3 on the board).
 */
package com.alsania.fragment;

import static com.alsania.SignedIn.shows;
import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alsania.SignedIn;
import com.alsania.domain.RankListInfos;
import com.alsania.ui.CardActivity;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.RankingListActivity;
import com.alsania.view.RankingListGiftHeader;
import com.elbedex.ui.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RankingTest {

    @Test
    public void anchorsBoardRanksByGiftsSent() throws Exception {
        HomeActivity home = SignedIn.home("13800000001");
        CardActivity card = Robolectric.buildActivity(CardActivity.class, new Intent(home, CardActivity.class).putExtra("id", 5003)).setup().get();
        waitFor(() -> ((TextView) card.findViewById(R.id.tv_card_other_name)).getText().toString().equals("anchor3"));
        SignedIn.sendGiftFromCard(card);

        RankingListActivity ranking = Robolectric.buildActivity(RankingListActivity.class).setup().get();
        ViewPager boards = waitFor(() -> {
            ViewPager p = ranking.findViewById(R.id.pager);
            return p != null && p.getAdapter() != null && p.getAdapter().getCount() == 2 ? p : null;
        });
        assertEquals("主播榜", boards.getAdapter().getPageTitle(0).toString());
        waitFor(() -> {   // the top three stand in the list's header
            ListView l = ranking.findViewById(R.id.lv_notification_follow);
            return l != null && shows(l, "anchor3");
        });

        // a gift board refreshed to fewer rows: the third row had sub-entries, and a tap on it now does nothing
        RankingListGiftHeader header = new RankingListGiftHeader(ranking);
        header.init(1, 1);
        ((ViewGroup) ranking.findViewById(android.R.id.content)).addView(header);
        List<RankListInfos> rows = new ArrayList<>();
        for (String row : new String[] {"{uid:'1'}", "{uid:'2'}", "{uid:'3',subRankDataList:[{uid:'4'}]}"}) {
            rows.add(RankListInfos.parseJson(new JSONObject(row)));
        }
        header.setData(rows);
        header.setData(rows.subList(0, 2));
        header.findViewById(R.id.ll_ranking_list_third_winner).performClick();
        assertEquals(View.GONE, header.findViewById(R.id.ll_expand_items).getVisibility());
    }
}
