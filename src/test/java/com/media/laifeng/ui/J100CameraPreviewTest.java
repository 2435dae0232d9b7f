/*
 * J100: the anchor's camera view opens Robolectric's front camera when its surface is made and reports it;
 * the effect SDK refuses its licence, so the renderer takes its own beauty path (no face points). The beauty
 * panel stores a changed strength and posts it for the live view.
 */
package com.media.laifeng.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.hardware.Camera;
import android.os.Looper;
import android.view.TextureView;
import android.widget.SeekBar;

import com.MediaEngine;
import com.domain.MediaEvent;
import com.dravanex.R;
import com.media.beauty.BeautyManager;
import com.media.beauty.BeautySettingManager;
import com.media.bytedeffect.other.model.ComposerNode;
import com.media.laifeng.PublishParams;
import com.media.laifeng.camera.CameraHolder;
import com.utils.MediaSPUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class J100CameraPreviewTest {
    private final List<MediaEvent> events = new ArrayList<>();

    @Subscribe
    public void onMediaEvent(MediaEvent event) {
        events.add(event);
    }

    @After
    public void tearDown() {
        CameraHolder.instance().releaseCamera();
        CameraHolder.instance().release();
    }

    @Test
    public void cameraOpensWithOwnBeautyPath() throws Exception {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MediaEngine.getInstance().setMediaContext(activity.getApplication(), "test.licbag", false);

        CameraLivingView view = new CameraLivingView(activity);
        final int[] opened = {0};
        view.setLivingStartListener(new CameraLivingView.CameraLivingCallback() {
            @Override
            public void startError(int error) {
            }

            @Override
            public void startSuccess() {
            }

            @Override
            public void onOpenCameraSuccess() {
                opened[0]++;
            }
        });
        view.initCameraConfiguration();
        view.setPublishConfig(new PublishParams(), new TextureView(activity));
        // the GL thread's surface callback, which opens the camera on the renderer's SurfaceTexture
        view.mRenderer.onSurfaceCreated(null, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, opened[0]);
        assertEquals(CameraHolder.State.PREVIEW, CameraHolder.instance().getState());
        assertTrue(view.mRenderer.isFrontCameraMirrored());
        // licence refused: no face detection, so the game gets no face dots
        assertNull(view.getFaceDots(new JSONArray("[0]")));
    }

    @Test
    public void beautyPanelStoresAndPostsChange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MediaEngine.getInstance().setMediaContext(activity.getApplication(), "test.licbag", false);
        EventBus.getDefault().register(this);
        new BeautyManager(activity).showBeautySetting();
        SeekBar bar = (SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.sb_progress);
        // the anchor drags the first item (smoothing) to 80
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 80, true);
        EventBus.getDefault().unregister(this);

        assertEquals(0.8, BeautySettingManager.mFaceBeautyBlurLevel, 1e-6);
        assertEquals(0.8, MediaSPUtil.getBeautyBlur(), 1e-6);
        MediaEvent last = events.get(events.size() - 1);
        assertEquals(MediaEvent.Type.BEAUTY_CHANGE, last.getType());
        assertEquals("mFaceBeautyBlurLevel", ((ComposerNode) last.getArgs()[0]).getKey());
    }
}
