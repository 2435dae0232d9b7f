/*
 * Buffers decoded video frames that the SDK hands to this external renderer so a consumer can pull
 * them one at a time. setStreamID turns external rendering on for a stream, and startRtc opens the
 * gate. onVideoRenderCallback queues incoming frames, repacking padded rows first, and
 * getVideoFrame takes the oldest. stopRtc closes the gate, turns rendering off and drops
 * everything buffered. The queue and lastVideoFrame are shared between the SDK callback and the
 * reader, and both sides lock the queue.
 */
package com.media.zego;

import com.zego.zegoavkit2.entities.VideoFrame;
import com.zego.zegoavkit2.enums.VideoPixelFormat;
import com.zego.zegoavkit2.videorender.IZegoVideoRenderCallback;
import com.zego.zegoavkit2.videorender.ZegoExternalVideoRender;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class VideoRenderer implements IZegoVideoRenderCallback {

    private ArrayList<VideoFrame> videoFrameQueue = new ArrayList<>();
    /**
     * Returned again by getVideoFrame whenever the queue is empty, so a running reader keeps the
     * previous frame instead of getting null.
     */
    private VideoFrame lastVideoFrame;

    private String mStreamId;

    /**
     * Checked by both the producer and the reader; while false, incoming frames are ignored and
     * getVideoFrame returns null.
     */
    private volatile boolean mIsRunning;

    public void setStreamID(String streamID) {
        mStreamId = streamID;
        ZegoExternalVideoRender.enableVideoRender(true, streamID);
    }

    public VideoFrame getVideoFrame() {
        if (mIsRunning) {
            synchronized (videoFrameQueue) {
                if (videoFrameQueue.size() > 0) {
                    lastVideoFrame = videoFrameQueue.remove(0);
                }
                return lastVideoFrame;
            }
        } else {
            return null;
        }
    }

    public void startRtc() {
        mIsRunning = true;
    }

    public void stopRtc() {
        mIsRunning = false;
        ZegoExternalVideoRender.enableVideoRender(false, mStreamId);
        synchronized (videoFrameQueue) {
            videoFrameQueue.clear();
            // Cleared so a later startRtc does not hand back a frame from the previous session.
            lastVideoFrame = null;
        }
    }

    @Override
    public void onVideoRenderCallback(VideoFrame videoFrame, VideoPixelFormat videoPixelFormat, String streamID) {

        if (mIsRunning) {
            synchronized (videoFrameQueue) {

                // Admits a frame only while at most five are waiting, so the queue tops out at
                // six; frames arriving while it is full are dropped, and the older ones stay.
                if (mIsRunning && videoFrameQueue.size() <= 5) {

                    // 跨步与宽度 * 4 不一致时，去除每行末尾的填充字节
                    if (videoFrame != null && videoFrame.strides[0] != 0 && videoFrame.strides[0] != videoFrame.width * 4) {
                        try {
                            ByteBuffer buffer = videoFrame.byteBuffers[0];
                            if (buffer != null) {
                                int l = buffer.remaining();
                                byte[] bytes = new byte[l];
                                // Reading advances the original buffer's position, which does not
                                // matter once that buffer is replaced below.
                                buffer.get(bytes, 0, l);

                                // The row count comes from the buffer length and assumes four
                                // bytes per pixel. With width 100 and stride 448, a packed line is
                                // 400 bytes, and a 4480-byte buffer gives 4480 / 448 = 10 rows,
                                // which are copied into 4000 bytes. Integer division drops any
                                // partial trailing row.
                                int realHeight = bytes.length / videoFrame.strides[0];
                                int realLineSize = videoFrame.width * 4;
                                byte[] realFrameBytes = new byte[realLineSize * realHeight];

                                // 逐行复制每行的有效数据
                                for (int i = 0; i < realHeight; ++i) {
                                    System.arraycopy(bytes, i * videoFrame.strides[0], realFrameBytes, i * realLineSize, realLineSize);
                                }

                                // 替换为紧凑排列的数据
                                ByteBuffer realY = ByteBuffer.wrap(realFrameBytes);
                                videoFrame.byteBuffers[0] = realY;
                            }
                        } catch (Exception e) {
                            // A repacking error is only printed; the frame is still queued below.
                            e.printStackTrace();
                        }
                    }

                    videoFrameQueue.add(videoFrame);
                }
            }
        }
    }

    @Override
    public void setRotation(String s, int i) {

    }

    @Override
    public void setFlipMode(String s, int i) {

    }
}
