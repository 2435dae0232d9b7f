/*
 * A showself:// link that starts the app (as a notification's tap hands it over) is routed after the start:
 * showself://liveshow/5002 opens that live room the way the room lists do, which plays it and joins its chat.
 * An official message's customer-service link, tapped where isInRoom is 0, asks for the service centre with that message.
 */
package com.alsania.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import chat.entity.MessageInfo;

import com.alsania.SignedIn;
import com.alsania.show.event.MessageEvent;
import com.alsania.show.fragment.RoomPlayerView;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.InRoom;
import com.elbedex.ui.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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

    public static class Events {
        final List<MessageEvent> got = new ArrayList<>();
        @Subscribe public void on(MessageEvent e) { got.add(e); }
    }

    @Test
    @Config(application = Application.class)
    public void officialCustomerServiceLinkAsksForTheServiceCentre() throws Exception {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        MessageInfo message = new MessageInfo("客服", 1, 2, 1);
        Events events = new Events();
        EventBus.getDefault().register(events);
        new CustomUrlSpan(chat, "showself://customerservice", "1", 0, message).onClick(new TextView(chat));
        EventBus.getDefault().unregister(events);
        assertEquals(1, events.got.size());
        assertEquals(MessageEvent.Type.SHOW_SERVICECENTER, events.got.get(0).getType());
        assertSame(message, events.got.get(0).getObject());
    }
}
