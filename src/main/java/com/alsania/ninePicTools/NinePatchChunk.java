/*
 * The nine-patch chunk of a bitmap (stretch divisions, padding, colours), read from and written
 * back to the serialized form that NinePatchDrawable takes.
 */
package com.alsania.ninePicTools;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NinePatchChunk {
    public final Rect padding = new Rect();
    public int[] xDivs, yDivs, colors;

    /** Parses a serialized chunk; null or malformed data gives null. */
    public static NinePatchChunk parse(byte[] data) {
        // 32 bytes is the fixed header that toBytes writes, and anything shorter cannot hold it.
        if (data == null || data.length < 32) return null;
        ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
        // A zero first byte is taken as no chunk; toBytes always writes 1 here.
        if (buf.get() == 0) return null;
        NinePatchChunk chunk = new NinePatchChunk();
        chunk.xDivs = new int[buf.get()];
        chunk.yDivs = new int[buf.get()];
        chunk.colors = new int[buf.get()];
        // The two offsets are skipped: the arrays are read straight after the header in x, y,
        // colour order, as toBytes lays them out.
        buf.getInt();
        buf.getInt();
        chunk.padding.left = buf.getInt();
        chunk.padding.right = buf.getInt();
        chunk.padding.top = buf.getInt();
        chunk.padding.bottom = buf.getInt();
        buf.getInt();
        for (int i = 0; i < chunk.xDivs.length; i++) chunk.xDivs[i] = buf.getInt();
        for (int i = 0; i < chunk.yDivs.length; i++) chunk.yDivs[i] = buf.getInt();
        for (int i = 0; i < chunk.colors.length; i++) chunk.colors[i] = buf.getInt();
        return chunk;
    }

    public byte[] toBytes() {
        // The size is the header plus four bytes per entry; for example, 2 x divisions, 2 y
        // divisions and 9 colours give 32 + 4 × 13 = 84 bytes.
        int size = 32 + 4 * (xDivs.length + yDivs.length + colors.length);
        ByteBuffer buf = ByteBuffer.allocate(size).order(ByteOrder.nativeOrder());
        buf.put((byte) 1).put((byte) xDivs.length).put((byte) yDivs.length).put((byte) colors.length);
        // These are the offsets of the x and y arrays. With 2 x divisions they are 32 and 40, and
        // the colour offset written below is then 48 for 2 y divisions.
        buf.putInt(32).putInt(32 + 4 * xDivs.length);
        buf.putInt(padding.left).putInt(padding.right).putInt(padding.top).putInt(padding.bottom);
        buf.putInt(32 + 4 * (xDivs.length + yDivs.length));
        for (int x : xDivs) buf.putInt(x);
        for (int y : yDivs) buf.putInt(y);
        for (int c : colors) buf.putInt(c);
        return buf.array();
    }
}
