/*
 * J86: a live anchor taps the room's PK control: the PK dialog offers its modes, and a PK by another anchor's id
 * invites that anchor's room; the server holds the PK between the two rooms and the dialog waits for the match.
 */
package com.alsania.view.room;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alsania.SignedIn;
import com.alsania.ui.show.InRoom;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.State;

@RunWith(RobolectricTestRunner.class)
public class J86PkScoreTest {

    private static View shown(int id) throws Exception {
        return InRoom.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            View v = d == null || !d.isShowing() ? null : d.findViewById(id);
            return v != null && v.isShown() ? v : null;
        });
    }

    @Test
    public void pkControlInvitesAnotherAnchorsRoom() throws Exception {
        InRoom.goLive("13800000003", 5003).findViewById(R.id.tv_pk_qipao).performClick();
        shown(R.id.ll_appoint_pk).performClick();   // 指定PK
        ((EditText) shown(R.id.et_appoint_pk)).setText("5001");   // anchor1's id
        Thread.sleep(600);   // past the dialog's fast-click guard
        shown(R.id.rl_appoint_pk_btn).performClick();

        TextView button = (TextView) shown(R.id.tv_appoint_pk_btn);
        InRoom.waitFor(() -> "取消".equals(button.getText().toString()));   // the invitation can be withdrawn
        assertEquals("(匹配中...)", ((TextView) shown(R.id.tv_appoint_pk_status)).getText().toString());
        int invited = 0;
        for (State.Pk pk : SignedIn.state().pks.values()) if (pk.roomA == 5003) invited = pk.roomB;
        assertEquals(5001, invited);
    }
}
