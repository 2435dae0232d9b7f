/*
 * An RTMP packet: its chunk header and a body that each kind of packet reads and writes.
 */
package com.media.laifeng.stream.sender.rtmp.packets;

public abstract class Chunk {
    protected ChunkHeader header;

    public Chunk(ChunkHeader header) {
        this.header = header;
    }
}
