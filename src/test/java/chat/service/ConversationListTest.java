/*
 * J61 and J64: chat messages that come in over XMPP are stored by SJChatService and make up the
 * conversation list of SJChatDao, with an unread count per peer and in total.
 */
package chat.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import chat.db.SJChatDao;
import chat.entity.MessageUserInfo;

import java.util.List;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {
    private static final int ME = 100;
    private SJChatService service;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("login_info", 0).edit().putInt("userId", ME).putString("userName", "me").commit();
        service = Robolectric.buildService(SJChatService.class).create().get();
        service.initOpenFireListener();
    }

    private void receive(int from, String seq, String text, long dateline) throws Exception {
        Message message = new Message(ME + "@chat.local", Message.Type.chat);
        message.setFrom(from + "@chat.local/app");
        message.setBody(new JSONObject().put("type", 1).put("_seq", seq).put("message", text)
                .put("name", "user" + from).put("dateline", dateline).put("sysdateline", dateline)
                .put("messageKey", "k" + seq).toString());
        service.myListener.processPacket(message);
    }

    @Test
    public void incomingMessagesMakeConversationsWithUnreadCounts() throws Exception {
        receive(200, "1", "hello", 1000);
        receive(300, "2", "hi", 1001);
        receive(200, "3", "are you there", 1002);
        receive(200, "3", "are you there", 1002); // the same server message again is stored once

        SJChatDao dao = new SJChatDao();
        List<MessageUserInfo> list = dao.queryUserInfo(ME, 0, 20);
        assertEquals(2, list.size());
        assertEquals(200, list.get(0).getFuid());
        assertEquals(2, list.get(0).getNotReadNum());
        assertEquals("are you there", list.get(0).getMessage());
        assertEquals("user200", list.get(0).getNickname());
        assertEquals(3, dao.getChatNum(ME));
        assertEquals(3, dao.getChatlimitMessage(ME, 200, 0, 20).size() + dao.getChatlimitMessage(ME, 300, 0, 20).size());

        dao.updateNotReadMsgNum(1, 200, ME); // the chat with 200 was opened
        assertEquals(1, dao.getChatNum(ME));
        assertEquals(0, dao.getMessageUserNotReadNum(ME, 200));
        assertEquals(300, dao.queryUserInfo(ME, 0, 20).get(0).getFuid()); // unread conversations first
    }

    @Test
    public void recallingTheLastMessageShowsThePreviousOne() throws Exception {
        receive(200, "1", "first", 1000);
        receive(200, "2", "second", 1001);
        SJChatDao dao = new SJChatDao();
        dao.recallMessage("k2");
        MessageUserInfo row = dao.queryUserInfo(ME, 0, 20).get(0);
        assertEquals("first", row.getMessage());
        assertEquals(1, row.getNotReadNum());
        dao.recallMessage("k1");
        assertEquals(0, dao.queryUserInfo(ME, 0, 20).size());
    }
}
