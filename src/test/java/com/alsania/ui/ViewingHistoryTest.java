/*
 * A room entered (as the room lists open it) is listed by the home's history button (a finger on its word),
 * and clearing it empties the list.
 */
package com.alsania.ui;

import static com.alsania.SignedIn.shows;
import static com.alsania.SignedIn.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alsania.SignedIn;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.AudioShowActivityUtil;
import com.elbedex.ui.R;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ViewingHistoryTest {

    @Test
    public void historyListsVisitedRoomsAndClears() throws Exception {
        HomeActivity home = SignedIn.home("13800000003");
        AudioShowActivityUtil.startPull(home, 5001, "");   // anchor1's room, as the room lists open it
        AudioShowActivity room = SignedIn.next(home);
        // the server's member message counts this listener in once the room's chat is joined
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));   // with the room's clock running
            return !"0".equals(((TextView) room.findViewById(R.id.tv_audiences_num)).getText().toString());
        });
        SignedIn.post("13800000003", "serv_updatefriendship.php", new JSONObject().put("fuid", 5001).put("type", 1));   // the user follows anchor1
        SignedIn.touch(waitFor(() -> home.<View>findViewById(R.id.iv_history)));   // a finger on its word 历史 reaches it
        HistoryRecordActivity h = SignedIn.next(home);
        waitFor(() -> shows(h.findViewById(R.id.history_recycler), "anchor1"));
        waitFor(() -> shows(h.findViewById(R.id.history_recycler), "已关注"));   // the row knows the user follows anchor1
        h.findViewById(R.id.tv_clear_record).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_clear_confirm).performClick();
        waitFor(() -> h.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE && !shows(h.findViewById(R.id.history_recycler), "anchor1"));
    }
}
