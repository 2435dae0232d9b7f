/*
 * The process-wide holder of the android.hardware.Camera in use: it lists the device's cameras (the one to
 * open first in front), opens the first with the configured facing, size and fps, runs the preview on a
 * SurfaceTexture, switches the torch and releases the camera. State tells where it stands.
 */
package com.media.laifeng.camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.media.laifeng.camera.exception.CameraHardwareException;
import com.media.laifeng.camera.exception.CameraNotSupportException;
import com.media.laifeng.configuration.CameraConfiguration;
import com.media.laifeng.utils.SopCastLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CameraHolder {
    private static final String TAG = "CameraHolder";

    public enum State {INIT, OPENED, PREVIEW}

    /**
     * The singleton is created lazily in instance(), which is synchronized, so only one holder
     * exists.
     */
    private static CameraHolder sHolder;
    private List<CameraData> mCameraDatas;
    private Camera mCameraDevice;
    private CameraData mCameraData;
    private State mState = State.INIT;
    private SurfaceTexture mTexture;
    /**
     * Decides the order getCameraDatas builds; setConfiguration sets it and release() clears it.
     */
    private boolean isOpenBackFirst = false;
    private CameraConfiguration mConfiguration = new CameraConfiguration.Builder().build();
    /**
     * 720x1280 at 15 fps is used until setVideoSizeAndFps is called.
     */
    private int mWidth = 720, mHeight = 1280, mFps = 15;

    public static synchronized CameraHolder instance() {
        if (sHolder == null) {
            sHolder = new CameraHolder();
        }
        return sHolder;
    }

    private CameraHolder() {
    }

    public void setConfiguration(CameraConfiguration configuration) {
        // Any facing other than FRONT puts back cameras first. This takes effect only when the
        // list is next built, so it must be set before the first getCameraDatas or after
        // release().
        isOpenBackFirst = configuration.facing != CameraConfiguration.Facing.FRONT;
        mConfiguration = configuration;
    }

    public void setVideoSizeAndFps(int width, int height, int fps) {
        mWidth = width;
        mHeight = height;
        mFps = fps;
    }

    /**
     * The cameras in opening order: the configured facing first. switchCamera reorders this list.
     */
    public List<CameraData> getCameraDatas() {
        // The list is built once and cached, and rebuilt only when it is null or empty, as after
        // release().
        if (mCameraDatas == null || mCameraDatas.isEmpty()) {
            mCameraDatas = new ArrayList<>();
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                int facing = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? CameraData.FACING_FRONT : CameraData.FACING_BACK;
                CameraData data = new CameraData(i, facing);
                // Each camera of the preferred facing is inserted at index 0. With back first and
                // ids 0 back, 1 front, 2 back, the list is [2, 0, 1].
                boolean first = (facing == CameraData.FACING_BACK) == isOpenBackFirst;
                if (first) {
                    mCameraDatas.add(0, data);
                } else {
                    mCameraDatas.add(data);
                }
            }
        }
        return mCameraDatas;
    }

    public synchronized Camera openCamera() throws CameraHardwareException, CameraNotSupportException {
        // Opening again releases the current camera first, so the process holds at most one
        // camera.
        if (mCameraDevice != null) {
            releaseCamera();
        }
        List<CameraData> datas = getCameraDatas();
        if (datas.isEmpty()) {
            throw new CameraNotSupportException();
        }
        // The head of the list is always the camera opened.
        CameraData data = datas.get(0);
        try {
            mCameraDevice = Camera.open(data.cameraID);
        } catch (RuntimeException e) {
            SopCastLog.d(TAG, "fail to connect Camera");
            throw new CameraHardwareException(e);
        }
        if (mCameraDevice == null) {
            throw new CameraNotSupportException();
        }
        try {
            Camera.Parameters parameters = mCameraDevice.getParameters();
            // the preview size is given landscape: 720x1280 portrait asks for 1280x720
            boolean portrait = mConfiguration.orientation == CameraConfiguration.Orientation.PORTRAIT;
            int w = portrait ? Math.max(mWidth, mHeight) : mWidth;
            int h = portrait ? Math.min(mWidth, mHeight) : mHeight;
            // The supported size nearest in area is used when the device reports any.
            Camera.Size size = bestSize(parameters.getSupportedPreviewSizes(), w, h);
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
                data.cameraWidth = size.width;
                data.cameraHeight = size.height;
            } else {
                // With no supported-size list, the requested size is set as it is.
                parameters.setPreviewSize(w, h);
                data.cameraWidth = w;
                data.cameraHeight = h;
            }
            parameters.setPreviewFrameRate(mFps);
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            List<String> flashModes = parameters.getSupportedFlashModes();
            // Recorded so that switchLight can refuse cameras without a torch.
            data.hasLight = flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH);
            mCameraDevice.setParameters(parameters);
            // Portrait rotates the display 90 degrees; landscape leaves it at 0.
            data.orientation = portrait ? 90 : 0;
            mCameraDevice.setDisplayOrientation(data.orientation);
        } catch (RuntimeException e) {
            // Any parameter failure releases the device before throwing, so it is not left open;
            // the state stays as it was.
            mCameraDevice.release();
            mCameraDevice = null;
            throw new CameraNotSupportException(e);
        }
        // The open camera's data and OPENED are set only after every step above has succeeded.
        mCameraData = data;
        mState = State.OPENED;
        return mCameraDevice;
    }

    /**
     * Aspect ratio is not considered. For a 1280x720 target (921600) among 960x720, 1280x720 and
     * 1920x1080, 1280x720 wins with a difference of 0; ties keep the earlier size because of the
     * strict less-than.
     */
    private static Camera.Size bestSize(List<Camera.Size> sizes, int width, int height) {
        Camera.Size best = null;
        if (sizes == null) return null;
        for (Camera.Size s : sizes) {
            if (best == null || Math.abs(s.width * s.height - width * height) < Math.abs(best.width * best.height - width * height)) {
                best = s;
            }
        }
        return best;
    }

    public void setSurfaceTexture(SurfaceTexture texture) throws IOException {
        mTexture = texture;
        // The texture is always stored for startPreview's check, but it is handed to the device
        // only while a camera is open.
        if (mState == State.PREVIEW || mState == State.OPENED) {
            mCameraDevice.setPreviewTexture(texture);
        }
    }

    public void setPreviewCallback(Camera.PreviewCallback callback) {
        if (mCameraDevice != null) {
            mCameraDevice.setPreviewCallback(callback);
        }
    }

    public State getState() {
        return mState;
    }

    public Camera getmCameraDevice() {
        return mCameraDevice;
    }

    public CameraData getCameraData() {
        return mCameraData;
    }

    public synchronized void startPreview() {
        // Preview starts only from OPENED, so calling this while already previewing does nothing.
        if (mState != State.OPENED) {
            return;
        }
        // Both an open device and a stored texture are required.
        if (mCameraDevice == null || mTexture == null) {
            return;
        }
        try {
            mCameraDevice.startPreview();
            mState = State.PREVIEW;
        } catch (Exception e) {
            // A failed start releases the camera and leaves the state at INIT.
            releaseCamera();
            e.printStackTrace();
        }
    }

    public synchronized void stopPreview() {
        if (mState != State.PREVIEW) {
            return;
        }
        if (mCameraDevice == null) {
            return;
        }
        // The callback is removed first so no frames arrive while stopping.
        mCameraDevice.setPreviewCallback(null);
        Camera.Parameters parameters = mCameraDevice.getParameters();
        // The torch is turned off whenever the preview stops.
        if (parameters != null && parameters.getFlashMode() != null
                && !parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF)) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        }
        mCameraDevice.setParameters(parameters);
        mCameraDevice.stopPreview();
        mState = State.OPENED;
    }

    public synchronized void releaseCamera() {
        // A previewing camera is stopped before it is released.
        if (mState == State.PREVIEW) {
            stopPreview();
        }
        if (mCameraDevice != null) {
            mCameraDevice.release();
            mCameraDevice = null;
        }
        // The camera list and the texture survive this; release() is what clears them.
        mCameraData = null;
        mState = State.INIT;
    }

    /**
     * Forgets the camera list and the surface, so the next open reads both afresh.
     */
    public void release() {
        // The open device is not closed here; releaseCamera does that. The facing and
        // configuration go back to their defaults.
        mCameraDatas = null;
        mTexture = null;
        isOpenBackFirst = false;
        mConfiguration = new CameraConfiguration.Builder().build();
    }

    /**
     * Turns the torch on or off; false when the open camera has none.
     */
    public boolean switchLight() {
        // The torch can be toggled only while previewing and only when the open camera reported
        // torch support.
        if (mState != State.PREVIEW || mCameraDevice == null || mCameraData == null || !mCameraData.hasLight) {
            return false;
        }
        Camera.Parameters parameters = mCameraDevice.getParameters();
        // Toggles the flash mode: torch on becomes off, and any other mode becomes torch.
        if (Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode())) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        } else {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        }
        try {
            mCameraDevice.setParameters(parameters);
            return true;
        } catch (Exception e) {
            // If the device rejects the parameters, the flash mode stays as it was and false is
            // returned.
            e.printStackTrace();
            return false;
        }
    }
}
