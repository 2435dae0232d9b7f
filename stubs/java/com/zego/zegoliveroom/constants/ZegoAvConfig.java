/* Stand-in for the Zego LiveRoom SDK (not served): no video or audio, calls report to the registered callbacks. */
package com.zego.zegoliveroom.constants;

/** Video settings of one publish channel; the level (0-5) picks the preset resolution. */
public class ZegoAvConfig {
    private static final int[][] SIZES = {{240, 320}, {288, 352}, {360, 640}, {540, 960}, {720, 1280}, {1080, 1920}};
    private int captureWidth, captureHeight, encodeWidth, encodeHeight, fps = 15, bitrate = 600 * 1000;

    public ZegoAvConfig(int level) {
        int[] s = SIZES[Math.max(0, Math.min(level, SIZES.length - 1))];
        captureWidth = encodeWidth = s[0];
        captureHeight = encodeHeight = s[1];
    }

    public void setVideoCaptureResolution(int width, int height) {
        captureWidth = width;
        captureHeight = height;
    }

    public void setVideoEncodeResolution(int width, int height) {
        encodeWidth = width;
        encodeHeight = height;
    }

    public void setVideoFPS(int fps) {
        this.fps = fps;
    }

    public void setVideoBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

}
