/*
 * Stand-in for the VAP player (com.tencent.qgame.animplayer; not served). A VAP file is an MP4
 * whose frames hold colour and alpha side by side, with a vapc box (JSON) naming its size, frame
 * rate, frame count and the images and texts mixed into its frames. The host has no video decoder,
 * so the view plays the file's timeline without the video picture: it reads the config (from the
 * vapc box, or for version-1 files from the video track), fetches the named images and texts from
 * the app, draws them in their boxes frame by frame at the file's frame rate, and reports start,
 * each frame, completion and failure to the listener.
 */
package com.tencent.qgame.animplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.inter.IFetchResource;
import com.tencent.qgame.animplayer.mix.Resource;
import com.tencent.qgame.animplayer.util.ScaleType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class AnimView extends FrameLayout {
    public static final int ERROR_FILE = 10001;
    public static final int ERROR_CONFIG = 10002;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Map<Resource, Bitmap> mImages = new HashMap<>();
    private final Map<Resource, String> mTexts = new HashMap<>();
    private IAnimListener mAnimListener;
    private IFetchResource mFetchResource;
    private ScaleType mScaleType = ScaleType.FIT_XY;
    private boolean mEnableVersion1;
    private volatile boolean mRunning;
    private int mSession;
    private AnimConfig mConfig;
    private int mFrame = -1;

    public AnimView(Context context) {
        super(context);
        // The stub paints on this FrameLayout's own canvas, so drawing has to be switched on here;
        // the VAP library instead renders the decoded video into a TextureView child that it adds
        // to the view.
        setWillNotDraw(false);
    }

    public void enableVersion1(boolean enable) {
        mEnableVersion1 = enable;
    }

    public void setScaleType(ScaleType scaleType) {
        mScaleType = scaleType;
        invalidate();
    }

    public void setAnimListener(IAnimListener listener) {
        mAnimListener = listener;
    }

    public void setFetchResource(IFetchResource fetchResource) {
        mFetchResource = fetchResource;
    }

    public boolean isRunning() {
        return mRunning;
    }

    /**
     * In this stub playback is silent: nothing from the file's audio track is decoded or played,
     * whereas the VAP library also plays the MP4's audio alongside the frames.
     */
    public void startPlay(final File file) {
        stopFrames();
        mRunning = true;
        final int session = ++mSession;
        new Thread(new Runnable() {
            @Override
            public void run() {
                AnimConfig config;
                try {
                    config = readConfig(file, mEnableVersion1);
                } catch (Exception e) {
                    fail(session, ERROR_FILE, "cannot read " + file + ": " + e);
                    return;
                }
                if (config == null) {
                    fail(session, ERROR_CONFIG, "no vapc config in " + file);
                    return;
                }
                IAnimListener listener = mAnimListener;
                if (listener != null && !listener.onVideoConfigReady(config)) {
                    mRunning = false;
                    return;
                }
                final AnimConfig ready = config;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (session == mSession) {
                            play(session, ready);
                        }
                    }
                });
            }
        }, "AnimView").start();
    }

    public void stopPlay() {
        boolean wasRunning = mRunning;
        stopFrames();
        if (wasRunning) {
            release();
            if (mAnimListener != null) {
                mAnimListener.onVideoDestroy();
            }
        }
    }

    private void stopFrames() {
        mSession++;
        mRunning = false;
        mMainHandler.removeCallbacksAndMessages(null);
    }

    private void fail(int session, int code, String message) {
        if (session != mSession) {
            return;
        }
        mRunning = false;
        if (mAnimListener != null) {
            mAnimListener.onFailed(code, message);
        }
    }

    private void play(final int session, final AnimConfig config) {
        mConfig = config;
        mFrame = -1;
        mImages.clear();
        mTexts.clear();
        if (mFetchResource != null) {
            for (final Resource resource : config.resources) {
                if ("txt".equals(resource.type)) {
                    mFetchResource.fetchText(resource, new Function1<String, Unit>() {
                        @Override
                        public Unit invoke(String text) {
                            mTexts.put(resource, text);
                            postInvalidate();
                            return Unit.INSTANCE;
                        }
                    });
                } else {
                    mFetchResource.fetchImage(resource, new Function1<Bitmap, Unit>() {
                        @Override
                        public Unit invoke(Bitmap bitmap) {
                            mImages.put(resource, bitmap);
                            postInvalidate();
                            return Unit.INSTANCE;
                        }
                    });
                }
            }
        }
        if (mAnimListener != null) {
            mAnimListener.onVideoStart();
        }
        // Frames advance on a main-thread timer whose delay is 1000 divided by the frame rate,
        // truncated; for example, fps 24 gives 41 ms per frame, so 24 frames take 984 ms rather
        // than one second. The VAP library instead paces frames by decoding the video.
        final long frameMillis = 1000L / Math.max(1, config.fps);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (session != mSession) {
                    return;
                }
                if (mFrame + 1 >= config.totalFrames) {
                    mRunning = false;
                    mFrame = -1;
                    invalidate();
                    release();
                    if (mAnimListener != null) {
                        mAnimListener.onVideoComplete();
                    }
                    return;
                }
                mFrame++;
                invalidate();
                if (mAnimListener != null) {
                    mAnimListener.onVideoRender(mFrame, config);
                }
                mMainHandler.postDelayed(this, frameMillis);
            }
        });
    }

    private void release() {
        mFrame = -1;
        if (mConfig != null && mFetchResource != null) {
            mFetchResource.releaseResource(mConfig.resources);
        }
        mImages.clear();
        mTexts.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        AnimConfig config = mConfig;
        if (config == null || mFrame < 0 || config.width <= 0 || config.height <= 0) {
            return;
        }
        List<AnimConfig.Placement> placements = config.frames.get(mFrame);
        if (placements == null) {
            return;
        }
        float sx = getWidth() / (float) config.width;
        float sy = getHeight() / (float) config.height;
        if (mScaleType == ScaleType.FIT_CENTER) {
            sx = sy = Math.min(sx, sy);
        } else if (mScaleType == ScaleType.CENTER_CROP) {
            sx = sy = Math.max(sx, sy);
        }
        float dx = (getWidth() - config.width * sx) / 2;
        float dy = (getHeight() - config.height * sy) / 2;
        for (AnimConfig.Placement placement : placements) {
            RectF box = new RectF(dx + placement.frame.left * sx, dy + placement.frame.top * sy,
                    dx + placement.frame.right * sx, dy + placement.frame.bottom * sy);
            Bitmap bitmap = mImages.get(placement.resource);
            String text = mTexts.get(placement.resource);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, box, mPaint);
            } else if (text != null && text.length() > 0) {
                mPaint.setColor(parseColor(placement.resource.color));
                mPaint.setTextAlign(Paint.Align.CENTER);
                mPaint.setTextSize(box.height() * 0.8f);
                float width = mPaint.measureText(text);
                if (width > box.width()) {
                    mPaint.setTextSize(mPaint.getTextSize() * box.width() / width);
                }
                canvas.drawText(text, box.centerX(), box.centerY() - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
            }
        }
    }

    private static int parseColor(String color) {
        try {
            return color == null || color.isEmpty() ? Color.WHITE : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return Color.WHITE;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopPlay();
        super.onDetachedFromWindow();
    }

    /** The config of file: its vapc box, else (for version 1) the size and frames of its video track. */
    static AnimConfig readConfig(File file, boolean enableVersion1) throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            Mp4Info info = new Mp4Info();
            scanBoxes(in, 0, in.length(), info);
            if (info.vapc != null) {
                return parseVapc(new String(info.vapc, "UTF-8"));
            }
            if (!enableVersion1 || info.videoWidth <= 0) {
                return null;
            }
            AnimConfig config = new AnimConfig();
            config.width = info.videoWidth / 2;
            config.height = info.videoHeight;
            config.totalFrames = info.samples;
            if (info.timescale > 0 && info.duration > 0 && info.samples > 0) {
                config.fps = Math.max(1, Math.round(info.samples * info.timescale / (float) info.duration));
            }
            return config;
        }
    }

    private static final class Mp4Info {
        byte[] vapc;
        int videoWidth;
        int videoHeight;
        long timescale;
        long duration;
        int samples;
        boolean inVideoTrack;
    }

    private static void scanBoxes(RandomAccessFile in, long start, long end, Mp4Info info) throws IOException {
        long pos = start;
        while (pos + 8 <= end) {
            in.seek(pos);
            long size = in.readInt() & 0xffffffffL;
            byte[] type = new byte[4];
            in.readFully(type);
            String name = new String(type, "ISO-8859-1");
            long header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            } else if (size == 0) {
                size = end - pos;
            }
            if (size < header || pos + size > end) {
                return;
            }
            long body = pos + header;
            long bodySize = size - header;
            if (name.equals("vapc")) {
                info.vapc = new byte[(int) bodySize];
                in.readFully(info.vapc);
            } else if (name.equals("moov") || name.equals("mdia") || name.equals("minf") || name.equals("stbl")) {
                scanBoxes(in, body, body + bodySize, info);
            } else if (name.equals("trak")) {
                if (info.videoWidth <= 0) {
                    scanBoxes(in, body, body + bodySize, info);
                    info.inVideoTrack = false;
                }
            } else if (name.equals("tkhd")) {
                int version = in.readUnsignedByte();
                in.seek(body + (version == 1 ? 88 : 76));
                int width = in.readInt() >> 16;
                int height = in.readInt() >> 16;
                if (width > 0 && height > 0) {
                    info.videoWidth = width;
                    info.videoHeight = height;
                    info.inVideoTrack = true;
                }
            } else if (name.equals("mdhd") && info.inVideoTrack) {
                int version = in.readUnsignedByte();
                in.seek(body + (version == 1 ? 20 : 12));
                info.timescale = in.readInt() & 0xffffffffL;
                info.duration = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
            } else if (name.equals("stts") && info.inVideoTrack) {
                in.seek(body + 4);
                int entries = in.readInt();
                for (int i = 0; i < entries; i++) {
                    info.samples += in.readInt();
                    in.readInt();
                }
            }
            pos += size;
        }
    }

    private static AnimConfig parseVapc(String json) throws IOException {
        try {
            JSONObject root = new JSONObject(json);
            JSONObject info = root.getJSONObject("info");
            AnimConfig config = new AnimConfig();
            config.width = info.optInt("w");
            config.height = info.optInt("h");
            config.fps = info.optInt("fps", 20);
            config.totalFrames = info.optInt("f");
            Map<String, Resource> byId = new HashMap<>();
            JSONArray sources = root.optJSONArray("src");
            for (int i = 0; sources != null && i < sources.length(); i++) {
                JSONObject src = sources.getJSONObject(i);
                Resource resource = new Resource(src.optString("srcType"), src.optString("srcTag"),
                        src.optString("color", null));
                byId.put(src.optString("srcId"), resource);
                config.resources.add(resource);
            }
            JSONArray frames = root.optJSONArray("frame");
            for (int i = 0; frames != null && i < frames.length(); i++) {
                JSONObject frame = frames.getJSONObject(i);
                JSONArray objects = frame.optJSONArray("obj");
                List<AnimConfig.Placement> placements = new ArrayList<>();
                for (int j = 0; objects != null && j < objects.length(); j++) {
                    JSONObject object = objects.getJSONObject(j);
                    JSONArray box = object.optJSONArray("frame");
                    Resource resource = byId.get(object.optString("srcId"));
                    if (resource == null || box == null || box.length() < 4) {
                        continue;
                    }
                    AnimConfig.Placement placement = new AnimConfig.Placement();
                    placement.resource = resource;
                    placement.frame = new RectF(box.getInt(0), box.getInt(1),
                            box.getInt(0) + box.getInt(2), box.getInt(1) + box.getInt(3));
                    placements.add(placement);
                }
                config.frames.put(frame.optInt("i"), placements);
            }
            return config;
        } catch (Exception e) {
            throw new IOException("bad vapc config: " + e.getMessage(), e);
        }
    }
}
