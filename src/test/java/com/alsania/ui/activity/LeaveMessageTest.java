/*
 * A note left on an activity is sent as task 10042; on success the screen closes with result 888 and
 * the note is among the activity's comments on the app server.
 */
package com.alsania.ui.activity;

import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alsania.SignedIn;
import com.alsania.domain.ActivityMessageInfo;
import com.alsania.net.NetworkUtility;
import com.elbedex.ui.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LeaveMessageTest {

    @Test
    public void noteIsSentAndStored() throws Exception {
        SignedIn.signIn("13800000002");
        // The aid of 1 is the activity whose comments are read back below, so both places must use
        // the same number.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaveMessageActivity.class)
                .putExtra("aid", 1).putExtra("fuid", 5001).putExtra("buid", 5001).putExtra("bnickname", "anchor1");
        LeaveMessageActivity screen = Robolectric.buildActivity(LeaveMessageActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_share_photo_content)).setText("  nice contest  ");
        screen.findViewById(R.id.btn_nav_right).performClick();
        // The result code is only checked after the screen has begun finishing, so it reflects the
        // reply to the send.
        waitFor(screen::isFinishing);
        assertEquals(888, shadowOf(screen).getResultCode());

        // Reads activity 1's comments back from the app server and takes the list under the
        // "messages" key of the returned map; the cast is unchecked.
        List<ActivityMessageInfo> notes = (List<ActivityMessageInfo>) NetworkUtility.getNetworkInstance()
                .getActivityUserComments(1, 0, 0, 20, screen).get("messages");
        // The last entry is taken as the new note; the text was entered with two spaces on each
        // side, so the match shows it was trimmed.
        assertEquals("nice contest", notes.get(notes.size() - 1).getText());
    }
}
