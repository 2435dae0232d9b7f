/*
 * J101: through the Zego stand-in, the anchor's view publishes its stream, joins a PK whose other anchor
 * shows up in the channel (the layout switches to PK).
 */
package com.media.zego;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.TextureView;

import com.MediaEngine;
import com.domain.MediaEvent;
import com.media.laifeng.PublishParams;
import com.media.laifeng.ui.CameraLivingView;
import com.zego.zegoliveroom.ZegoLiveRoom;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class J101PublishPlayTest {
    private final List<String> results = new ArrayList<>();
    private final List<Object[]> pkLayouts = new ArrayList<>();

    private Activity start() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MediaEngine.getInstance().setMediaContext(activity.getApplication(), "test.licbag", false);
        MediaEngine.getInstance().initMedia(1L, new byte[32]);
        return activity;
    }

    @Subscribe
    public void onMediaEvent(MediaEvent event) {
        if (event.getType() == MediaEvent.Type.CHANGE_LAYOUT_TO_PK_MODE) pkLayouts.add(event.getArgs());
    }

    @Test
    public void publishAndPk() {
        Activity activity = start();
        CameraLivingView view = new CameraLivingView(activity);
        view.setLivingStartListener(new CameraLivingView.CameraLivingCallback() {
            @Override
            public void startError(int error) {
                results.add("error " + error);
            }

            @Override
            public void startSuccess() {
                results.add("ok");
            }

            @Override
            public void onOpenCameraSuccess() {
            }
        });
        view.setPublishConfig(new PublishParams(), new TextureView(activity));
        view.startPublishSelf("42", "rtmp://127.0.0.1/live/42");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[ok]", results.toString());

        EventBus.getDefault().register(this);
        view.startRTC("42", "pk_42_43", "43", "rtmp://127.0.0.1/live/mix_42");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[ok, ok]", results.toString());
        // the other anchor joins the PK channel and publishes
        ZegoLiveRoom other = new ZegoLiveRoom();
        other.loginRoom("pk_42_43", 1, (code, streams) -> { });
        other.startPublishing("43", "43", 0, "android");
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(this);
        assertEquals(1, pkLayouts.size());
        assertEquals(1, pkLayouts.get(0)[0]);
        assertEquals(false, pkLayouts.get(0)[1]);
    }
}
