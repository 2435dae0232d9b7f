/*
 * J58: the activity feed, opened as the message list opens it, shows the photos of the ones I follow; its fourth tab
 * shows whom they followed.
 */
package com.alsania.fragment;

import static com.alsania.SignedIn.shows;
import static com.alsania.SignedIn.waitFor;

import android.content.Intent;
import android.view.View;

import com.alsania.SignedIn;
import com.alsania.ui.FindActivity;
import com.alsania.ui.HomeActivity;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.State;

@RunWith(RobolectricTestRunner.class)
public class J58ActivityFeedTest {

    @Test
    public void feedShowsUploadsAndFollowsOfTheOnesIFollow() throws Exception {
        State st = SignedIn.state();
        State.User me = st.byAccount("13800000003"), anchor2 = st.users.get(5002);
        me.follows.add(anchor2.uid);
        State.Photo p = new State.Photo();
        p.id = 9201; p.uid = anchor2.uid; p.url = ""; p.note = "beach walk"; p.time = State.now();
        st.photos.put(p.id, p);
        st.notice(5001, anchor2.uid, 2, "follow");
        HomeActivity home = SignedIn.home("13800000003");
        FindActivity feed = Robolectric.buildActivity(FindActivity.class, new Intent(home, FindActivity.class)
                .putExtra("className", MyFollowFragment.class.getName()).putExtra("title", "好友动态").putExtra("type", 2)).setup().get();
        View list = feed.findViewById(R.id.lv_notification_follow);
        waitFor(() -> shows(list, "beach walk"));
        feed.findViewById(R.id.custom_tab_view_friend).findViewWithTag(3).performClick();   // 关注
        waitFor(() -> shows(list, "followed " + st.users.get(5001).nickname) && !shows(list, "beach walk"));
    }
}
