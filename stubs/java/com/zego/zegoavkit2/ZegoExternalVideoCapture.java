/* Stand-in for the Zego AVKit2 SDK (not served): no video or audio, only the members the media library calls. */
package com.zego.zegoavkit2;

/** Registers the capture factory of each publish channel; ZegoLiveRoom starts its device on publishing. */
public class ZegoExternalVideoCapture {
    private static final ZegoVideoCaptureFactory[] factories = new ZegoVideoCaptureFactory[2];
    private static final ZegoVideoCaptureDevice[] devices = new ZegoVideoCaptureDevice[2];

    public static void setVideoCaptureFactory(ZegoVideoCaptureFactory factory, int channelIndex) {
        factories[channelIndex] = factory;
    }

    /** Called by the stand-in engine when a channel starts publishing: create, allocate, capture. */
    public static void startChannel(int channelIndex) {
        ZegoVideoCaptureFactory factory = factories[channelIndex];
        if (factory == null || devices[channelIndex] != null) return;
        ZegoVideoCaptureDevice device = factory.create("channel" + channelIndex);
        if (device == null) return;
        devices[channelIndex] = device;
        device.allocateAndStart(new ZegoVideoCaptureDevice.Client());
        device.startCapture();
    }

    /** Called when the channel stops publishing: the device stops and is handed back to its factory. */
    public static void stopChannel(int channelIndex) {
        ZegoVideoCaptureDevice device = devices[channelIndex];
        if (device == null) return;
        devices[channelIndex] = null;
        device.stopCapture();
        device.stopAndDeAllocate();
        factories[channelIndex].destroy(device);
    }
}
