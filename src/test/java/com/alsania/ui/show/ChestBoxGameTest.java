/*
 * The room's 玩法 panel lists the server's game (Dice, with its game resource); tapping it starts the game,
 * which takes the room's screen: the engine's view, which let touches through to the room, now takes them.
 * Before that, a gift with a banner (爱心), picked in the gift panel, shows the banner, whose tap opens the chest box.
 */
package com.alsania.ui.show;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alsania.ui.ShowSelfApp;
import com.elbedex.ui.R;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChestBoxGameTest {

    @Test
    public void playItemStartsItsGame() throws Exception {
        AudioShowActivity room = InRoom.listen("13800000003", InRoom.ROOM1);
        ViewGroup host = room.findViewById(R.id.fl_anim_container);   // the engine's view, added a second after the room opens
        Cocos2dxGLSurfaceView game = InRoom.waitFor(() -> host.getChildCount() > 0 ? (Cocos2dxGLSurfaceView) host.getChildAt(0) : null);
        MotionEvent finger = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        assertFalse(game.onTouchEvent(finger));
        assertTrue(InRoom.waitFor(() -> ShowSelfApp.getInstance().mIsCocosReady));   // the engine reports its scene up

        InRoom.tap(room.findViewById(R.id.btn_gift));
        Dialog gifts = InRoom.showing(R.id.gift_banner_view);
        View heart = InRoom.waitFor(() -> InRoom.find(gifts.getWindow().getDecorView(), "爱心"));
        while (!heart.hasOnClickListeners()) heart = (View) heart.getParent();
        InRoom.tap(heart);
        View banner = gifts.findViewById(R.id.cl_container);
        InRoom.waitFor(() -> banner.isShown() && InRoom.find(banner, "送爱心，开宝箱") != null);
        InRoom.tap(banner);
        Dialog chest = InRoom.waitFor(() -> {   // the chest box, with its game
            Dialog d = ShadowDialog.getLatestDialog();
            return d != gifts && d.isShowing() && d.findViewById(R.id.radioGroup) != null && InRoom.find(d.getWindow().getDecorView(), "骰子") != null ? d : null;
        });
        chest.onBackPressed();

        InRoom.item(InRoom.play(room), "骰子");
        assertTrue(InRoom.waitFor(() -> game.onTouchEvent(finger)));
    }
}
