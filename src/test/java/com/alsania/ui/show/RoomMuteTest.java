/*
 * A user on another device enters the live anchor's room; the anchor opens the room's audience list, taps the
 * user, picks the punishment (mute) from the user's card, and the server silences that user in the room; a toast says so.
 */
package com.alsania.ui.show;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alsania.SignedIn;
import com.alsania.domain.ViewerListInfo;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.State;

@RunWith(RobolectricTestRunner.class)
public class RoomMuteTest {

    @Test
    public void anchorMutesAMemberFromTheAudienceList() throws Exception {
        AudioShowActivity room = InRoom.goLive("13800000003", 5003);
        InRoom.enter("13800000001", 5003);   // anchor1 comes into the room on its own device
        InRoom.waitFor(() -> "2".equals(InRoom.text(room, R.id.tv_audiences_num)));
        InRoom.tap(room.findViewById(R.id.tv_audiences_num));

        DialogFragment audience = InRoom.waitFor(() -> (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("ViewerDialogFragment"));
        ListView list = InRoom.waitFor(() -> audience.getView() == null ? null : audience.getView().findViewById(R.id.lv_viewer_list));
        int row = InRoom.waitFor(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++)
                if (list.getAdapter().getItem(i) instanceof ViewerListInfo && ((ViewerListInfo) list.getAdapter().getItem(i)).uid == 5001) return i;
            return null;
        });
        list.performItemClick(null, row, 0);

        InRoom.tap(InRoom.showing(R.id.tv_profile_report).findViewById(R.id.tv_profile_report));   // the card's manage entry
        InRoom.tap(InRoom.showing(R.id.btn_role_manager_nospeak).findViewById(R.id.btn_role_manager_nospeak));
        Dialog punish = InRoom.showing(R.id.tv_punishment);
        TextView button = punish.findViewById(R.id.tv_punishment);
        InRoom.waitFor(() -> button.isShown() && button.getText().length() > 0);   // the attack values are in
        InRoom.tap(button);
        State st = SignedIn.state();
        assertTrue(InRoom.waitFor(() -> st.rooms.get(5003).silent.contains(5001)));
        InRoom.waitFor(() -> "已禁言".equals(ShadowToast.getTextOfLatestToast()));
    }
}
