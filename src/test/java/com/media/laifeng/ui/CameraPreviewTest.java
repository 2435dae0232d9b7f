/*
 * In the anchor's room the camera view opens the front camera in preview, mirrored, when its surface is made;
 * the start panel's beauty button opens the beauty panel, whose smoothing slider sets the live view's renderer and
 * is stored for the next show.
 */
package com.media.laifeng.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.widget.SeekBar;

import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.InRoom;
import com.elbedex.ui.R;
import com.media.laifeng.camera.CameraHolder;
import com.media.laifeng.video.MyRenderer;
import com.model.CameraModel;
import com.utils.MediaSPUtil;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CameraPreviewTest {

    @Test
    public void beautyButtonSetsTheLiveViewsSmoothing() throws Exception {
        AudioShowActivity room = InRoom.anchorRoom("13800000003", 5003);
        CameraView view = room.findViewById(R.id.liveView);
        assertEquals(CameraHolder.State.PREVIEW, CameraHolder.instance().getState());
        assertTrue(view.mRenderer.isFrontCameraMirrored());
        // this device has only the front camera: switching cameras keeps its preview (it used to throw)
        Field model = MyRenderer.class.getDeclaredField("mCameraModel");
        model.setAccessible(true);
        ((CameraModel) model.get(view.mRenderer)).switchCamera(new SurfaceTexture(0));
        assertEquals(CameraHolder.State.PREVIEW, CameraHolder.instance().getState());

        room.findViewById(R.id.iv_live_beauty).performClick();
        SeekBar bar = ShadowDialog.getLatestDialog().findViewById(com.dravanex.R.id.sb_progress);
        // the anchor drags the first item (smoothing) to 80
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(80);
        drag.onProgressChanged(bar, 80, true);
        drag.onStopTrackingTouch(bar);
        InRoom.waitFor(() -> true);

        Field params = MyRenderer.class.getDeclaredField("mBeautyParams");
        params.setAccessible(true);
        assertEquals(0.8f, (Float) ((Map<?, ?>) params.get(view.mRenderer)).get("mFaceBeautyBlurLevel"), 1e-6f);
        assertEquals(0.8, MediaSPUtil.getBeautyBlur(), 1e-6);
    }
}
