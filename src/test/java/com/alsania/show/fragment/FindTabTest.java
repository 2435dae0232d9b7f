/*
 * The home's Find tab lists the entries that the login's discovery switch names, and its user search
 * entry opens the search for users, which finds the server's user by name.
 */
package com.alsania.show.fragment;

import static com.alsania.SignedIn.shows;
import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alsania.SignedIn;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.SearchRoomActivity;
import com.alsania.utils.SharePrenceUtil;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FindTabTest {

    @Test
    public void findTabEntriesOpenTheUserSearch() throws Exception {
        HomeActivity home = SignedIn.home("13800000001");
        home.findViewById(R.id.home_tab_find).performClick();
        // waitFor keeps repeating the lookup until it returns a container that is not null.
        ViewGroup entries = waitFor(() -> (ViewGroup) home.findViewById(R.id.ll_find_container));
        // There is one entry per comma-separated name in the stored search switch: a switch of
        // "a,b,c" gives three children.
        assertEquals(SharePrenceUtil.getSearchSwitch(home).split(",").length, entries.getChildCount());
        View search = null;
        // Scans each entry's label for the search text. The last match wins, and if nothing
        // matches, search stays null and the click below throws.
        for (int i = 0; i < entries.getChildCount(); i++) {
            View entry = entries.getChildAt(i);
            if (((TextView) entry.findViewById(R.id.tv_find_item)).getText().toString().equals(home.getString(R.string.find_search_text))) {
                search = entry.findViewById(R.id.ll_find_item);
            }
        }
        search.performClick();
        SearchRoomActivity users = SignedIn.next(home);
        ((EditText) users.findViewById(R.id.et_search_key)).setText("anchor3");
        waitFor(() -> shows(users.findViewById(R.id.lv_search_content), "anchor3"));
    }
}
