/*
 * AMF0 null: the marker alone.
 */
package com.media.laifeng.stream.amf;

import java.io.IOException;
import java.io.OutputStream;

public class AmfNull implements AmfData {

    @Override
    public void writeTo(OutputStream out) throws IOException {
        writeNullTo(out);
    }

    /**
     * Static, so a null can be written without an instance; it emits the single marker byte that
     * getSize counts.
     */
    public static void writeNullTo(OutputStream out) throws IOException {
        out.write(TYPE_NULL);
    }

    @Override
    public int getSize() {
        return 1;
    }
}
