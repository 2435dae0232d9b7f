/*
 * AMF0 string: the marker, a 2-byte big-endian length and the UTF-8 bytes.
 */
package com.media.laifeng.stream.amf;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class AmfString implements AmfData {
    private final String value;

    public AmfString(String value) {
        // Null is stored as an empty string, so writeTo and getSize never see null; a null value
        // is written with length 0 and reads back as "".
        this.value = value == null ? "" : value;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        out.write(TYPE_STRING);
        DataOutputStream dos = new DataOutputStream(out);
        // The length counts UTF-8 bytes, not characters: "é" has length 2.
        dos.writeShort(bytes.length);
        dos.write(bytes);
    }

    static AmfString readFrom(InputStream in) throws IOException {
        DataInputStream dis = new DataInputStream(in);
        // The length is read as unsigned, giving a range of 0..65535; readFully throws an
        // EOFException if the stream ends before that many bytes.
        byte[] bytes = new byte[dis.readUnsignedShort()];
        dis.readFully(bytes);
        return new AmfString(new String(bytes, StandardCharsets.UTF_8));
    }

    @Override
    public int getSize() {
        // Re-encodes on each call to match writeTo: "abc" gives 1 marker + 2 length bytes + 3 data
        // bytes = 6.
        return 3 + value.getBytes(StandardCharsets.UTF_8).length;
    }
}
