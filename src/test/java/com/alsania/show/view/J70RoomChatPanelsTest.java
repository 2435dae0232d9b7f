/*
 * J70: in a live room the private-chat button opens the conversation sheet; choosing a conversation opens
 * the chat panel over the room with that peer.
 */
package com.alsania.show.view;

import static com.alsania.SignedIn.shows;
import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import chat.db.SJChatDao;
import chat.entity.MessageUserInfo;

import com.alsania.SignedIn;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.AudioShowActivityUtil;
import com.alsania.utils.SharePrenceUtil;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class J70RoomChatPanelsTest {

    @Test
    public void privateChatButtonOpensSheetThenPanel() throws Exception {
        SignedIn.signIn("13800000003");
        Activity from = Robolectric.buildActivity(LoadingActivity.class).get();
        int me = SharePrenceUtil.getLonginInfo(from).getUserId();
        new SJChatDao().insertUser(new MessageUserInfo(5002, me, "see you", 1, 3, 1000, me, "", 0, "anchor2", 0, 5002), false);

        AudioShowActivityUtil.startPull(from, 5001, "");
        AudioShowActivity room = SignedIn.next(from);
        waitFor(() -> room.findViewById(R.id.btn_private_chat) != null && room.findViewById(R.id.btn_private_chat).isShown());
        room.findViewById(R.id.btn_private_chat).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView list = sheet.findViewById(R.id.lv_system_notification);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && shows(list, "anchor2"));
        int row = 0;
        while (!(list.getAdapter().getItem(row) instanceof MessageUserInfo) || ((MessageUserInfo) list.getAdapter().getItem(row)).getFuid() != 5002) row++;
        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);

        Intent panel = waitFor(() -> shadowOf(room).getNextStartedActivity());
        assertEquals(ChatViewActivityDialog.class.getName(), panel.getComponent().getClassName());
        assertEquals(5002, panel.getBundleExtra("data").getInt("fuid"));
        ChatViewActivityDialog chat = Robolectric.buildActivity(ChatViewActivityDialog.class, panel).setup().get();
        waitFor(() -> shows(chat.getWindow().getDecorView(), "anchor2"));
    }
}
