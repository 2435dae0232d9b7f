/*
 * The home's search opens the room search; typing a name lists the server's matching rooms (关注 on one
 * shows 已关注 once the list refreshes), and a confirmed search is kept in the history that the next search
 * screen shows.
 */
package com.alsania.ui;

import static com.alsania.SignedIn.shows;
import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.alsania.SignedIn;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.State;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void searchListsMatchingRoomsAndKeepsHistory() throws Exception {
        HomeActivity home = SignedIn.home("13800000003");
        waitFor(() -> home.findViewById(R.id.rl_search_layout));
        home.findViewById(R.id.rl_search_layout).performClick();
        SearchRoomActivity search = SignedIn.next(home);
        EditText key = search.findViewById(R.id.et_search_key);
        key.setText("anchor2");
        ListView list = search.findViewById(R.id.lv_search_content);
        waitFor(() -> shows(list, "anchor2"));
        assertFalse(shows(list, "anchor1"));
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_search_followed).performClick();   // 关注 on the row
        waitFor(() -> shows(list, "已关注"));   // the list, refreshed, shows the follow
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        home.findViewById(R.id.rl_search_layout).performClick();
        SearchRoomActivity again = SignedIn.next(home);
        assertTrue(shows(again.findViewById(R.id.m_search_view), "anchor2"));

        EditText typed = again.findViewById(R.id.et_search_key);
        typed.setText("anchor");   // typed on while the search for "anchor" is still out
        typed.append("2");
        ListView found = again.findViewById(R.id.lv_search_content);
        waitFor(() -> shows(found, "anchor2"));
        assertFalse(shows(found, "anchor1"));

        State.User rb = SignedIn.state().newUser("13900000099", "123456");   // a room whose anchor's name has an ampersand
        rb.nickname = "R&B";
        SignedIn.state().room(rb);
        typed.setText("R&B");
        waitFor(() -> shows(found, "R&B"));
    }
}
