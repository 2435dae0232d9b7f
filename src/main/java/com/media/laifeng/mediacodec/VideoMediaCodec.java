/*
 * Encoder helpers: video sizes are rounded up to the 16-pixel blocks that hardware encoders need.
 */
package com.media.laifeng.mediacodec;

public class VideoMediaCodec {

    // 720 stays 720, 1000 becomes 1008
    public static int getVideoSize(int size) {
        int multiple = (int) Math.ceil(size / 16.0);
        return multiple * 16;
    }
}
