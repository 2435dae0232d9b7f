/*
 * J88: the room's 玩法 panel lists the server's game (Dice, with its game resource); tapping it starts the game,
 * which takes the room's screen: the engine's view, which let touches through to the room, now takes them.
 */
package com.alsania.ui.show;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.ViewGroup;

import com.alsania.ui.ShowSelfApp;
import com.elbedex.ui.R;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class J88ChestBoxGameTest {

    @Test
    public void playItemStartsItsGame() throws Exception {
        AudioShowActivity room = InRoom.listen("13800000003", InRoom.ROOM1);
        ViewGroup host = room.findViewById(R.id.fl_anim_container);   // the engine's view, added a second after the room opens
        Cocos2dxGLSurfaceView game = InRoom.waitFor(() -> host.getChildCount() > 0 ? (Cocos2dxGLSurfaceView) host.getChildAt(0) : null);
        MotionEvent finger = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        assertFalse(game.onTouchEvent(finger));
        assertTrue(InRoom.waitFor(() -> ShowSelfApp.getInstance().mIsCocosReady));   // the engine reports its scene up

        InRoom.item(InRoom.play(room), "骰子");
        assertTrue(InRoom.waitFor(() -> game.onTouchEvent(finger)));
    }
}
