/* Stand-in for the Zego LiveRoom SDK (not served): no video or audio, calls report to the registered callbacks. */
package com.zego.zegoliveroom.constants;

/** Video settings of one publish channel (level 0-5 picks a preset); with no video they are not kept. */
public class ZegoAvConfig {
    public ZegoAvConfig(int level) {
    }

    public void setVideoCaptureResolution(int width, int height) {
    }

    public void setVideoEncodeResolution(int width, int height) {
    }

    public void setVideoFPS(int fps) {
    }

    public void setVideoBitrate(int bitrate) {
    }

}
