/*
 * Custom ZEGO capture device fed with GL textures: while capturing, each texture id from onFrameAvailable
 * goes to the ZEGO client at the resolution the engine set. The other settings are accepted and ignored.
 */
package com.media.zego.videocapture;

import android.os.SystemClock;
import android.view.View;

import com.zego.zegoavkit2.ZegoVideoCaptureDevice;

/**
 * Sits between the app's renderer, which calls onFrameAvailable, and the ZEGO engine, which calls
 * the overridden methods. A frame goes out only after allocateAndStart and startCapture, and only
 * until stopCapture or stopAndDeAllocate.
 */
public class VideoCaptureForImgTexFrame extends ZegoVideoCaptureDevice {

    private volatile Client mClient;
    private volatile boolean mIsCapture;
    /**
     * Frame size reported with each texture until setResolution changes it.
     */
    private int mWidth = 720;
    private int mHeight = 1280;

    public void onFrameAvailable(int texture) {
        // Copied once, so stopAndDeAllocate clearing the field on another thread cannot null it
        // between the check and the call.
        Client client = mClient;
        if (client != null && mIsCapture) {
            // The timestamp is in milliseconds since boot, including time spent in deep sleep.
            client.onTextureCaptured(texture, mWidth, mHeight, SystemClock.elapsedRealtime());
        }
    }

    @Override
    protected void allocateAndStart(Client client) {
        mClient = client;
    }

    @Override
    protected void stopAndDeAllocate() {
        // The flag is cleared before the client is destroyed, so onFrameAvailable stops forwarding
        // first.
        mIsCapture = false;
        if (mClient != null) mClient.destroy();
        mClient = null;
    }

    @Override
    protected int startCapture() {
        mIsCapture = true;
        return 0;
    }

    @Override
    protected int stopCapture() {
        mIsCapture = false;
        return 0;
    }

    @Override
    protected int supportBufferType() {
        // GL 2D texture
        return 8;
    }

    @Override
    protected int setResolution(int width, int height) {
        mWidth = width;
        mHeight = height;
        return 0;
    }

    @Override
    protected int setFrameRate(int framerate) {
        // Frames go out at whatever rate onFrameAvailable is called; the requested rate is not
        // stored.
        return 0;
    }

    @Override
    protected int setFrontCam(int bFront) {
        return 0;
    }

    @Override
    protected int setView(View view) {
        return 0;
    }

    @Override
    protected int setViewMode(int nMode) {
        return 0;
    }

    @Override
    protected int setViewRotation(int nRotation) {
        return 0;
    }

    @Override
    protected int setCaptureRotation(int nRotation) {
        return 0;
    }

    @Override
    protected int startPreview() {
        return 0;
    }

    @Override
    protected int stopPreview() {
        return 0;
    }

    @Override
    protected int enableTorch(boolean bEnable) {
        return 0;
    }

    @Override
    protected int takeSnapshot() {
        return 0;
    }

    @Override
    protected int setPowerlineFreq(int nFreq) {
        return 0;
    }
}
