/*
 * AMF0 number: the marker and an 8-byte big-endian double.
 */
package com.media.laifeng.stream.amf;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AmfNumber implements AmfData {
    private final double value;

    public AmfNumber(double value) {
        this.value = value;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(TYPE_NUMBER);
        // DataOutputStream writes the 8 bytes of the double in big-endian order; 1.0, for example,
        // goes out as 9 bytes including the marker.
        new DataOutputStream(out).writeDouble(value);
    }

    /**
     * Reads the payload only, since the marker was already consumed; fewer than 8 bytes left makes
     * readDouble throw an EOFException.
     */
    static AmfNumber readFrom(InputStream in) throws IOException {
        return new AmfNumber(new DataInputStream(in).readDouble());
    }

    @Override
    public int getSize() {
        return 9;
    }
}
