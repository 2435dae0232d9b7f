/*
 * J62: text typed in the one-to-one chat screen is stored as a sending message and makes the peer's
 * conversation row, with no unread count for one's own message; tapping the peer opens their card.
 */
package chat.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import chat.db.SJChatDao;
import chat.entity.MessageInfo;
import chat.entity.MessageUserInfo;

import com.alsania.ui.CardActivity;
import com.sssp.sjchat.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PrivateChatSendTest {

    private SJChatActivity openChat() {
        RuntimeEnvironment.getApplication().getSharedPreferences("login_info", 0).edit()
                .putInt("userId", 100).putString("userName", "me").putInt("mobilestatus", 1).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SJChatActivity.class)
                .putExtra("uid", 100).putExtra("fuid", 200).putExtra("fnickname", "peer").putExtra("isOfficial", "0");
        return Robolectric.buildActivity(SJChatActivity.class, intent).setup().get();
    }

    @Test
    public void sentTextIsStoredAndListed() {
        SJChatActivity activity = openChat();

        ((EditText) activity.findViewById(R.id.et_chat)).setText("hello there");
        activity.findViewById(R.id.btn_chat_send).performClick();
        ShadowLooper.idleMainLooper();

        SJChatDao dao = new SJChatDao();
        List<MessageInfo> messages = dao.getChatlimitMessage(100, 200, 0, 10);
        assertEquals(1, messages.size());
        assertEquals("hello there", messages.get(0).getMessage());
        assertEquals(MessageInfo.ADAPTER_TYPE_ME, messages.get(0).getItemType());
        List<MessageUserInfo> rows = dao.queryUserInfo(100, 0, 10);
        assertEquals(1, rows.size());
        assertEquals("peer", rows.get(0).getNickname());
        assertEquals(0, rows.get(0).getNotReadNum());
    }

    @Test
    public void tappingThePeerOpensTheirCard() {
        SJChatActivity activity = openChat();
        activity.findViewById(R.id.rl_follow_chat).performClick();
        ShadowLooper.idleMainLooper();
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CardActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(200, started.getIntExtra("id", 0));
    }
}
