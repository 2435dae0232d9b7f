/*
 * J71: a private message that the chat service takes in while one watches a room shows the banner at the
 * top of the room with the sender and the text; tapping it opens the chat panel with the sender.
 */
package com.alsania.utils;

import static com.alsania.SignedIn.shows;
import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import chat.service.SJChatService;

import com.alsania.SignedIn;
import com.alsania.show.view.ChatViewActivityDialog;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.AudioShowActivityUtil;
import com.elbedex.ui.R;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class J71PrivateMessageBannerTest {

    @Test
    public void incomingMessageShowsTheBannerInTheRoom() throws Exception {
        SignedIn.signIn("13800000003");
        Activity from = Robolectric.buildActivity(LoadingActivity.class).get();
        int me = SharePrenceUtil.getLonginInfo(from).getUserId();
        SharePrenceUtil.setMsgState(1, me);   // message previews on
        AudioShowActivityUtil.startPull(from, 5001, "");
        AudioShowActivity room = SignedIn.next(from);
        waitFor(() -> room.findViewById(R.id.btn_private_chat) != null && room.findViewById(R.id.btn_private_chat).isShown());

        SJChatService service = Robolectric.buildService(SJChatService.class).create().get();
        service.initOpenFireListener();
        Message message = new Message(me + "@localhost", Message.Type.chat);
        message.setFrom("5002@localhost/app");
        message.setBody(new JSONObject().put("type", 1).put("_seq", "1").put("message", "come to my room").put("name", "anchor2")
                .put("dateline", 1000).put("sysdateline", 1000).put("messageKey", "k1").toString());
        service.myListener.processPacket(message);

        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_chat_nickname) != null);
        Dialog banner = ShadowDialog.getLatestDialog();
        assertEquals(true, shows(banner.getWindow().getDecorView(), "anchor2") && shows(banner.getWindow().getDecorView(), "come to my room"));
        ((View) banner.findViewById(R.id.tv_chat_nickname).getParent()).performClick();
        Intent panel = waitFor(() -> shadowOf(room).getNextStartedActivity());
        assertEquals(ChatViewActivityDialog.class.getName(), panel.getComponent().getClassName());
        assertEquals(5002, panel.getBundleExtra("data").getInt("fuid"));
    }
}
