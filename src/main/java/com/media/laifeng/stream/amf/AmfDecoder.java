/*
 * Reads one AMF0 value from a stream by its type marker (number, boolean, string or null).
 */
package com.media.laifeng.stream.amf;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class AmfDecoder {

    /**
     * Consumes the marker byte, then lets the matching type read only its payload; for example,
     * bytes 0x01 0x01 give AmfBoolean true, and a null reads nothing after its marker.
     */
    public static AmfData readFrom(InputStream in) throws IOException {
        int type = in.read();
        switch (type) {
            case AmfData.TYPE_NUMBER:
                return AmfNumber.readFrom(in);
            case AmfData.TYPE_BOOLEAN:
                return AmfBoolean.readFrom(in);
            case AmfData.TYPE_STRING:
                return AmfString.readFrom(in);
            case AmfData.TYPE_NULL:
                return new AmfNull();
            // read() returns -1 at end of stream, which is distinct from marker 0x00, so an empty
            // stream throws instead of being parsed as a number.
            case -1:
                throw new EOFException();
            default:
                // Any marker other than 0, 1, 2 or 5 fails here with its value in the message.
                throw new IOException("Unknown/unimplemented AMF data type: " + type);
        }
    }
}
