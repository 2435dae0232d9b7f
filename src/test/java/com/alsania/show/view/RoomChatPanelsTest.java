/*
 * In a live room the private-chat button opens the conversation sheet, with a conversation that the chat
 * server brought; choosing it opens the chat panel over the room with that peer, still connected after the room's
 * own chat connection signed in.
 */
package com.alsania.show.view;

import static com.alsania.SignedIn.shows;
import static com.alsania.SignedIn.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import chat.db.SJChatDao;
import chat.entity.MessageUserInfo;
import chat.of.SJChatOfManager;
import chat.service.SJChatService;

import com.alsania.SignedIn;
import com.alsania.ui.show.InRoom;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.AudioShowActivityUtil;
import com.alsania.utils.SharePrenceUtil;
import com.elbedex.ui.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RoomChatPanelsTest {

    @Test
    public void privateChatButtonOpensSheetThenPanel() throws Exception {
        SignedIn.signIn("13800000003");
        Activity from = Robolectric.buildActivity(LoadingActivity.class).get();
        int me = SharePrenceUtil.getLonginInfo(from).getUserId();
        SignedIn.service(SJChatService.class);
        waitFor(() -> SJChatOfManager.getInstance().isConnectAndAuthor());
        int anchor2 = SignedIn.state().byAccount("13800000002").uid;
        SignedIn.chatFrom("13800000002", me, new JSONObject().put("type", 1).put("_seq", "1").put("message", "see you")
                .put("name", "anchor2").put("dateline", System.currentTimeMillis() / 1000).put("messageKey", "k1"));
        waitFor(() -> new SJChatDao().getMessageUserNotReadNum(me, anchor2) == 1);

        AudioShowActivityUtil.startPull(from, SignedIn.state().byAccount("13800000001").uid, "");
        AudioShowActivity room = SignedIn.next(from);
        // the room's chat connection signs in (its member message counts this listener in)
        InRoom.waitFor(() -> !"0".equals(((TextView) room.findViewById(R.id.tv_audiences_num)).getText().toString()));
        room.findViewById(R.id.btn_private_chat).performClick();
        InRoom.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView list = sheet.findViewById(R.id.lv_system_notification);
        InRoom.waitFor(() -> list.getAdapter() != null && shows(list, "anchor2"));
        int row = 0;
        while (!(list.getAdapter().getItem(row) instanceof MessageUserInfo) || ((MessageUserInfo) list.getAdapter().getItem(row)).getFuid() != anchor2) row++;
        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);

        Intent panel = InRoom.waitFor(() -> shadowOf(room).getNextStartedActivity());
        assertEquals(ChatViewActivityDialog.class.getName(), panel.getComponent().getClassName());
        assertEquals(anchor2, panel.getBundleExtra("data").getInt("fuid"));
        ChatViewActivityDialog chat = Robolectric.buildActivity(ChatViewActivityDialog.class, panel).setup().get();
        // the private chat is still signed in: the panel's title is the peer, not 未连接
        assertTrue(SJChatOfManager.getInstance().isConnectAndAuthor());
        InRoom.waitFor(() -> shows(chat.getWindow().getDecorView(), "anchor2") && !shows(chat.getWindow().getDecorView(), "未连接"));

        // with a peer never written to, the ice-break row shows before any sticker exists; tapping it sends nothing
        Bundle data = new Bundle(panel.getBundleExtra("data"));
        int anchor1 = SignedIn.state().byAccount("13800000001").uid;
        data.putInt("fuid", anchor1);
        ChatViewActivityDialog fresh = Robolectric.buildActivity(ChatViewActivityDialog.class, new Intent(panel).putExtra("data", data)).setup().get();
        View sticker = fresh.findViewById(R.id.iv_chat_icebreak_1);
        InRoom.waitFor(() -> sticker.isShown());
        sticker.performClick();
        assertEquals(0, new SJChatDao().getChatlimitMessage(me, anchor1, 0, 10).size());
    }
}
