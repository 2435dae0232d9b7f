/*
 * Contract for a frame queue: frames are put in and taken out between start and stop, with status
 * reported to a listener.
 */
package com.media.laifeng.stream.sender.sendqueue;

import com.media.laifeng.entity.Frame;

public interface ISendQueue {

    void start();

    void stop();

    void putFrame(Frame frame);

    Frame takeFrame();

    void setSendQueueListener(SendQueueListener listener);
}
