/*
 * Hands ZEGO a new VideoCaptureForImgTexFrame device on create and forwards each texture ID from
 * onFrameAvailable to the current device; destroy clears it, so later frames are dropped.
 */
package com.media.zego.videocapture;

import com.zego.zegoavkit2.ZegoVideoCaptureDevice;
import com.zego.zegoavkit2.ZegoVideoCaptureFactory;

public class VideoCaptureImgTexFactory extends ZegoVideoCaptureFactory {

    private VideoCaptureForImgTexFrame mDevice;


    @Override
    public ZegoVideoCaptureDevice create(String s) {
        mDevice = new VideoCaptureForImgTexFrame();
        return mDevice;
    }

    public void onFrameAvailable(int texture) {
        // Reading into a local means a destroy between the null check and the call cannot cause a
        // null dereference.
        VideoCaptureForImgTexFrame device = mDevice;
        if (device != null) {
            device.onFrameAvailable(texture);
        }
    }

    @Override
    public void destroy(ZegoVideoCaptureDevice device) {
        mDevice = null;
    }
}
