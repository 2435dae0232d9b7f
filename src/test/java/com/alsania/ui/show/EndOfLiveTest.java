/*
 * A live anchor taps the room's exit: the room asks to confirm, ends the show and opens the end screen, which
 * shows the show's summary from the server (tickets and visitors).
 */
package com.alsania.ui.show;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.alsania.ui.LiveStopActivity;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EndOfLiveTest {

    @Test
    public void anchorEndsTheShowAndSeesItsSummary() throws Exception {
        AudioShowActivity room = InRoom.goLive("13800000002", InRoom.ROOM2);
        room.findViewById(R.id.btn_exit).performClick();   // the room's exit, which asks the anchor to confirm
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_custom_notice_dialog_right).performClick();
        LiveStopActivity stop = Robolectric.buildActivity(LiveStopActivity.class,
                InRoom.waitFor(() -> shadowOf(room).getNextStartedActivity())).setup().get();
        // the anchor itself counted as the one visitor
        assertEquals("1", InRoom.waitFor(() -> {
            String n = InRoom.text(stop, R.id.tv_audience_num);
            return n.matches("\\d+") ? n : null;
        }));
        assertEquals("0", InRoom.text(stop, R.id.tv_yupiao_num));
    }
}
