/* Stand-in for the Zego AVKit2 SDK (not served): no video or audio, only the members the media library calls. */
package com.zego.zegoavkit2;

/** Creates the external capture device that the engine starts when a channel publishes. */
public abstract class ZegoVideoCaptureFactory {
    protected abstract ZegoVideoCaptureDevice create(String deviceId);

    protected abstract void destroy(ZegoVideoCaptureDevice device);
}
