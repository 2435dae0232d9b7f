/* Stand-in for the Zego AVKit2 SDK (not served): no video or audio, only the members the media library calls. */
package com.zego.zegoavkit2;

import android.view.View;

import java.nio.ByteBuffer;

/** A device that hands the engine its own frames (external capture). */
public abstract class ZegoVideoCaptureDevice {

    /** Receives the device's frames; with no encoder behind it, the frames are dropped. */
    public static class Client {
        public void onByteBufferFrameCaptured(ByteBuffer data, int dataLen, VideoCaptureFormat format, long referenceTime, int referenceTimeScale) {
        }

        public void onTextureCaptured(int textureId, int width, int height, double referenceTimeMs) {
        }

        public void destroy() {
        }
    }

    public static class VideoCaptureFormat {
        public int width;
        public int height;
        public int[] strides = new int[4];
        public int rotation;
        public int pixel_format;
    }

    protected abstract void allocateAndStart(Client client);

    protected abstract void stopAndDeAllocate();

    protected abstract int startCapture();

    protected abstract int stopCapture();

    protected abstract int supportBufferType();

    protected abstract int setFrameRate(int framerate);

    protected abstract int setResolution(int width, int height);

    protected abstract int setFrontCam(int bFront);

    protected abstract int setView(View view);

    protected abstract int setViewMode(int nMode);

    protected abstract int setViewRotation(int nRotation);

    protected abstract int setCaptureRotation(int nRotation);

    protected abstract int startPreview();

    protected abstract int stopPreview();

    protected abstract int enableTorch(boolean bEnable);

    protected abstract int takeSnapshot();

    protected abstract int setPowerlineFreq(int nFreq);
}
