/*
 * The reply parsers of com.alsania.domain turn server replies in the wire format into the maps
 * and beans their screens read: rooms (with the online count) and guild rewards.
 */
package com.alsania.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alsania.show.bean.ArmyRewardBean;
import com.alsania.show.bean.AttentionRoomInfo;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Feeds hand-built replies to three domain parsers and checks the maps they return: a room list
 * with its online count, a guild reward list, and a privilege reply that lacks anchor info.
 */
@RunWith(RobolectricTestRunner.class)
public class DomainParsersTest {

    /**
     * Wraps a data payload in the envelope the parsers read: a status object with the given code
     * and a fixed message, then data.
     */
    private static String reply(int code, String data) {
        return "{\"status\":{\"statuscode\":" + code + ",\"message\":\"m\"},\"data\":" + data + "}";
    }

    @Test
    public void roomListCountsTheRoomsOnline() {
        HashMap<Object, Object> map = (HashMap<Object, Object>) new GetAttentionRoomParser().parseResponse(reply(0,
                "{\"rooms\":[{\"roomid\":1,\"live_status\":1},{\"roomid\":2,\"live_status\":3}]}"));
        List<AttentionRoomInfo> rooms = (List<AttentionRoomInfo>) map.get("rooms");
        assertEquals(2, rooms.get(1).getRoomid());
        // Of the two rooms only the first has live_status 1, so a count of 1 means the room with
        // status 3 is listed but not counted.
        assertEquals(1, map.get("onlinenum"));
        // A reply with no status or data is expected to give null.
        assertNull(new GetAttentionRoomParser().parseResponse("{}"));
    }

    @Test
    public void guildRewardReplyGivesTheRewards() {
        HashMap<Object, Object> map = GetArmyRewardParser.parseArmyRewardResult(reply(0,
                "{\"CustArmyGroupRewardlist\":[{\"id\":3,\"name\":\"car\",\"giftNum\":2}]}"));
        List<ArmyRewardBean> rewards = (List<ArmyRewardBean>) map.get("rewardlist");
        assertEquals("car", rewards.get(0).getName());
    }

    @Test
    public void privilegeReplyWithoutAnchorInfoKeepsTheWealthLevel() throws Exception {
        HashMap<Object, Object> map = GetPrivilegeParser.parseEmoji(reply(0,
                "{\"money\":\"5\",\"exp_info\":{\"score\":120,\"grade\":3}}"));
        assertEquals("5", map.get("money"));
        assertEquals(120, new org.json.JSONObject((String) map.get("exp_info")).optInt("score"));
        // anchor_info is absent from the reply, yet the map must hold an empty string for it.
        assertEquals("", map.get("anchor_info"));
    }
}
