/*
 * When an anchor opens its room to go live, the speech-rate dialog shows the server's figures for the anchor
 * (speaking share and hours live); its button counts down, then closes it. The share comes from the anchor's speech
 * reports (type 3011), which the room sends over its mini-game connection.
 */
package com.alsania.ui.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.TextView;

import com.alsania.SignedIn;
import com.alsania.show.fragment.JinshanPushFragment;
import com.alsania.show.utils.AnchorGameOfManager;
import com.alsania.view.AnchorSpeechRateDialog;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class SpeechRateTest {

    @Test
    public void goingLiveShowsTheSpeechRate() throws Exception {
        AudioShowActivity room = InRoom.goLive("13800000003", 5003);
        Dialog dialog = InRoom.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof AnchorSpeechRateDialog) return d;
            return null;
        });
        // nothing reported yet: the share is 0
        assertEquals("0%", ratio(dialog));
        assertEquals("开口率", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        TextView ok = dialog.findViewById(R.id.tvConfirm);
        InRoom.waitFor(() -> ok.getText().toString().equals("我知道了"));
        ok.performClick();
        assertFalse(dialog.isShowing());

        // the camera finds no face on this host (the effect SDK refuses its licence), so the reports that the mouth
        // detection would send are sent as it builds them: 12 groups each, 9, 0 and 4 of them with speech
        AnchorGameOfManager game = ReflectionHelpers.getField(room, "gameOfManager");
        InRoom.waitFor(game::isConnectedOf);
        JinshanPushFragment push = ReflectionHelpers.getField(room, "mJinshanPushFragment");
        for (int speaking : new int[] {9, 0, 4}) ReflectionHelpers.callInstanceMethod(push, "reportMouthDetect", ClassParameter.from(int.class, speaking));
        InRoom.waitFor(() -> SignedIn.state().byAccount("13800000003").groups == 36);
        // the anchor's next dialog: 13 of 36 groups
        AnchorSpeechRateDialog next = new AnchorSpeechRateDialog(room);
        next.show();
        assertEquals("36%", ratio(next));
    }

    private static String ratio(Dialog dialog) throws Exception {
        return InRoom.waitFor(() -> {
            String s = ((TextView) dialog.findViewById(R.id.tvSpeakingRatio)).getText().toString();
            return s.endsWith("%") ? s : null;
        });
    }
}
