/*
 * Keeps a packet body as an ordered list of AMF values. Callers append strings, numbers, booleans
 * or AMF objects; subclasses fill the list from a stream with readVariableData and encode it with
 * writeVariableData. The list is created on the first append, so it stays null until a value is
 * added or read.
 */
package com.media.laifeng.stream.sender.rtmp.packets;

import com.media.laifeng.stream.amf.AmfBoolean;
import com.media.laifeng.stream.amf.AmfData;
import com.media.laifeng.stream.amf.AmfDecoder;
import com.media.laifeng.stream.amf.AmfNull;
import com.media.laifeng.stream.amf.AmfNumber;
import com.media.laifeng.stream.amf.AmfString;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public abstract class VariableBodyRtmpPacket extends Chunk {

    protected List<AmfData> data;

    public VariableBodyRtmpPacket(ChunkHeader header) {
        super(header);
    }

    public List<AmfData> getData() {
        return data;
    }

    public void addData(String data) {
        addData(new AmfString(data));
    }

    public void addData(double data) {
        addData(new AmfNumber(data));
    }

    public void addData(boolean data) {
        addData(new AmfBoolean(data));
    }

    public void addData(AmfData data) {
        if (this.data == null) {
            this.data = new ArrayList<>();
        }

        // A null argument is stored as an AmfNull, so the list never holds null and writing always
        // emits a value for each entry.
        if (data == null) {
            data = new AmfNull();
        }
        this.data.add(data);
    }

    /**
     * n counts bytes from offset, and decoding stops once it reaches the header's packet length.
     * The do-while always decodes at least one value. Example: offset 10 and values of 5 and 8
     * bytes with length 23 gives two reads (15, then 23).
     */
    protected void readVariableData(InputStream in, int offset) throws IOException {
        AmfData data = null;
        int n = offset;
        do {
            data = AmfDecoder.readFrom(in);
            addData(data);
            n += data.getSize();
        } while (n < header.getPacketLength());
    }
    protected void writeVariableData(OutputStream out) throws IOException {
        // With nothing added, a single AMF null is written, so the body is never empty.
        if (data != null) {
            for (AmfData ad : data) {
                ad.writeTo(out);
            }
        } else {
                AmfNull.writeNullTo(out);
        }
    }

}
