/*
 * Pair of no-argument signals, good and bad, delivered by whatever send queue this is registered
 * with.
 */
package com.media.laifeng.stream.sender.sendqueue;

public interface SendQueueListener {

    void good();

    void bad();
}
