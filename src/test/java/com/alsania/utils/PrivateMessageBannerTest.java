/*
 * With message previews switched on in the settings, a private message that the chat server delivers while
 * one watches a room shows the banner at the top of the room with the sender and the text; tapping it opens the
 * chat panel with the sender. The sender is anchor1, a user like any other (not the customer service).
 */
package com.alsania.utils;

import static com.alsania.SignedIn.shows;
import static com.alsania.SignedIn.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import chat.of.SJChatOfManager;
import chat.service.SJChatService;

import com.alsania.SignedIn;
import com.alsania.ui.show.InRoom;
import com.alsania.fragment.SettingFragment;
import com.alsania.show.view.ChatViewActivityDialog;
import com.alsania.ui.FragmentContainerActivity;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.AudioShowActivityUtil;
import com.elbedex.ui.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The sender's uid comes from the stub server's state, while the receiver's own id is read from
 * the app's stored login info.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateMessageBannerTest {

    @Test
    public void incomingMessageShowsTheBannerInTheRoom() throws Exception {
        // Signing in first lets the login info read two lines below return this user's id.
        SignedIn.signIn("13800000002");
        // Built but never set up: it only serves as the Context for the preferences and as the
        // screen that starts the room.
        Activity from = Robolectric.buildActivity(LoadingActivity.class).get();
        int me = SharePrenceUtil.getLonginInfo(from).getUserId();
        // Waiting for the chat connection to be authorised gives the private message sent later a
        // live session to arrive on.
        SignedIn.service(SJChatService.class);
        waitFor(() -> SJChatOfManager.getInstance().isConnectAndAuthor());

        // the settings' message preview switch, slid on by a finger on its right half
        FragmentContainerActivity settings = Robolectric.buildActivity(FragmentContainerActivity.class,
                new Intent(from, FragmentContainerActivity.class).putExtra("className", SettingFragment.class.getName())).setup().get();
        View slip = settings.findViewById(R.id.setting_message_manage).findViewById(R.id.slipbutton_telephone);
        // Three quarters of btn_off's width lands on its right half; for a width of 100 px, x is
        // 75.
        float x = slip.findViewById(R.id.btn_off).getWidth() * 3 / 4f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart with no move between, make a tap rather
        // than a slide.
        slip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        slip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 5, 0));
        // The switch's state is stored per user, so it is checked under the id read above.
        assertTrue(SharePrenceUtil.getMsgState(me));

        // This user joins anchor1's room as a viewer, not as its anchor.
        AudioShowActivityUtil.startPull(from, SignedIn.state().byAccount("13800000001").uid, "");
        AudioShowActivity room = SignedIn.next(from);
        // A nonzero audience count shows the room has joined before the message comes.
        InRoom.waitFor(() -> !"0".equals(((TextView) room.findViewById(R.id.tv_audiences_num)).getText().toString()));

        int anchor1 = SignedIn.state().byAccount("13800000001").uid;
        // The dateline is in seconds, so the millisecond clock is divided by 1000.
        SignedIn.chatFrom("13800000001", me, new JSONObject().put("type", 1).put("_seq", "1").put("message", "come to my room")
                .put("name", "anchor1").put("dateline", System.currentTimeMillis() / 1000).put("messageKey", "k1"));
        // Requiring the nickname view tells the banner apart from any other dialog the room shows.
        InRoom.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_chat_nickname) != null);
        Dialog banner = ShadowDialog.getLatestDialog();
        assertEquals(true, shows(banner.getWindow().getDecorView(), "anchor1") && shows(banner.getWindow().getDecorView(), "come to my room"));
        ((View) banner.findViewById(R.id.tv_chat_nickname).getParent()).performClick();
        // The chat panel is started from the room, so the room's shadow records its Intent.
        Intent panel = InRoom.waitFor(() -> shadowOf(room).getNextStartedActivity());
        assertEquals(ChatViewActivityDialog.class.getName(), panel.getComponent().getClassName());
        // The sender's uid reaches the panel in the "data" bundle under "fuid".
        assertEquals(anchor1, panel.getBundleExtra("data").getInt("fuid"));
    }
}
