/*
 * J78: once the game engine reports ready in a live anchor's room, the anchor's mini-game signs in to the game's
 * XMPP domain (pandaof) as im<uid> with the token from the server.
 */
package com.alsania.ui.show;

import static org.junit.Assert.assertTrue;

import com.alsania.show.utils.AnchorGameOfManager;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class J78AnchorGameTest {

    @Test
    public void gameSignsInToItsDomain() throws Exception {
        AudioShowActivity room = InRoom.goLive("13800000003", 5003);
        Field f = AudioShowActivity.class.getDeclaredField("gameOfManager");
        f.setAccessible(true);
        AnchorGameOfManager game = (AnchorGameOfManager) f.get(room);
        room.onGameReady(1);   // the engine's callback once its game scene is up
        assertTrue(InRoom.waitFor(game::isConnectedOf));
    }
}
