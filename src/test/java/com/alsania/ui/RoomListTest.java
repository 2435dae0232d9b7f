/*
 * The home's hall tab (tag 8) lists the server's themes with their rooms, and a room there opens. A theme's
 * room list (RoomListActivity) lists the rooms of that theme only; nothing in the app opens it (the hall's
 * title row, which holds its opener, hides itself), so it starts with the intent that that row builds.
 */
package com.alsania.ui;

import static com.alsania.SignedIn.shows;
import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.SignedIn;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.view.hall.CategoryRoomListView;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RoomListTest {

    /** The view under v that shows the text, or null. */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    @Test
    public void hallListsThemesAndATheme() throws Exception {
        HomeActivity home = SignedIn.home("13800000003");
        waitFor(() -> find(home.findViewById(R.id.tabs), "大厅")).performClick();
        CategoryRoomListView hall = waitFor(() -> {
            CategoryRoomListView l = home.findViewById(R.id.lv_store_content_cr);
            return l != null && shows(l, "anchor1") && shows(l, "anchor2") && shows(l, "anchor3") ? l : null;   // Hot, Music, Dance
        });
        View row = null;
        for (int i = 0; row == null; i++) if (shows(hall.getAdapter().getView(i, null, hall), "anchor2")) row = hall.getAdapter().getView(i, null, hall);
        View room = find(row, "anchor2");
        while (!room.hasOnClickListeners()) room = (View) room.getParent();
        shadowOf(home).clearNextStartedActivities();
        room.performClick();
        Intent open = waitFor(() -> shadowOf(home).getNextStartedActivity());
        assertEquals(AudioShowActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(5002, open.getIntExtra("roomid", 0));

        RoomListActivity a = Robolectric.buildActivity(RoomListActivity.class,
                RoomListActivity.getActivityIntent(RuntimeEnvironment.getApplication(), 2, "音乐", 0)).setup().get();
        ListView list = a.findViewById(R.id.lv_store_content);
        waitFor(() -> shows(list, "anchor2"));
        assertFalse(shows(list, "anchor1"));
    }
}
