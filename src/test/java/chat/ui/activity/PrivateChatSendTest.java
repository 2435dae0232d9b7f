/*
 * A card's chat button opens the one-to-one chat; text typed there goes over the chat server, whose receipt
 * marks it sent, and makes the peer's conversation row with no unread count for one's own message; the peer's answer
 * shows too, each message in the bubble of its side; tapping the peer opens their card; after a rotation the
 * emoji panel's delete still works; once both follow each other, the camera button's picker hands back the photo
 * taken even when it is turned while the camera app is open.
 */
package chat.ui.activity;

import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import chat.db.SJChatDao;
import chat.entity.MessageInfo;
import chat.entity.MessageUserInfo;
import chat.of.SJChatOfManager;
import chat.service.SJChatService;

import com.alsania.SignedIn;
import com.alsania.ui.CardActivity;
import com.alsania.utils.SharePrenceUtil;
import com.sssp.sjchat.R;

import evsalix.models.album.entity.Photo;
import evsalix.ui.AlbumActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PrivateChatSendTest {

    private static View shown(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static boolean inside(View v, int container) {
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) if (((View) p).getId() == container) return true;
        return false;
    }

    @Test
    public void sentTextGoesOverTheChatServer() throws Exception {
        SignedIn.signIn("13800000002");
        int me = SharePrenceUtil.getLonginInfo(RuntimeEnvironment.getApplication()).getUserId();
        SignedIn.service(SJChatService.class);
        waitFor(() -> SJChatOfManager.getInstance().isConnectAndAuthor());
        int peer = SignedIn.state().byAccount("13800000003").uid;
        SJChatActivity chat = SignedIn.chatWith("13800000003");
        // no picture was sent in private chat yet, so there are no hot stickers: no sticker bar over the empty chat
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());   // the empty history is loaded
        assertEquals(View.GONE, chat.findViewById(R.id.ll_chat_iceBreak).getVisibility());

        ((EditText) chat.findViewById(R.id.et_chat)).setText("hello there");
        chat.findViewById(R.id.btn_chat_send).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));   // the send waits 200 ms
        SJChatDao dao = new SJChatDao();
        waitFor(() -> dao.getChatlimitMessage(me, peer, 0, 10).size() == 1 && dao.getChatlimitMessage(me, peer, 0, 10).get(0).getState() == 3);
        List<MessageInfo> messages = dao.getChatlimitMessage(me, peer, 0, 10);
        assertEquals("hello there", messages.get(0).getMessage());
        assertEquals(MessageInfo.ADAPTER_TYPE_ME, messages.get(0).getItemType());
        List<MessageUserInfo> rows = dao.queryUserInfo(me, 0, 10);
        assertEquals(1, rows.size());
        assertEquals("anchor3", rows.get(0).getNickname());
        assertEquals(0, rows.get(0).getNotReadNum());
        // the server keeps the conversation's message as the chat server passed it on
        waitFor(() -> {
            for (JSONObject c : SignedIn.state().chats) if (c.optInt("from") == me && c.optInt("to") == peer && "hello there".equals(c.optString("message"))) return true;
            return false;
        });

        // the peer answers from another device: each message shows in its own side's bubble
        SignedIn.chatFrom("13800000003", me, new JSONObject().put("type", 1).put("_seq", "r1").put("message", "hi back")
                .put("name", "anchor3").put("dateline", System.currentTimeMillis() / 1000 + 1).put("messageKey", "r1"));
        View list = chat.findViewById(R.id.sj_chat_recycler);
        View theirs = waitFor(() -> shown(list, "hi back"));
        assertTrue(inside(theirs, R.id.fl_other_chat));
        assertTrue(inside(shown(list, "hello there"), R.id.fl_chat));

        chat.findViewById(R.id.rl_follow_chat).performClick();
        Intent started = waitFor(() -> shadowOf(chat).getNextStartedActivity());
        assertEquals(CardActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(peer, started.getIntExtra("id", 0));

        // with the emoji panel open, a rotation: the emoji pages come back from the saved state, and their delete still works
        org.robolectric.android.controller.ActivityController<SJChatActivity> again =
                org.robolectric.Robolectric.buildActivity(SJChatActivity.class, chat.getIntent()).setup();
        again.get().findViewById(R.id.sj_emoji_view).setVisibility(View.VISIBLE);   // the panel as its button opens it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        again.recreate();
        EditText text = again.get().findViewById(R.id.et_chat);
        text.setText("ab");
        text.setSelection(2);
        for (androidx.fragment.app.Fragment f : again.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof chat.ui.fragment.SJChatEmojiFragment && f.getArguments().getInt("tag") == 0) {   // the emoji page
                f.getView().findViewById(R.id.fl_emoji_delete).performClick();
            }
        }
        assertEquals("a", text.getText().toString());

        // the peer follows one, who follows back from the chat: both following, the chat takes photos with the camera
        SignedIn.state().byAccount("13800000003").follows.add(me);
        again.get().findViewById(R.id.iv_chat_follow).performClick();
        waitFor(() -> ReflectionHelpers.<Integer>getField(again.get(), "relation") == 3);
        // the camera button's picker is turned while the camera app is open; the photo taken still comes back
        again.get().findViewById(R.id.bt_chat_camera).performClick();
        Intent picking = shadowOf(again.get()).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<AlbumActivity> picker = org.robolectric.Robolectric.buildActivity(AlbumActivity.class, picking).setup();
        Intent capture = shadowOf(picker.get()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        picker.recreate();
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(new File(picker.get().getExternalCacheDir(), "camera"), output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(photo)) { out.write(new byte[64]); }   // the camera app writes it
        shadowOf(picker.get()).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(picker.get()).getResultCode());
        List<Photo> photos = shadowOf(picker.get()).getResultIntent().getParcelableArrayListExtra("keyOfEvsaLixResult");
        assertEquals(photo.getPath(), photos.get(0).path);
    }
}
