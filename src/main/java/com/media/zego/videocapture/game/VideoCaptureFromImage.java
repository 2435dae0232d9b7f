/*
 * Custom ZEGO capture device that sends one still picture as a video stream. allocateAndStart
 * decodes a drawable, converts it to RGBA bytes once, and starts a thread that sends that same
 * frame about every 50 ms while capturing. Flag changes are posted to a HandlerThread, and latches
 * make allocateAndStart and stopAndDeAllocate wait for the running flag to change there. Other
 * capture settings are accepted and ignored.
 */
package com.media.zego.videocapture.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.dravanex.R;
import com.zego.zegoavkit2.ZegoVideoCaptureDevice;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;

/**
 * 图片分帧
 */
public class VideoCaptureFromImage extends ZegoVideoCaptureDevice {

    private Client mClient;
    private Handler mHandler;
    private HandlerThread mThread;
    private volatile boolean mIsRunning;
    private volatile boolean mIsCapture;
    private Thread mSendThread;
    /**
     * Placeholders until allocateAndStart replaces them with the decoded bitmap's size.
     */
    private int mImageWidth = 72;
    private int mImageHeight = 72;
    private Context context;

    public VideoCaptureFromImage(Context context) {
        super();
        this.context = context;
        Log.i("Liveroom", "enter1");
    }

    /**
     * Reads the pixels as packed ARGB ints (Bitmap.getPixels) and writes them as R, G, B, A bytes,
     * four per pixel, with rows packed and no padding. For example, 0x80FF0000 becomes bytes FF,
     * 00, 00, 80, and a 100x50 bitmap gives 5000 ints and a 20000-byte array.
     */
    public static byte[] bitmap2RGBA(Bitmap bitmap) {
        int pixelCount = bitmap.getWidth() * bitmap.getHeight(); // number of pixels
        int[] pixels = new int[pixelCount];
        byte[] temp = new byte[4 * pixelCount]; // Allocate for 32-bit RGBA pixels.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int a, r, g, b, currentPixel;
        int index = 0;
        for (int i = 0; i < pixelCount; i++) {
            currentPixel = pixels[i];
            r = (currentPixel >> 16) & 0xFF;
            g = (currentPixel >> 8) & 0xFF;
            b = currentPixel & 0xFF;
            a = (currentPixel >> 24) & 0xFF;
            // For each pixel store the color in RGBA order as 4 bytes (32 bits).

            temp[index++] = (byte) r;
            temp[index++] = (byte) g;
            temp[index++] = (byte) b;
            temp[index++] = (byte) a;
        }
        return temp;
    }

    /**
     * Copies the bitmap's own pixel memory as it is, so byte order and length follow the bitmap's
     * config. The array has getByteCount bytes.
     */
    public static byte[] bitmap2RGBA2(Bitmap bitmap) {
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        return buffer.array();
    }

    /**
     * Frame bytes, built once in allocateAndStart and sent unchanged on every tick.
     */
    byte[] byteArray;


    @Override
    protected void allocateAndStart(Client client) {
        mClient = client;

        mThread = new HandlerThread("VideoCaptureForImgTexFrame" + hashCode());
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
        // Decoding runs on the calling thread before the sender starts, so mImageWidth,
        // mImageHeight and byteArray are set before any frame is sent.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.beauty_face_big_eye_on);

        mImageWidth = bitmap.getWidth();
        mImageHeight = bitmap.getHeight();

        byteArray = bitmap2RGBA(bitmap);

        // 直到线程初始化完成后，才会回调返回。
        CountDownLatch countDownLatch = new CountDownLatch(1);
        // mIsRunning is set on the handler thread, and the sender thread is started from there
        // after the latch is released.
        mHandler.post(() -> {
            mIsRunning = true;
            countDownLatch.countDown();

            // The sender runs on its own thread, not the handler's, so posts from startCapture and
            // stopCapture are not blocked by this loop.
            mSendThread = new Thread(() -> {

                while (mIsRunning) {
                    try {
                        // The sleep caps output at about 20 frames per second. mIsCapture is
                        // checked after each sleep.
                        Thread.sleep(50);
                        if (mIsCapture) {
                            final VideoCaptureFormat videoCaptureFormat = new VideoCaptureFormat();
                            videoCaptureFormat.width = mImageWidth;
                            videoCaptureFormat.height = mImageHeight;
                            // RGBA32
                            videoCaptureFormat.pixel_format = 5;
                            // The stride is width times 4, which matches bitmap2RGBA's packed
                            // four-byte pixels.
                            videoCaptureFormat.strides[0] = mImageWidth * 4;

                            ByteBuffer byteBuffer = ByteBuffer.allocateDirect(byteArray.length);
                            ((Buffer) byteBuffer).clear();
                            byteBuffer.put(byteArray, 0, byteArray.length);

                            mClient.onByteBufferFrameCaptured(byteBuffer, byteArray.length, videoCaptureFormat, SystemClock.elapsedRealtimeNanos(), 1000000000);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            });
            mSendThread.start();
        });

        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void stopAndDeAllocate() {

        // 直到线程停止成功后，才会回调返回。
        CountDownLatch countDownLatch = new CountDownLatch(1);
        // Posting the stop on the handler orders it after any pending startCapture or stopCapture
        // posts. The sender leaves its loop after its current sleep.
        mHandler.post(() -> {
            mIsRunning = false;
            countDownLatch.countDown();
        });
        try {
            countDownLatch.await();
            mSendThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        mHandler = null;
        // The handler reference is dropped first. quitSafely then lets messages already queued run
        // before the looper ends.
        mThread.quitSafely();
        mThread = null;

        // The client is released last, after the running flag has been cleared.
        mClient.destroy();
        mClient = null;
    }

    @Override
    protected int startCapture() {
        Log.i("Liveroom", "enter4");
        // The flag flips later on the handler thread; the method returns 0 without waiting for it.
        mHandler.post(() -> {
            mIsCapture = true;
        });

        return 0;
    }

    @Override
    protected int stopCapture() {
        mHandler.post(() -> {
            mIsCapture = false;
        });

        return 0;
    }

    @Override
    protected int enableTorch(boolean b) {
        return 0;
    }

    @Override
    protected int setCaptureRotation(int i) {

        return 0;
    }

    @Override
    protected int setFrameRate(int i) {
        return 0;
    }

    @Override
    protected int setFrontCam(int i) {
        return 0;
    }

    @Override
    protected int setPowerlineFreq(int i) {
        return 0;
    }

    @Override
    protected int setResolution(int i, int i1) {
        return 0;
    }

    @Override
    protected int setView(View view) {
        return 0;
    }

    @Override
    protected int setViewMode(int i) {
        return 0;
    }

    @Override
    protected int setViewRotation(int i) {
        return 0;
    }

    @Override
    protected int startPreview() {

        return 0;
    }

    @Override
    protected int stopPreview() {
        return 0;
    }

    @Override
    protected int supportBufferType() {
        // byte buffer
        return 1;
    }

    @Override
    protected int takeSnapshot() {

        return 0;
    }
}
