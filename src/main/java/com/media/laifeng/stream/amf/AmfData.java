/*
 * A value of the AMF0 encoding that RTMP command packets carry: it writes itself (type marker first) and
 * tells its encoded size in bytes.
 */
package com.media.laifeng.stream.amf;

import java.io.IOException;
import java.io.OutputStream;

public interface AmfData {
    byte TYPE_NUMBER = 0x00;
    byte TYPE_BOOLEAN = 0x01;
    byte TYPE_STRING = 0x02;
    byte TYPE_NULL = 0x05;

    void writeTo(OutputStream out) throws IOException;

    int getSize();
}
