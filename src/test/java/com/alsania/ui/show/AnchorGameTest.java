/*
 * In a live anchor's room the game engine comes up and the room starts its mini-game; once the engine reports
 * the game's scene ready, the mini-game signs in to the game's XMPP domain (pandaof) as im<uid> with the server's token.
 */
package com.alsania.ui.show;

import static org.junit.Assert.assertTrue;

import com.alsania.show.utils.AnchorGameOfManager;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnchorGameTest {

    @Test
    public void gameSignsInToItsDomain() throws Exception {
        AudioShowActivity room = InRoom.goLive("13800000003", 5003);
        Field f = AudioShowActivity.class.getDeclaredField("gameOfManager");
        f.setAccessible(true);
        AnchorGameOfManager game = (AnchorGameOfManager) f.get(room);
        assertTrue(InRoom.waitFor(game::isConnectedOf));
    }
}
