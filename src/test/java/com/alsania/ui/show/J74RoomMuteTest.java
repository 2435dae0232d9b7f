/*
 * J74: the anchor mutes a member of its room through the punishment dialog (the tap once the attack values are
 * in), and the server silences that member in the room.
 */
package com.alsania.ui.show;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alsania.SignedIn;
import com.alsania.domain.ViewerListInfo;
import com.alsania.view.MyDialog;
import com.alsania.view.NoSpeakOrDeleteDialogView;
import com.alsania.view.RoleManageDialogView;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.State;

@RunWith(RobolectricTestRunner.class)
public class J74RoomMuteTest {

    @Test
    public void anchorMutesAMember() throws Exception {
        AudioShowActivity room = InRoom.goLive("13800000003", 5003);
        ViewerListInfo member = new ViewerListInfo();
        member.uid = 5001;
        View v = new NoSpeakOrDeleteDialogView(room, new MyDialog(), RoleManageDialogView.PUNISHMENT_NOSPEAK, member, 5003).getView();
        State st = SignedIn.state();
        assertTrue(InRoom.waitFor(() -> v.findViewById(R.id.tv_punishment).performClick() && st.rooms.get(5003).silent.contains(5001)));
    }
}
