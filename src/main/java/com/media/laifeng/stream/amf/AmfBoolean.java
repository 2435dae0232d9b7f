/*
 * AMF0 boolean: the marker and one byte, 1 for true.
 */
package com.media.laifeng.stream.amf;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AmfBoolean implements AmfData {
    private final boolean value;

    public AmfBoolean(boolean value) {
        this.value = value;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(TYPE_BOOLEAN);
        // True is always written as 1, while readFrom counts any nonzero byte as true, so a byte
        // of 2 decodes as true and re-encodes as 1.
        out.write(value ? 1 : 0);
    }

    /**
     * Runs after AmfDecoder has consumed the type marker, so it reads only the value byte; end of
     * stream (-1) becomes an EOFException rather than a false value.
     */
    static AmfBoolean readFrom(InputStream in) throws IOException {
        int b = in.read();
        if (b < 0) throw new EOFException();
        return new AmfBoolean(b != 0);
    }

    @Override
    public int getSize() {
        return 2;
    }
}
