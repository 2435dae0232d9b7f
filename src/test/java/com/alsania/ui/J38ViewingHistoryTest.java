/*
 * J38: the home's history button lists the rooms that the account has been in, and clearing it empties the list.
 */
package com.alsania.ui;

import static com.alsania.SignedIn.shows;
import static com.alsania.SignedIn.waitFor;

import android.view.View;

import com.alsania.SignedIn;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.State;

@RunWith(RobolectricTestRunner.class)
public class J38ViewingHistoryTest {

    @Test
    public void historyListsVisitedRoomsAndClears() throws Exception {
        HomeActivity home = SignedIn.home("13800000003");
        State st = SignedIn.state();
        st.byAccount("13800000003").history.add(st.byAccount("13800000001").uid);   // as entering anchor1's room records it
        waitFor(() -> home.<View>findViewById(R.id.iv_history)).performClick();
        HistoryRecordActivity h = SignedIn.next(home);
        waitFor(() -> shows(h.findViewById(R.id.history_recycler), "anchor1"));
        h.findViewById(R.id.tv_clear_record).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_clear_confirm).performClick();
        waitFor(() -> h.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE && !shows(h.findViewById(R.id.history_recycler), "anchor1"));
    }
}
