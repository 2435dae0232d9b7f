/*
 * The Find tab's activity entry lists the server's activities with their dates, an activity's row opens its page (which the
 * server serves), and an activity's discussion board keeps a comment that a user posts.
 */
package com.alsania.fragment;

import static com.alsania.SignedIn.shows;
import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alsania.SignedIn;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.activity.ActivityDiscussActivity;
import com.elbedex.ui.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Drives the signed-in app from the Find tab to the activity list, checks one activity's date
 * range and the page its row opens, then posts a comment on an activity's discussion board. Each
 * step polls the views with waitFor until the server's data shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

    @Test
    public void activitiesListAndDiscussion() throws Exception {
        HomeActivity home = SignedIn.home("13800000001");
        home.findViewById(R.id.home_tab_find).performClick();
        ViewGroup entries = waitFor(() -> (ViewGroup) home.findViewById(R.id.ll_find_container));
        entries.findViewWithTag(1).performClick();   // the activity entry
        android.app.Activity list = SignedIn.next(home);
        // Each poll round idles the looper past the delayed refresh and returns the list only once
        // it holds rows beyond its header and footer views.
        ListView acts = waitFor(() -> {
            ListView l = list.findViewById(R.id.lv_activity_list);
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);   // the list refreshes 200 ms after it opens
            return l != null && l.getCount() > l.getHeaderViewsCount() + l.getFooterViewsCount() ? l : null;   // the activities' posters
        });
        // The dates in the server state are in seconds, so they are multiplied by 1000 before each
        // is formatted as month/day and joined with a dash, the form the row is expected to show.
        JSONObject act = SignedIn.state().activities.get(1);
        SimpleDateFormat day = new SimpleDateFormat("MM/dd");
        assertTrue(shows(acts, day.format(new Date(act.getLong("activity_start_date") * 1000)) + "-" + day.format(new Date(act.getLong("activity_end_date") * 1000))));
        // The position is offset by the header count so the click lands on the first activity
        // rather than on a header view.
        acts.performItemClick(null, acts.getHeaderViewsCount(), 0);
        Intent page = org.robolectric.Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(HtmlDisplayActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("摄影大赛", page.getStringExtra("title"));
        // The URL is expected to be the base held in the system property server plus the
        // activity's path. The page is then fetched to confirm it carries the activity's title.
        assertEquals(System.getProperty("server") + "/h5/activity/1", page.getStringExtra("url"));
        assertTrue(SignedIn.page(page.getStringExtra("url")).contains("<title>摄影大赛</title>"));

        // The discussion screen is built directly with the extras it is given: the activity id,
        // its name and an empty rule URL.
        ActivityDiscussActivity discuss = Robolectric.buildActivity(ActivityDiscussActivity.class,
                new Intent(home, ActivityDiscussActivity.class).putExtra("aid", 1).putExtra("aname", "摄影大赛").putExtra("ruleUrl", "")).setup().get();
        ((EditText) discuss.findViewById(R.id.et_activity_discuss_context)).setText("nice photos");
        discuss.findViewById(R.id.btn_activity_discuss_send).performClick();
        // Passes once the posted text shows in the board's list.
        waitFor(() -> shows(discuss.findViewById(R.id.lv_activity_discuss), "nice photos"));
    }
}
