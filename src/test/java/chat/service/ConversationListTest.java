/*
 * Private messages from other users, delivered by the chat server, are stored by SJChatService and
 * make up the conversation list of SJChatDao, with an unread count per peer and in total; a recalled message
 * gives the conversation its previous one. When the app comes back from the background, the chat signs in again.
 */
package chat.service;

import static org.junit.Assert.assertEquals;

import chat.db.SJChatDao;
import chat.entity.MessageUserInfo;
import chat.of.SJChatOfManager;

import com.alsania.SignedIn;
import com.alsania.utils.SharePrenceUtil;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {

    /** When the last message was sent (s): each one a second later, so that the list's order by time is one. */
    private static long sent = System.currentTimeMillis() / 1000;

    /** A text body as the app writes one. */
    private static JSONObject text(String name, String key, String message) throws Exception {
        return new JSONObject().put("type", 1).put("_seq", key).put("message", message).put("name", name)
                .put("dateline", ++sent).put("messageKey", key);
    }

    @Test
    public void incomingMessagesMakeConversationsWithUnreadCounts() throws Exception {
        SignedIn.signIn("13800000001");   // the others are 2 and 3
        int me = SharePrenceUtil.getLonginInfo(RuntimeEnvironment.getApplication()).getUserId();
        SignedIn.service(SJChatService.class);
        SignedIn.waitFor(() -> SJChatOfManager.getInstance().isConnectAndAuthor());
        int anchor2 = SignedIn.state().byAccount("13800000002").uid, anchor3 = SignedIn.state().byAccount("13800000003").uid;

        SignedIn.chatFrom("13800000002", me, text("anchor2", "k1", "hello"));
        SignedIn.chatFrom("13800000003", me, text("anchor3", "k2", "hi"));
        SignedIn.chatFrom("13800000002", me, text("anchor2", "k3", "are you there"));
        SJChatDao dao = new SJChatDao();
        SignedIn.waitFor(() -> dao.getChatNum(me) == 3);
        List<MessageUserInfo> list = dao.queryUserInfo(me, 0, 20);
        assertEquals(2, list.size());
        assertEquals(anchor2, list.get(0).getFuid());
        assertEquals(2, list.get(0).getNotReadNum());
        assertEquals("are you there", list.get(0).getMessage());
        assertEquals("anchor2", list.get(0).getNickname());

        // anchor2 recalls the last message: the conversation shows the one before
        SignedIn.chatFrom("13800000002", me, new JSONObject().put("type", 9).put("_seq", "k4").put("messageKey", "k3").put("userId", anchor2));
        SignedIn.waitFor(() -> "hello".equals(row(dao, me, anchor2).getMessage()));
        assertEquals(1, row(dao, me, anchor2).getNotReadNum());
        assertEquals("hi", row(dao, me, anchor3).getMessage());

        // the app goes to the background and comes back: the chat signs in again and says so
        android.app.Application app = RuntimeEnvironment.getApplication();
        boolean[] loggedIn = {false};
        app.registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context c, android.content.Intent i) {
                loggedIn[0] = true;
            }
        }, new android.content.IntentFilter("com.alsania.action_openfire_login_success"));
        app.sendBroadcast(new android.content.Intent("com.alsania.action_enter_background"));
        SignedIn.waitFor(() -> !SJChatOfManager.getInstance().isConnectAndAuthor());
        app.sendBroadcast(new android.content.Intent("com.alsania.action_enter_foreground"));
        SignedIn.waitFor(() -> loggedIn[0] && SJChatOfManager.getInstance().isConnectAndAuthor());
    }

    private static MessageUserInfo row(SJChatDao dao, int me, int fuid) {
        for (MessageUserInfo r : dao.queryUserInfo(me, 0, 20)) if (r.getFuid() == fuid) return r;
        return null;
    }
}
