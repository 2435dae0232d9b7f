/*
 * Header of an RTMP chunk; the body readers need the length of the packet body.
 */
package com.media.laifeng.stream.sender.rtmp.packets;

public class ChunkHeader {
    private int packetLength;

    public int getPacketLength() {
        return packetLength;
    }
}
