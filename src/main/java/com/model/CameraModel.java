/*
 * Opens the shared camera through CameraHolder, starts its preview on a given SurfaceTexture,
 * switches between cameras and forwards tap-to-focus requests. setVideoConfiguration must run
 * before startCameraPreview, which otherwise returns without doing anything. Once the preview
 * runs, its callback keeps overwriting cameraData with the newest frame, which getCameraData hands
 * out. Open success and failure reach the CameraListener through a WeakHandler on the main looper,
 * so listener code runs on the main thread whatever thread started the camera.
 */
package com.model;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;

import com.media.laifeng.camera.CameraData;
import com.media.laifeng.camera.CameraHolder;
import com.media.laifeng.camera.CameraListener;
import com.media.laifeng.camera.CameraUtils;
import com.media.laifeng.camera.exception.CameraDisabledException;
import com.media.laifeng.camera.exception.CameraHardwareException;
import com.media.laifeng.camera.exception.CameraNotSupportException;
import com.media.laifeng.camera.exception.NoCameraException;
import com.media.laifeng.configuration.VideoConfiguration;
import com.media.laifeng.mediacodec.VideoMediaCodec;
import com.media.laifeng.utils.WeakHandler;

import java.util.List;

/**
 * camera 操作model
 *   1.控制Camera开关
 *   2.切换摄像头
 */
public class CameraModel {
    /**
     * Bound to the main looper, so every listener callback is delivered on the main thread.
     */
    private final WeakHandler mHandler;
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Refers to the array of the most recent preview frame. It is null until the first frame
     * arrives, and each new frame replaces the reference without copying the data.
     */
    private byte[] cameraData;
    /**
     * Set to true after a successful open or switch; set back to false only when a switch leaves
     * no camera open.
     */
    private boolean isCameraOpen;

    private CameraListener mCameraOpenListener;
    private VideoConfiguration mVideoConfiguration;
    public CameraModel(){
        mHandler = new WeakHandler(Looper.getMainLooper());
    }
    public void setCameraOpenListener(CameraListener listener) {
        mCameraOpenListener = listener;
    }
    public void setVideoConfiguration(VideoConfiguration configuration){
        mVideoConfiguration = configuration;
        // These encoder-adjusted sizes are used only for focus metering, while the camera itself
        // is given the raw configuration width and height.
        mVideoWidth = VideoMediaCodec.getVideoSize(mVideoConfiguration.width);
        mVideoHeight = VideoMediaCodec.getVideoSize(mVideoConfiguration.height);
    }

    public boolean isCameraOpen() {
        return isCameraOpen;
    }

    public byte[] getCameraData() {
        return cameraData;
    }

    public void startCameraPreview(Context context, SurfaceTexture surfaceTexture) {
        if (mVideoConfiguration == null) {
            return;
        }

        try {
            // Each failure is turned into a numeric code for onOpenFail: 3 when the camera is
            // disabled and 2 when there is none.
            CameraUtils.checkCameraService(context);
        } catch (CameraDisabledException e) {
            postOpenCameraError(CameraListener.CAMERA_DISABLED);
            e.printStackTrace();
            return;
        } catch (NoCameraException e) {
            postOpenCameraError(CameraListener.NO_CAMERA);
            e.printStackTrace();
            return;
        }

        // Skipped entirely when CameraHolder is already previewing, so a repeated call neither
        // reopens the camera nor fires onOpenSuccess again.
        if (CameraHolder.instance().getState() != CameraHolder.State.PREVIEW) {
            try {
                CameraHolder.instance().setVideoSizeAndFps(mVideoConfiguration.width, mVideoConfiguration.height,
                        mVideoConfiguration.fps);
                CameraHolder.instance().openCamera();
                CameraHolder.instance().setPreviewCallback(new Camera.PreviewCallback() {
                    @Override
                    public void onPreviewFrame(byte[] data, Camera camera) {
                        cameraData = data;
                    }
                });

                // A failure to attach the surface is only logged; the preview is still started and
                // success is still reported.
                try {
                    CameraHolder.instance().setSurfaceTexture(surfaceTexture);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                CameraHolder.instance().startPreview();

                if (mCameraOpenListener != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCameraOpenListener.onOpenSuccess();
                        }
                    });
                }
                isCameraOpen = true;
            } catch (CameraHardwareException e) {
                e.printStackTrace();
                postOpenCameraError(CameraListener.CAMERA_OPEN_FAILED);
            } catch (CameraNotSupportException e) {
                e.printStackTrace();
                postOpenCameraError(CameraListener.CAMERA_NOT_SUPPORT);
            }
        }
    }



    public void switchCamera(SurfaceTexture mSurfaceTexture) {
        // Acts only while previewing; otherwise the call is ignored.
        if (CameraHolder.instance().getState() != CameraHolder.State.PREVIEW) {
            return;
        }
        List<CameraData> cameraDatas = CameraHolder.instance().getCameraDatas();
        if (cameraDatas.size() < 2) {
            return;
        }
        try {
            // Moves the entry at index 1 to the front of the CameraHolder list before reopening,
            // so [A, B] becomes [B, A]. This needs at least two entries.
            CameraData data = cameraDatas.remove(1);
            cameraDatas.add(0, data);
            CameraHolder.instance().openCamera();
            CameraHolder.instance().setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    cameraData = data;
                }
            });

            try {
                CameraHolder.instance().setSurfaceTexture(mSurfaceTexture);
            } catch (Exception e) {
                e.printStackTrace();
            }

            CameraHolder.instance().startPreview();
            isCameraOpen = true;
        } catch (Exception e) {
            // If reopening fails, the same rotation is applied again, which with two entries
            // restores [A, B], and the previous camera is reopened. A failure of this retry is
            // logged, clears isCameraOpen and is reported to the listener.
            CameraData data = cameraDatas.remove(1);
            cameraDatas.add(0, data);
            try {
                CameraHolder.instance().openCamera();
                CameraHolder.instance().setPreviewCallback(new Camera.PreviewCallback() {
                    @Override
                    public void onPreviewFrame(byte[] data, Camera camera) {
                        cameraData = data;
                    }
                });

                CameraHolder.instance().setSurfaceTexture(mSurfaceTexture);
                CameraHolder.instance().startPreview();

            } catch (Exception e1) {
                e1.printStackTrace();
                e.printStackTrace();
                isCameraOpen = false;
                postOpenCameraError(e1 instanceof CameraNotSupportException ? CameraListener.CAMERA_NOT_SUPPORT : CameraListener.CAMERA_OPEN_FAILED);
            }
        }
    }

    public void handleFocusMetering(float x, float y, int mScreenWidth, int mScreenHeight, int orientation) {
        try {
            // Passes the facing of the current camera, looked up by its cameraID, together with
            // the encoder-adjusted video size. Any exception is only logged.
            CameraData mCameraData = CameraHolder.instance().getCameraData();
            Camera.CameraInfo mCameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(mCameraData.cameraID, mCameraInfo);
            CameraUtils.handleFocusMetering(CameraHolder.instance().getmCameraDevice(), x, y, mScreenWidth, mScreenHeight, mVideoWidth, mVideoHeight, orientation, mCameraInfo.facing);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void postOpenCameraError(final int error) {
        if (mCameraOpenListener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the runnable because the listener may be replaced or
                    // set to null between posting and running.
                    if (mCameraOpenListener != null) {
                        mCameraOpenListener.onOpenFail(error);
                    }
                }
            });
        }
    }
}
