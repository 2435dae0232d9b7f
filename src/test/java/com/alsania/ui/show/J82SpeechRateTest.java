/*
 * J82: when an anchor opens its room to go live, the speech-rate dialog shows the server's figures for the anchor
 * (speaking share and hours live); its button counts down, then closes it.
 */
package com.alsania.ui.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.TextView;

import com.alsania.view.AnchorSpeechRateDialog;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class J82SpeechRateTest {

    @Test
    public void goingLiveShowsTheSpeechRate() throws Exception {
        InRoom.goLive("13800000003", 5003);
        Dialog dialog = InRoom.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof AnchorSpeechRateDialog) return d;
            return null;
        });
        // the share of the anchor's reported mouth samples with speech; on this host the camera finds no face (the
        // effect SDK's licence is refused), so the mouth detection reports none and the share is 0
        assertEquals("0%", InRoom.waitFor(() -> {
            String s = ((TextView) dialog.findViewById(R.id.tvSpeakingRatio)).getText().toString();
            return s.endsWith("%") ? s : null;
        }));
        assertEquals("开口率", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        TextView ok = dialog.findViewById(R.id.tvConfirm);
        InRoom.waitFor(() -> ok.getText().toString().equals("我知道了"));
        ok.performClick();
        assertFalse(dialog.isShowing());
    }
}
