/*
 * A live anchor taps the room's PK control: the PK dialog offers its modes, and a PK by another anchor's id
 * invites that anchor's room; once that anchor accepts on its own device, the PK starts in the room and its score
 * shows the gifts that the other room gets. When its time is up on the server, the room shows the result by the
 * scores, and after the result's time the PK ends.
 */
package com.alsania.view.room;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alsania.SignedIn;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.InRoom;
import com.elbedex.ui.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.State;

@RunWith(RobolectricTestRunner.class)
public class PkScoreTest {

    private static View shown(int id) throws Exception {
        return InRoom.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            View v = d == null || !d.isShowing() ? null : d.findViewById(id);
            return v != null && v.isShown() ? v : null;
        });
    }

    @Test
    public void pkByIdStartsWhenAcceptedAndKeepsTheScore() throws Exception {
        AudioShowActivity room = InRoom.goLive("13800000003", 5003);
        room.findViewById(R.id.tv_pk_qipao).performClick();
        // the user taps the mode's word and the start button's label: the row and the button that hold them
        ((View) InRoom.find(shown(R.id.ll_appoint_pk), "指定PK").getParent()).performClick();
        ((EditText) shown(R.id.et_appoint_pk)).setText("5001");   // anchor1's id
        Thread.sleep(600);   // past the dialog's fast-click guard
        TextView button = (TextView) shown(R.id.tv_appoint_pk_btn);
        ((View) button.getParent()).performClick();

        InRoom.waitFor(() -> "取消".equals(button.getText().toString()));   // the invitation can be withdrawn
        assertEquals("(匹配中...)", ((TextView) shown(R.id.tv_appoint_pk_status)).getText().toString());
        int invited = 0;
        for (State.Pk pk : SignedIn.state().pks.values()) if (pk.roomA == 5003) invited = pk.roomB;
        assertEquals(5001, invited);

        // anchor1, on its own device, finds the invitation in its PK list and accepts it: the PK bar shows in the room
        JSONObject invite = SignedIn.post("13800000001", "v2/ygames/pk/5001/pks/cm", new JSONObject()).getJSONArray("pks").getJSONObject(0);
        SignedIn.post("13800000001", "v2/ygames/pk/accept", new JSONObject().put("roomId", invite.get("toRoomIds")).put("pkId", invite.get("pkId")));
        InRoom.waitFor(() -> room.findViewById(R.id.rlv_pk_bg).isShown());
        assertEquals(View.VISIBLE, room.findViewById(R.id.iv_pk_logo).getVisibility());   // the running PK's grade logo by its clock
        // anchor2 sends an 爱心 (100) in anchor1's room: the other side's score
        SignedIn.post("13800000002", "serv_givegift_shall.php", new JSONObject().put("roomid", 5001).put("fuid", 5001).put("gids", "2").put("giftcount", 1));
        TextView right = room.findViewById(R.id.tv_pk_right_num);
        InRoom.waitFor(() -> "100".equals(right.getText().toString()));
        assertEquals("0", ((TextView) room.findViewById(R.id.tv_pk_left_num)).getText().toString());

        State.ahead = 300_000;   // the server's clock past the PK's 300 s: the result, the other side won (not a draw)
        InRoom.waitFor(() -> room.findViewById(R.id.rlv_pk_result).isShown());
        assertEquals(View.VISIBLE, room.findViewById(R.id.iv_left_pk_result).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.iv_middle_pk_result).getVisibility());
        State.ahead = 360_000;   // and past the result's 60 s: the PK ends in the room
        InRoom.waitFor(() -> !room.findViewById(R.id.rlv_pk_bg).isShown());
    }
}
