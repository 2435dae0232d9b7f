/*
 * After sign-in the home's live tab has one page per room tag of the server, its first page lists the
 * server's live rooms of its tag, and tapping a room opens that room.
 */
package com.alsania.fragment;

import static com.alsania.SignedIn.shows;
import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alsania.SignedIn;
import com.alsania.show.fragment.RoomTagFragment;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.show.AudioShowActivity;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stub.server.State;

@RunWith(RobolectricTestRunner.class)
public class HomeLiveListTest {

    @Test
    public void liveTabListsTheServersRoomsAndOpensOne() throws Exception {
        State st = SignedIn.state();
        for (int i = 0; i < 24; i++) {   // 25 rooms of tag 2 (音乐): a first page of 20 with anchor2 on top, and a second of 5
            State.User a = st.newUser("139000000" + (10 + i), "123456");
            a.nickname = "singer" + i;
            st.room(a).tag = 2;
        }
        HomeActivity home = SignedIn.home("13800000003");
        ViewPager pager = home.findViewById(R.id.pager);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(5, pager.getAdapter().getCount());   // the server's tags: 热门, 音乐, 舞蹈, 最新, 大厅
        assertEquals("热门", pager.getAdapter().getPageTitle(0).toString());
        ListView list = waitFor(() -> {
            ListView l = home.findViewById(R.id.lv_store_content);
            return l != null && shows(l, "anchor1") ? l : null;   // the live room of tag 1 (Hot)
        });
        assertFalse(shows(list, "anchor2"));   // live, but under tag 2
        View row = null;
        for (int i = 0; row == null; i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (shows(v, "anchor1")) row = v;
        }
        shadowOf(home).clearNextStartedActivities();
        row.performClick();
        Intent room = waitFor(() -> shadowOf(home).getNextStartedActivity());
        assertEquals(AudioShowActivity.class.getName(), room.getComponent().getClassName());

        // on the second tab (音乐) the user scrolls to the footer, which asks for the next page, and pulls down before it comes
        pager.setCurrentItem(1);
        RoomTagFragment tab = waitFor(() -> roomTag(home.getSupportFragmentManager().getFragments()));
        ListView music = waitFor(() -> {
            ListView l = tab.getView().findViewById(R.id.lv_store_content);
            return shows(l, "anchor2") && shows(l, "singer18") ? l : null;
        });
        tab.onScrollStateChanged(music, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        int total = music.getAdapter().getCount();
        tab.onScroll(music, total - 1, 1, total);
        tab.onScrollStateChanged(music, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        tab.onHeaderRefresh(tab.getView().findViewById(R.id.refresh_activity));
        waitFor(() -> !(Boolean) ReflectionHelpers.getField(tab, "isloading"));
        assertTrue(shows(music, "anchor2"));
        assertFalse(shows(music, "singer19"));
    }

    private static RoomTagFragment roomTag(java.util.List<Fragment> fragments) {
        for (Fragment f : fragments) {
            if (f instanceof RoomTagFragment && f.getUserVisibleHint() && f.getView() != null) return (RoomTagFragment) f;
            RoomTagFragment in = f.isAdded() ? roomTag(f.getChildFragmentManager().getFragments()) : null;
            if (in != null) return in;
        }
        return null;
    }
}
