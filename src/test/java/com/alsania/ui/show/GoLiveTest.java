/*
 * A signed-in anchor taps go live on the Me tab: home asks the server for its room and opens it in push mode,
 * the tap on start enters the room, joins its chat and publishes the anchor's stream through Zego.
 */
package com.alsania.ui.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoLiveTest {

    @Test
    public void anchorGoesLiveFromTheMeTab() throws Exception {
        AudioShowActivity room = InRoom.goLive("13800000003", 5003);
        assertTrue(room.pushOrPull);
        assertEquals(5003, room.getRoomId());   // the anchor's own room, as the server looked it up
        // the anchor's stream is published into its Zego room, where a viewer who logs in finds it
        ZegoStreamInfo[][] found = {null};
        InRoom.waitFor(() -> {
            ZegoLiveRoom.setUser("viewer", "viewer");
            new ZegoLiveRoom().loginRoom("liveroom_5003", 2, (code, streams) -> found[0] = streams);
            return InRoom.waitFor(() -> found[0]).length == 1 && "liveanchor_5003".equals(found[0][0].streamID);
        });
    }
}
