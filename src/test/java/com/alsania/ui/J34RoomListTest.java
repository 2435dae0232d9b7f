/*
 * J34: a theme's room list (RoomListActivity, as the hall's theme rows open it) lists the server's rooms of that
 * theme only. The server's tags hold no hall (tag 8), so the list is opened with the intent that the hall builds.
 */
package com.alsania.ui;

import static com.alsania.SignedIn.shows;
import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;

import com.alsania.SignedIn;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class J34RoomListTest {

    @Test
    public void themeListShowsTheRoomsOfItsTheme() throws Exception {
        SignedIn.signIn("13800000003");
        RoomListActivity a = Robolectric.buildActivity(RoomListActivity.class,
                RoomListActivity.getActivityIntent(RuntimeEnvironment.getApplication(), 2, "Music", 0)).setup().get();
        ListView list = a.findViewById(R.id.lv_store_content);
        waitFor(() -> shows(list, "anchor2"));
        assertFalse(shows(list, "anchor1"));
    }
}
