/*
 * J90: the room's fly-screen messages run on five lanes; a sixth message waits until a lane can take
 * it, then flies too, and each banner leaves the screen when its run is over.
 */
package com.alsania.show.utils;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsania.ui.show.AudioShowActivity;
import com.elbedex.ui.R;
import com.galvavik.themeservice.api.resolver.ResolvedMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class J90FlyScreenTest {

    private static List<ResolvedMessage.Fragment> text(String s) {
        ResolvedMessage.Fragment f = new ResolvedMessage.Fragment();
        f.put("type", "Text");
        f.put("value", s);
        List<ResolvedMessage.Fragment> list = new ArrayList<>();
        list.add(f);
        return list;
    }

    /** Lets the worker thread build the messages and the main looper show them. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Runs the room's clock on, frame by frame. */
    private static void run(int ms) {
        for (int t = 0; t < ms; t += 16) ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
    }

    @Test
    public void sixthMessageWaitsForAFreeLane() throws Exception {
        ShadowChoreographer.setPaused(true);   // banners move only as the test's clock advances
        AudioShowActivity room = Robolectric.buildActivity(AudioShowActivity.class).get();
        RelativeLayout holder = new RelativeLayout(room);
        FlyingScreenManager manager = new FlyingScreenManager(room, holder);
        FrameLayout lanes = (FrameLayout) holder.getChildAt(0);

        for (int i = 1; i <= 6; i++) manager.addScreenEffect(text("fly " + i), "", 1);
        settle();
        assertEquals(5, lanes.getChildCount());

        // A banner makes its lane free again once it has moved in far enough; the waiting one goes.
        run(2000);
        assertEquals(6, lanes.getChildCount());
        TextView last = lanes.getChildAt(5).findViewById(R.id.tv_singlepic_tex);
        assertEquals("fly 6", last.getText().toString().trim());

        run(30000);
        assertEquals(0, lanes.getChildCount());
    }
}
