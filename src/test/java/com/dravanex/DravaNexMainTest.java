/*
 * The media demo program shows its living view, sized to the player height, with the engine given its
 * context; once the view's GL surface is made, the front camera previews at the size nearest the default publish size.
 */
package com.dravanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.view.View;

import com.MediaEngine;
import com.media.laifeng.camera.CameraData;
import com.media.laifeng.camera.CameraHolder;
import com.media.laifeng.user.UserLivingView;
import com.utils.MediaScreenUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DravaNexMainTest {

    @Test
    public void showsLivingView() {
        Camera.CameraInfo front = new Camera.CameraInfo();   // the device's front camera
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        DravaNexMainActivity activity = Robolectric.buildActivity(DravaNexMainActivity.class).setup().get();
        UserLivingView view = activity.findViewById(R.id.user_living_view);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(MediaScreenUtil.getMaxPlayerHeight(), view.getLayoutParams().height);
        assertSame(activity.getApplication(), MediaEngine.getInstance().getApplicationContext());

        ((GLSurfaceView.Renderer) view.getRenderer()).onSurfaceCreated(null, null);   // the GL thread made its surface
        ShadowLooper.idleMainLooper();
        assertEquals(CameraHolder.State.PREVIEW, CameraHolder.instance().getState());
        CameraData camera = CameraHolder.instance().getCameraData();
        assertEquals(CameraData.FACING_FRONT, camera.cameraFacing);
        // of the host camera's preview sizes (320x240, 640x480) the nearest to 1280x720, the default 720x1280 turned
        // to the camera's landscape; the picture is turned back to portrait
        assertEquals(640, camera.cameraWidth);
        assertEquals(480, camera.cameraHeight);
        assertEquals(90, camera.orientation);
    }
}
