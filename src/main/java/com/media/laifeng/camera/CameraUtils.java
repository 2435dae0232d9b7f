/*
 * Camera checks and tap-to-focus: checkCameraService fails when the device policy disables the camera or
 * there is none; handleFocusMetering turns a screen point into a focus and metering area of the camera.
 */
package com.media.laifeng.camera;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;

import com.media.laifeng.camera.exception.CameraDisabledException;
import com.media.laifeng.camera.exception.NoCameraException;

import java.util.ArrayList;
import java.util.List;

public class CameraUtils {

    public static void checkCameraService(Context context) throws CameraDisabledException, NoCameraException {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        if (dpm != null && dpm.getCameraDisabled(null)) {
            throw new CameraDisabledException();
        }
        if (CameraHolder.instance().getCameraDatas().isEmpty()) {
            throw new NoCameraException();
        }
    }

    /**
     * The point (screen pixels) is mapped onto the preview, turned by the camera orientation and mirrored
     * for the front camera, into the camera's -1000..1000 area space; a square of 1/10 of that space around
     * it becomes the focus and metering area.
     */
    public static void handleFocusMetering(Camera camera, float x, float y, int screenWidth, int screenHeight,
                                           int videoWidth, int videoHeight, int orientation, int facing) {
        if (camera == null || screenWidth <= 0 || screenHeight <= 0) return;
        float nx = x / screenWidth * 2000 - 1000;
        float ny = y / screenHeight * 2000 - 1000;
        // the sensor is landscape: a portrait (90) screen's y is the sensor's x
        float cx = orientation == 90 || orientation == 270 ? ny : nx;
        float cy = orientation == 90 || orientation == 270 ? -nx : ny;
        if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) cy = -cy;
        int half = 100;
        Rect rect = new Rect(clamp(cx - half), clamp(cy - half), clamp(cx + half), clamp(cy + half));
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Area> areas = new ArrayList<>();
        areas.add(new Camera.Area(rect, 1000));
        if (parameters.getMaxNumFocusAreas() > 0) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            parameters.setFocusAreas(areas);
        }
        if (parameters.getMaxNumMeteringAreas() > 0) {
            parameters.setMeteringAreas(areas);
        }
        camera.cancelAutoFocus();
        camera.setParameters(parameters);
        camera.autoFocus(null);
    }

    private static int clamp(float v) {
        return (int) Math.max(-1000, Math.min(1000, v));
    }
}
