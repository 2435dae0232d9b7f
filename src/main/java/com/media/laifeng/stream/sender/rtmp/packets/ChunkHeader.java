/*
 * Header of an RTMP chunk: chunk stream id, message type, message stream id, timestamp and the length of
 * the packet body.
 */
package com.media.laifeng.stream.sender.rtmp.packets;

public class ChunkHeader {
    private int chunkStreamId;
    private int messageType;
    private int messageStreamId;
    private int absoluteTimestamp;
    private int packetLength;

    public ChunkHeader(int chunkStreamId, int messageStreamId, int messageType) {
        this.chunkStreamId = chunkStreamId;
        this.messageStreamId = messageStreamId;
        this.messageType = messageType;
    }

    public int getPacketLength() {
        return packetLength;
    }

    public void setPacketLength(int packetLength) {
        this.packetLength = packetLength;
    }
}
