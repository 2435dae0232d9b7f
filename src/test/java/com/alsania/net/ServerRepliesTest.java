/*
 * The server's replies, in the wire format {"status":{...},"data":{...}}, become the maps and
 * beans that the screens read, grouped by family.
 */
package com.alsania.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.PKListBean;
import com.alsania.domain.UserPageInfo;
import com.alsania.domain.ViewerListInfo;
import com.alsania.show.bean.ArmyListBean;
import com.alsania.show.bean.ShowMember;
import com.alsania.utils.SharePrenceUtil;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerRepliesTest {

    /**
     * Wraps data in the wire envelope with the given statuscode and a fixed message. Data is
     * spliced in as raw text, so it must already be JSON: reply(0, "{}") gives
     * {"status":{"statuscode":0,"message":"m"},"data":{}}.
     */
    private static String reply(int code, String data) {
        return "{\"status\":{\"statuscode\":" + code + ",\"message\":\"m\"},\"data\":" + data + "}";
    }

    @Test
    public void loginReplyIsParsedAndStored() {
        Application app = RuntimeEnvironment.getApplication();
        // Status code 0 is the accepted case, and the data carries the session, the user id and
        // the chat server's host and port.
        HashMap<Object, Object> map = ShowselfJsonParser.parseLoginResult(reply(0,
                "{\"sessionId\":\"s1\",\"userId\":7,\"xmppServer\":\"127.0.0.1\",\"xmppPort\":5222}"), app);
        LoginResultInfo info = (LoginResultInfo) map.get("loginresult");
        // The map value is compared with a boxed Integer 0, so the parser must store the status
        // code as an Integer, not as text.
        assertEquals(0, map.get(NetworkConstant.NETWORK_STATUS_CODE_KEY));
        assertEquals("s1", info.getSessionId());
        assertEquals(5222, info.getXmppPort());
        // The user id also reaches the login info saved through the Application, so parsing has a
        // side effect that later reads in the app will see.
        assertEquals(7, SharePrenceUtil.getLonginInfo(app).getUserId());
        // a refused login stores nothing, and "fail" is a lost connection
        assertNull(ShowselfJsonParser.parseLoginResult(reply(-1, "{}"), app).get("loginresult"));
        assertEquals(1, ShowselfJsonParser.parseLoginResult("fail", app).get("connect"));
    }

    @Test
    public void roomMembersKeepAdminsAndWands() {
        // The admin and wand arrays are parsed into separate lists.
        HashMap<Object, Object> map = ShowselfJsonParser.parseShowMembers(reply(0,
                "{\"admin\":[{\"uid\":1},{\"uid\":2}],\"wand\":[{\"uid\":3}]}"));
        // Two admin entries give two ShowMember objects under the key user, not under admin. The
        // unchecked cast works only because a List is stored there.
        assertEquals(2, ((List<ShowMember>) map.get("user")).size());
        assertEquals(1, ((List<ShowMember>) map.get("wand")).size());
    }

    @Test
    public void profileReplyGivesTheUserPage() {
        // The vip field arrives as the string "2", while relation is a plain number.
        HashMap<Object, Object> map = ShowselfJsonParser.parseGetProfileResult(reply(0,
                "{\"uid\":9,\"username\":\"ann\",\"relation\":1,\"vip\":\"2\"}"));
        UserPageInfo page = (UserPageInfo) map.get("user");
        assertEquals("ann", page.getUsername());
        assertEquals(1, page.getRelation());
        // vip_status comes back as Integer 2, so the parser turns the text "2" into a number
        // before storing it.
        assertEquals(2, map.get("vip_status"));
    }

    @Test
    public void roomViewerReplyGivesTheViewers() {
        // guest is a count, and user is an array whose entries each hold a nested medals array.
        HashMap<Object, Object> map = ShowselfJsonParser.parseViewerList(reply(0,
                "{\"guest\":3,\"user\":[{\"uid\":4,\"nickname\":\"v\",\"medals\":[{\"medal_url\":\"u\"}]}]}"));
        List<ViewerListInfo> users = (List<ViewerListInfo>) map.get("user");
        assertEquals(3, map.get("guest"));
        assertEquals(4, users.get(0).uid);
        // Each viewer's medals are read into a list, reached here through public fields rather
        // than getters.
        assertEquals("u", users.get(0).medals.get(0).medal_url);
    }
    @Test
    public void guildAndPkListsAreRead() {
        // Both lists are read from the list array inside data, but they are stored under different
        // map keys: armylist and pkList.
        List<ArmyListBean> armies = (List<ArmyListBean>) ShowselfJsonParser.parseArmyList(reply(0,
                "{\"list\":[{\"id\":1,\"armyName\":\"a\"},{\"id\":2,\"armyName\":\"b\"}]}")).get("armylist");
        assertEquals("b", armies.get(1).getArmyName());
        List<PKListBean> pks = (List<PKListBean>) ShowselfJsonParser.parsePKList(reply(0,
                "{\"list\":[{\"uid\":3,\"nickname\":\"p\",\"rankValue\":40}]}")).get("pkList");
        assertEquals(3, pks.get(0).uid);
        // When statuscode is -1, the map gives no pkList, so get returns null whether the key is
        // missing or mapped to null.
        assertTrue(ShowselfJsonParser.parsePKList(reply(-1, "{}")).get("pkList") == null);
    }
}
