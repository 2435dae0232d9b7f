/*
 * In a room, a line typed into the chat bar and sent goes to the room's chat server and comes back to everyone
 * in the room's list of messages. The viewer is offered no mute or kick on the anchor's card, and reports the anchor
 * with a reason picked from the list, which the server keeps and answers with a toast. A chat span made with the
 * profile action but no link does nothing when tapped.
 */
package com.alsania.ui.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsania.SignedIn;
import com.alsania.utils.Clickable;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.State;

@RunWith(RobolectricTestRunner.class)
public class RoomChatTest {

    @Test
    public void publicChatReachesTheRoom() throws Exception {
        AudioShowActivity room = InRoom.listen("13800000003", InRoom.ROOM1);
        room.findViewById(R.id.btn_chat).performClick();
        ((EditText) room.findViewById(R.id.et_chat_context)).setText("hello room");
        room.findViewById(R.id.btn_chat_send).performClick();
        RecyclerView list = room.findViewById(R.id.rv_public_msg);
        assertTrue(InRoom.waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return shows(list, "hello room");
        }));

        SignedIn.state().users.get(InRoom.ROOM1).received = 350000000L;   // the anchor's star value: 3.5 hundred million
        InRoom.tap(room.findViewById(R.id.iv_anchor_avatar));
        Dialog card = InRoom.showing(R.id.tv_profile_report);
        assertEquals("3亿", InRoom.text(card.getWindow().getDecorView(), R.id.tv_profile_star_num));
        InRoom.tap(card.findViewById(R.id.tv_profile_report));
        Dialog manage = InRoom.showing(R.id.btn_role_manager_report);
        assertEquals(View.GONE, manage.findViewById(R.id.btn_role_manager_nospeak).getVisibility());
        assertEquals(View.GONE, manage.findViewById(R.id.btn_role_manager_delete).getVisibility());
        InRoom.tap(manage.findViewById(R.id.btn_role_manager_report));
        RecyclerView reasons = InRoom.showing(R.id.rv_report_type).findViewById(R.id.rv_report_type);
        reasons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        reasons.layout(0, 0, 1080, reasons.getMeasuredHeight());
        View second = reasons.getChildAt(1);   // the list's second reason
        String reason = InRoom.text(second, R.id.tv_report_type);
        InRoom.tap(second);
        State st = SignedIn.state();
        assertTrue(InRoom.waitFor(() -> st.notices.toString().contains("report " + InRoom.ROOM1 + ": " + reason)));
        InRoom.waitFor(() -> "举报成功，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()));

        new Clickable(room, Clickable.CLICKABLE_ACTION_PROFILE_DIALOG).onClick(list);   // no uid to show: nothing opens
        assertFalse(room.isFinishing());
    }

    static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }
}
