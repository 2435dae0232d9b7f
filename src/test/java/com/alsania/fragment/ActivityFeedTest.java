/*
 * The activity feed, opened as the message list opens it, shows what the ones I follow did: anchor3, followed
 * from its card, has followed anchor1 and sent it a gift from anchor1's card.
 */
package com.alsania.fragment;

import static com.alsania.SignedIn.shows;
import static com.alsania.SignedIn.waitFor;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alsania.SignedIn;
import com.alsania.ui.CardActivity;
import com.alsania.ui.FindActivity;
import com.alsania.ui.HomeActivity;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityFeedTest {

    /** Opens the user's card and taps its follow button; answers the card once the follow is confirmed. */
    private static CardActivity follow(HomeActivity home, int uid) throws Exception {
        CardActivity card = Robolectric.buildActivity(CardActivity.class, new Intent(home, CardActivity.class).putExtra("id", uid)).setup().get();
        waitFor(() -> ((TextView) card.findViewById(R.id.tv_card_other_name)).getText().length() > 0);
        ShadowToast.reset();
        card.findViewById(R.id.btn_other_follow).performClick();
        waitFor(() -> card.getString(R.string.affinity_focus_on).equals(ShadowToast.getTextOfLatestToast()));
        return card;
    }

    @Test
    public void feedShowsTheGiftsAndFollowsOfTheOnesIFollow() throws Exception {
        SignedIn.sendGiftFromCard(follow(SignedIn.home("13800000003"), 5001));   // anchor3 follows anchor1 and sends it a gift
        HomeActivity home = SignedIn.home("13800000002");
        follow(home, 5003);
        FindActivity feed = Robolectric.buildActivity(FindActivity.class, new Intent(home, FindActivity.class)
                .putExtra("className", MyFollowFragment.class.getName()).putExtra("title", "好友动态").putExtra("type", 2)).setup().get();
        View list = feed.findViewById(R.id.lv_notification_follow);
        feed.findViewById(R.id.custom_tab_view_friend).findViewWithTag(1).performClick();   // 礼物
        waitFor(() -> shows(list, "送给 anchor1"));
        feed.findViewById(R.id.custom_tab_view_friend).findViewWithTag(3).performClick();   // 关注
        waitFor(() -> shows(list, "关注了 anchor1") && !shows(list, "送给 anchor1"));
    }
}
