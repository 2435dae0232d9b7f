/*
 * A showself:// link that starts the app (as a notification's tap hands it over) is routed after the start:
 * showself://liveshow/5002 opens that live room the way the room lists do, which plays it and joins its chat.
 */
package com.alsania.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.alsania.SignedIn;
import com.alsania.show.fragment.RoomPlayerView;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.InRoom;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class CustomUrlTest {

    @Test
    public void liveshowLinkOpensThatRoom() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                SignedIn.signIn("13800000003", new Intent().putExtra("custom_url", "showself://liveshow/5002"))).setup().get();
        AudioShowActivity room = InRoom.joined(home);
        assertEquals(5002, room.getRoomId());
        assertFalse(room.pushOrPull);
        RoomPlayerView player = room.findViewById(R.id.room_player_view);
        assertEquals(View.VISIBLE, player.getVisibility());
    }

    @Test
    @Config(application = Application.class)   // the link alone: no second start of the app in this process
    public void liveshowLinkWithMoreSegmentsNamesThatRoom() throws Exception {
        Intent it = CustomUrlUtil.parseUrl("showself://liveshow/5002/1", RuntimeEnvironment.getApplication());
        assertEquals(AudioShowActivity.class.getName(), it.getComponent().getClassName());
        assertEquals(5002, it.getIntExtra("roomid", 0));
    }
}
