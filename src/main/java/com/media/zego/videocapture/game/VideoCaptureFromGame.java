/*
 * Custom ZEGO capture device that sends frames pushed in by callers instead of from a camera.
 * sendData2Zego queues frames while capturing. A worker thread started in allocateAndStart takes
 * them oldest first, copies each into a direct buffer and passes it to the ZEGO client as RGBA32.
 * startCapture and stopCapture gate both queuing and sending, and stopAndDeAllocate ends the
 * worker and releases the client. The other setters are accepted and ignored.
 */
package com.media.zego.videocapture.game;

import android.os.SystemClock;
import android.view.View;

import com.zego.zegoavkit2.ZegoVideoCaptureDevice;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoCaptureFromGame extends ZegoVideoCaptureDevice {

    private Client mClient;
    private volatile boolean mIsRunning;
    private volatile boolean mIsCapture;
    private final Object mClientLock = new Object();
    /**
     * Unbounded FIFO shared by sendData2Zego callers and the worker thread. The copy-on-write list
     * lets both touch it without locking, at the cost of a full copy on each add and remove.
     */
    private final CopyOnWriteArrayList<GameData> gameData = new CopyOnWriteArrayList<>();

    public VideoCaptureFromGame() {
        super();
    }

    @Override
    protected void allocateAndStart(Client client) {

        mClient = client;
        mIsRunning = true;

        new Thread(() -> {
            // The loop exits on its next check after stopAndDeAllocate clears mIsRunning.
            // Exceptions are printed and the loop keeps going.
            while (mIsRunning) {
                try {
                    if (mIsRunning && mIsCapture) {
                        // An empty queue waits 50 ms once before it is checked again, so frames
                        // are sent as fast as they arrive, not on a fixed clock.
                        if (gameData.size() == 0) {
                            Thread.sleep(50);
                        }

                        if (gameData.size() != 0) {

                            GameData gameData_ = gameData.remove(0);

                            final VideoCaptureFormat videoCaptureFormat = new VideoCaptureFormat();
                            videoCaptureFormat.width = gameData_.getImageWidth();
                            videoCaptureFormat.height = gameData_.getImageHeight();
                            // RGBA32
                            videoCaptureFormat.pixel_format = 5;
                            // Rows are tightly packed RGBA, so a 720-wide frame has a stride of
                            // 2880 bytes.
                            videoCaptureFormat.strides[0] = gameData_.getImageWidth() * 4;

                            // A new direct buffer is filled from the array for every frame, and
                            // its byte length is passed alongside it.
                            ByteBuffer byteBuffer = ByteBuffer.allocateDirect(gameData_.getByteArray().length);
                            ((Buffer) byteBuffer).clear();
                            byteBuffer.put(gameData_.getByteArray(), 0, gameData_.getByteArray().length);

                            synchronized (mClientLock) {
                                if (mIsRunning) {
                                    mClient.onByteBufferFrameCaptured(byteBuffer, gameData_.getByteArray().length, videoCaptureFormat, SystemClock.elapsedRealtimeNanos(), 1000000000);
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }).start();

    }

    public void sendData2Zego(byte[] image, int mImageWidth, int mImageHeight) {
        // Frames sent before startCapture, after stopCapture or after stopAndDeAllocate are
        // discarded.
        if (mIsCapture && mIsRunning) {
            gameData.add(new GameData(image, mImageWidth, mImageHeight));

        }
    }

    @Override
    protected void stopAndDeAllocate() {
        // Clearing the flag lets the worker leave its loop. The client is then destroyed and
        // dropped, so this call must follow allocateAndStart.
        synchronized (mClientLock) {
            mIsRunning = false;
            mClient.destroy();
            mClient = null;
        }
    }

    @Override
    protected int startCapture() {
        mIsCapture = true;
        return 0;
    }

    @Override
    protected int stopCapture() {
        mIsCapture = false;
        // Frames that were queued but never sent are discarded, so a later start does not send
        // stale ones.
        gameData.clear();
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
