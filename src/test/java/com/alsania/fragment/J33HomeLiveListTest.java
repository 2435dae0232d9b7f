/*
 * J33: after sign-in the home's live tab has one page per room tag of the server, its first page lists the
 * server's live rooms of its tag, and tapping a room opens that room.
 */
package com.alsania.fragment;

import static com.alsania.SignedIn.shows;
import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.alsania.SignedIn;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.show.AudioShowActivity;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class J33HomeLiveListTest {

    @Test
    public void liveTabListsTheServersRoomsAndOpensOne() throws Exception {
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
    }
}
