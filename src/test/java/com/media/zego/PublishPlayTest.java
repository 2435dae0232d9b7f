/*
 * A live anchor links with another anchor through the room's PK control (视听连麦 by the other's id): once that
 * anchor accepts, the room joins the link channel through Zego, and when the other anchor publishes there the preview
 * moves to the left half.
 */
package com.media.zego;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.alsania.SignedIn;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.InRoom;
import com.alsania.utils.Utils;
import com.elbedex.ui.R;
import com.zego.zegoliveroom.ZegoLiveRoom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.State;

@RunWith(RobolectricTestRunner.class)
public class PublishPlayTest {

    private static View shown(int id) throws Exception {
        return InRoom.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            View v = d == null || !d.isShowing() ? null : d.findViewById(id);
            return v != null && v.isShown() ? v : null;
        });
    }

    @Test
    public void linkThroughThePkControlMovesThePreviewAside() throws Exception {
        AudioShowActivity room = InRoom.goLive("13800000003", 5003);
        room.findViewById(R.id.tv_pk_qipao).performClick();
        shown(R.id.ll_link_pk).performClick();
        ((EditText) shown(R.id.et_link_pk)).setText("5001");   // anchor1's id
        Thread.sleep(600);   // past the dialog's fast-click guard
        shown(R.id.rl_link_pk_btn).performClick();

        // the other anchor, on its own device, accepts the link and publishes in its link channel
        State.Pk pk = InRoom.waitFor(() -> {
            for (State.Pk p : SignedIn.state().pks.values()) if (p.roomA == 5003 && p.roomB == 5001) return p;
            return null;
        });
        SignedIn.post("13800000001", "v2/ygames/cm/5001/accept/" + pk.id, new org.json.JSONObject());
        long told = System.currentTimeMillis();
        InRoom.waitFor(() -> System.currentTimeMillis() - told > 1500);   // the room joins the channel half a second after
        View preview = room.findViewById(R.id.liveView);
        InRoom.waitFor(() -> {
            ZegoLiveRoom.setUser("anchor1", "anchor1");
            ZegoLiveRoom other = new ZegoLiveRoom();
            other.loginRoom("elbedex_linkmic_" + pk.id, 1, (code, streams) -> { });
            return other.startPublishing("5001", "5001", 0, "android");
        });
        InRoom.waitFor(() -> preview.getLayoutParams().width == Utils.getWindowWidth() / 2);
        assertEquals(Utils.getNewVideoHeight() / 2, preview.getLayoutParams().height);
    }
}
