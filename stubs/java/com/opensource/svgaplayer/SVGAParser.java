/*
 * Stand-in for the SVGA player (com.opensource.svgaplayer; served only by jitpack): decodes an SVGA
 * file from the assets, a URL or a stream on a background thread and hands the movie to the
 * completion on the main thread. It reads both forms of the format: 2.x (a zlib-deflated protobuf
 * MovieEntity with its images inside) and 1.x (a zip of movie.spec JSON, or movie.binary, and PNG
 * images).
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SVGAParser {
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();
    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public SVGAParser(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void decodeFromAssets(final String name, final ParseCompletion callback) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = mContext.getAssets().open(name)) {
                    deliver(parse(readAll(in)), callback);
                } catch (Exception e) {
                    deliver(null, callback);
                }
            }
        });
    }

    public void decodeFromURL(final URL url, final ParseCompletion callback) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = url.openStream()) {
                    deliver(parse(readAll(in)), callback);
                } catch (Exception e) {
                    deliver(null, callback);
                }
            }
        });
    }

    /**
     * cacheKey is ignored and nothing is cached, so each call decodes the stream again, while the
     * SVGA player uses the key to cache the decoded movie.
     */
    public void decodeFromInputStream(final InputStream inputStream, String cacheKey, final ParseCompletion callback,
                                      final boolean closeInputStream) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                SVGAVideoEntity entity = null;
                try {
                    entity = parse(readAll(inputStream));
                } catch (Exception ignored) {
                    // reported as an error below
                } finally {
                    if (closeInputStream) {
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {
                            // nothing left to do with the stream
                        }
                    }
                }
                deliver(entity, callback);
            }
        });
    }

    private void deliver(final SVGAVideoEntity entity, final ParseCompletion callback) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (entity != null) {
                    callback.onComplete(entity);
                } else {
                    callback.onError();
                }
            }
        });
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static SVGAVideoEntity parse(byte[] data) throws Exception {
        if (data.length > 4 && data[0] == 'P' && data[1] == 'K' && data[2] == 3 && data[3] == 4) {
            return parseZip(data);
        }
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!inflater.finished()) {
            int n = inflater.inflate(buffer);
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                throw new IOException("truncated SVGA data");
            }
            out.write(buffer, 0, n);
        }
        inflater.end();
        return parseMovie(out.toByteArray(), null);
    }

    private static SVGAVideoEntity parseZip(byte[] data) throws Exception {
        Map<String, byte[]> files = new HashMap<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                if (!entry.isDirectory() && !entry.getName().contains("..")) {
                    String name = entry.getName().substring(entry.getName().lastIndexOf('/') + 1);
                    files.put(name, readAll(zip));
                }
            }
        }
        Map<String, Bitmap> images = new HashMap<>();
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            if (file.getKey().endsWith(".png")) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(file.getValue(), 0, file.getValue().length);
                if (bitmap != null) {
                    images.put(file.getKey().substring(0, file.getKey().length() - 4), bitmap);
                }
            }
        }
        if (files.containsKey("movie.binary")) {
            return parseMovie(files.get("movie.binary"), images);
        }
        byte[] spec = files.get("movie.spec");
        if (spec == null) {
            throw new IOException("no movie in SVGA zip");
        }
        return parseSpec(new JSONObject(new String(spec, "UTF-8")), images);
    }

    /** The 1.x JSON movie; its images name the PNG files of the zip. */
    private static SVGAVideoEntity parseSpec(JSONObject spec, Map<String, Bitmap> files) {
        SVGAVideoEntity entity = new SVGAVideoEntity();
        JSONObject movie = spec.optJSONObject("movie");
        if (movie != null) {
            JSONObject viewBox = movie.optJSONObject("viewBox");
            if (viewBox != null) {
                entity.viewBoxWidth = (float) viewBox.optDouble("width", 0);
                entity.viewBoxHeight = (float) viewBox.optDouble("height", 0);
            }
            entity.fps = movie.optInt("fps", 20);
            entity.frames = movie.optInt("frames", 0);
        }
        JSONObject images = spec.optJSONObject("images");
        if (images != null) {
            for (Iterator<String> keys = images.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Bitmap bitmap = files.get(images.optString(key).replace(".png", ""));
                if (bitmap != null) {
                    entity.images.put(key, bitmap);
                }
            }
        }
        JSONArray sprites = spec.optJSONArray("sprites");
        for (int i = 0; sprites != null && i < sprites.length(); i++) {
            JSONObject object = sprites.optJSONObject(i);
            SVGAVideoEntity.Sprite sprite = new SVGAVideoEntity.Sprite();
            sprite.imageKey = object.optString("imageKey", null);
            JSONArray frames = object.optJSONArray("frames");
            for (int j = 0; frames != null && j < frames.length(); j++) {
                JSONObject f = frames.optJSONObject(j);
                SVGAVideoEntity.Frame frame = new SVGAVideoEntity.Frame();
                frame.alpha = (float) f.optDouble("alpha", 0);
                JSONObject layout = f.optJSONObject("layout");
                if (layout != null) {
                    frame.x = (float) layout.optDouble("x", 0);
                    frame.y = (float) layout.optDouble("y", 0);
                    frame.width = (float) layout.optDouble("width", 0);
                    frame.height = (float) layout.optDouble("height", 0);
                }
                JSONObject t = f.optJSONObject("transform");
                if (t != null) {
                    frame.transform = new float[]{(float) t.optDouble("a", 1), (float) t.optDouble("b", 0),
                            (float) t.optDouble("c", 0), (float) t.optDouble("d", 1),
                            (float) t.optDouble("tx", 0), (float) t.optDouble("ty", 0)};
                }
                sprite.frames.add(frame);
            }
            entity.sprites.add(sprite);
        }
        return entity;
    }

    /** The protobuf MovieEntity: 1 version, 2 params, 3 images (map), 4 sprites, 5 audios. */
    private static SVGAVideoEntity parseMovie(byte[] data, Map<String, Bitmap> zipImages) {
        SVGAVideoEntity entity = new SVGAVideoEntity();
        if (zipImages != null) {
            entity.images.putAll(zipImages);
        }
        Proto movie = new Proto(data, 0, data.length);
        while (movie.next()) {
            if (movie.field == 2 && movie.wire == 2) {
                Proto params = movie.message();
                while (params.next()) {
                    switch (params.field) {
                        case 1: entity.viewBoxWidth = params.float32(); break;
                        case 2: entity.viewBoxHeight = params.float32(); break;
                        case 3: entity.fps = (int) params.varint(); break;
                        case 4: entity.frames = (int) params.varint(); break;
                        default: params.skip(); break;
                    }
                }
            } else if (movie.field == 3 && movie.wire == 2) {
                Proto pair = movie.message();
                String key = null;
                byte[] value = null;
                while (pair.next()) {
                    if (pair.field == 1 && pair.wire == 2) {
                        key = pair.string();
                    } else if (pair.field == 2 && pair.wire == 2) {
                        value = pair.bytes();
                    } else {
                        pair.skip();
                    }
                }
                Bitmap bitmap = value == null ? null : BitmapFactory.decodeByteArray(value, 0, value.length);
                if (key != null && bitmap != null) {
                    entity.images.put(key, bitmap);
                }
            } else if (movie.field == 4 && movie.wire == 2) {
                entity.sprites.add(parseSprite(movie.message()));
            } else {
                // Audios (field 5) fall through to skip, so movies play without sound here,
                // whereas the SVGA player plays them.
                movie.skip();
            }
        }
        return entity;
    }

    private static SVGAVideoEntity.Sprite parseSprite(Proto proto) {
        SVGAVideoEntity.Sprite sprite = new SVGAVideoEntity.Sprite();
        while (proto.next()) {
            if (proto.field == 1 && proto.wire == 2) {
                sprite.imageKey = proto.string();
            } else if (proto.field == 2 && proto.wire == 2) {
                Proto f = proto.message();
                SVGAVideoEntity.Frame frame = new SVGAVideoEntity.Frame();
                while (f.next()) {
                    if (f.field == 1 && f.wire == 5) {
                        frame.alpha = f.float32();
                    } else if (f.field == 2 && f.wire == 2) {
                        float[] layout = floats(f.message(), 4, new float[4]);
                        frame.x = layout[0];
                        frame.y = layout[1];
                        frame.width = layout[2];
                        frame.height = layout[3];
                    } else if (f.field == 3 && f.wire == 2) {
                        frame.transform = floats(f.message(), 6, new float[]{1, 0, 0, 1, 0, 0});
                    } else {
                        // A frame's clip path (field 4) and shapes (field 5) are skipped here, so
                        // masks and vector content that the SVGA player renders are lost.
                        f.skip();
                    }
                }
                sprite.frames.add(frame);
            } else {
                proto.skip();
            }
        }
        return sprite;
    }

    /** Reads float fields 1..count of a message into values, which holds their defaults. */
    private static float[] floats(Proto proto, int count, float[] values) {
        while (proto.next()) {
            if (proto.field >= 1 && proto.field <= count && proto.wire == 5) {
                values[proto.field - 1] = proto.float32();
            } else {
                proto.skip();
            }
        }
        return values;
    }

    /** A reader of protobuf wire format over data[pos, end). */
    private static final class Proto {
        private final byte[] data;
        private int pos;
        private final int end;
        int field;
        int wire;

        Proto(byte[] data, int start, int end) {
            this.data = data;
            this.pos = start;
            this.end = end;
        }

        boolean next() {
            if (pos >= end) {
                return false;
            }
            long tag = varint();
            field = (int) (tag >>> 3);
            wire = (int) (tag & 7);
            return true;
        }

        long varint() {
            long result = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                byte b = data[pos++];
                result |= (long) (b & 0x7f) << shift;
                if ((b & 0x80) == 0) {
                    return result;
                }
            }
            throw new IllegalStateException("malformed varint");
        }

        float float32() {
            int bits = (data[pos] & 0xff) | (data[pos + 1] & 0xff) << 8 | (data[pos + 2] & 0xff) << 16 | (data[pos + 3] & 0xff) << 24;
            pos += 4;
            return Float.intBitsToFloat(bits);
        }

        private int length() {
            int length = (int) varint();
            if (length < 0 || pos + length > end) {
                throw new IllegalStateException("malformed length");
            }
            return length;
        }

        Proto message() {
            int length = length();
            Proto child = new Proto(data, pos, pos + length);
            pos += length;
            return child;
        }

        byte[] bytes() {
            int length = length();
            byte[] result = new byte[length];
            System.arraycopy(data, pos, result, 0, length);
            pos += length;
            return result;
        }

        String string() {
            return new String(bytes(), java.nio.charset.StandardCharsets.UTF_8);
        }

        void skip() {
            switch (wire) {
                case 0: varint(); break;
                case 1: pos += 8; break;
                case 2: {
                    int length = length();
                    pos += length;
                    break;
                }
                case 5: pos += 4; break;
                default: throw new IllegalStateException("unknown wire type " + wire);
            }
        }
    }
}
