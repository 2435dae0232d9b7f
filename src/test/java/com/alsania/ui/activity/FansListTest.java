/*
 * A follower appears in the fans list that the card's fans count opens, and the followed anchor in
 * the follow list of the follower's own card and in FriendActivity's follow list (which nothing that runs opens:
 * only FindActivity's right button from the older ChatMenuActivity; started at its entry with the fuid it reads) and
 * RelationFollowActivity's (nothing opens it either); a follow tap while another's reply is pending changes no other row.
 */
package com.alsania.ui.activity;

import static com.alsania.SignedIn.shows;
import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.SignedIn;
import com.alsania.adapter.RelationFollowGuanZhuAdaper;
import com.alsania.domain.FriendInfo;
import com.alsania.ui.CardActivity;
import com.alsania.ui.FriendActivity;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.relation.RelationFollowActivity;
import com.elbedex.ui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stub.server.State;

@RunWith(RobolectricTestRunner.class)
public class FansListTest {

    private static CardActivity card(HomeActivity home, int id) throws Exception {
        CardActivity card = Robolectric.buildActivity(CardActivity.class, new Intent(home, CardActivity.class).putExtra("id", id)).setup().get();
        waitFor(() -> ((TextView) card.findViewById(R.id.tv_other_follow)).getText().length() > 0);
        return card;
    }

    @Test
    public void fansAndFollowListsShowTheFollow() throws Exception {
        HomeActivity home = SignedIn.home("13800000003");
        CardActivity anchor1 = card(home, 5001);
        TextView follow = anchor1.findViewById(R.id.tv_other_follow);
        if (follow.getText().toString().equals("关注") || follow.getText().toString().equals("回关")) {
            anchor1.findViewById(R.id.btn_other_follow).performClick();
            waitFor(() -> !follow.getText().toString().equals("关注") && !follow.getText().toString().equals("回关"));
        }
        anchor1.findViewById(R.id.tv_card_other_fans_num).performClick();
        MyFansActivity fans = SignedIn.next(anchor1);
        waitFor(() -> shows(fans.findViewById(R.id.fans_recycler), "anchor3"));

        home.findViewById(R.id.home_tab_me).performClick();   // the own card
        waitFor(() -> (android.view.View) home.findViewById(R.id.tv_card_own_follow_num)).performClick();
        MyFollowActivity follows = SignedIn.next(home);
        waitFor(() -> shows(follows.getWindow().getDecorView(), "anchor1"));

        FriendActivity friends = Robolectric.buildActivity(FriendActivity.class,
                new Intent(home, FriendActivity.class).putExtra("fuid", SignedIn.state().byAccount("13800000003").uid)).setup().get();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);   // the list refreshes 200 ms after it opens
        waitFor(() -> shows(friends.findViewById(R.id.lv_store_content), "anchor1"));

        // FriendActivity's fans tab (tab 2) of anchor1 lists the follower as well
        FriendActivity fansTab = Robolectric.buildActivity(FriendActivity.class,
                new Intent(home, FriendActivity.class).putExtra("fuid", 5001).putExtra("tab", 2)).setup().get();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        waitFor(() -> shows(fansTab.findViewById(R.id.lv_store_content), "anchor3"));

        // the fans list of anchor2, whom nobody follows, shows its no-fans note
        MyFansActivity none = Robolectric.buildActivity(MyFansActivity.class,
                new Intent(home, MyFansActivity.class).putExtra("id", SignedIn.state().byAccount("13800000002").uid)).setup().get();
        waitFor(() -> none.findViewById(R.id.ll_no_fans).getVisibility() == View.VISIBLE);

        // with two more follows, the user unfollows one row and taps the next row's button before the reply comes
        State.User me = SignedIn.state().byAccount("13800000003");
        for (int i = 1; i <= 2; i++) {
            State.User u = SignedIn.state().newUser("1390000006" + i, "123456");
            u.nickname = "friend" + i;
            me.follows.add(u.uid);
        }
        FriendActivity more = Robolectric.buildActivity(FriendActivity.class,
                new Intent(home, FriendActivity.class).putExtra("fuid", me.uid)).setup().get();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        ListView list = more.findViewById(R.id.lv_store_content);
        waitFor(() -> shows(list, "friend2"));
        FriendInfo first = (FriendInfo) list.getAdapter().getItem(1), second = (FriendInfo) list.getAdapter().getItem(2);
        list.getAdapter().getView(1, null, list).findViewById(R.id.iv_both_follow).performClick();
        list.getAdapter().getView(2, null, list).findViewById(R.id.iv_both_follow).performClick();
        waitFor(() -> first.getRelation() != 2 || second.getRelation() != 2);
        assertEquals(0, first.getRelation());   // the reply changes the row it was sent for
        assertEquals(2, second.getRelation());

        // the card's follow list drops the row of an answered unfollow, also when a second tap came before the reply
        List<FriendInfo> rows = new ArrayList<>();
        for (int i = 3; i <= 4; i++) {
            State.User u = SignedIn.state().newUser("1390000006" + i, "123456");
            me.follows.add(u.uid);
            FriendInfo row = new FriendInfo();
            row.setUid(u.uid);
            row.setRelation(2);
            rows.add(row);
        }
        FriendInfo kept = rows.get(1);
        RelationFollowGuanZhuAdaper card = new RelationFollowGuanZhuAdaper(more, more, rows, null, true);
        card.getView(0, null, list).findViewById(R.id.iv_both_follow).performClick();
        card.getView(1, null, list).findViewById(R.id.iv_both_follow).performClick();
        waitFor(() -> rows.size() == 1);
        assertEquals(kept.getUid(), rows.get(0).getUid());

        // the relation page's follow list of the user opens and lists the follows
        RelationFollowActivity relation = Robolectric.buildActivity(RelationFollowActivity.class,
                new Intent(home, RelationFollowActivity.class).putExtra("id", me.uid)).setup().get();
        waitFor(() -> shows(relation.findViewById(R.id.lv_relation_follow_rank), "anchor1"));
    }
}
