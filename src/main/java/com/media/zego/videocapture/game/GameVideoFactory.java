/*
 * Creates VideoCaptureFromGame devices for ZEGO custom capture and forwards raw frames from
 * sendData2Zego to the device that is currently alive. Frames that arrive before create or after
 * destroy are dropped.
 */
package com.media.zego.videocapture.game;

import android.content.Context;

import com.zego.zegoavkit2.ZegoVideoCaptureDevice;
import com.zego.zegoavkit2.ZegoVideoCaptureFactory;

public class GameVideoFactory extends ZegoVideoCaptureFactory {

    private ZegoVideoCaptureDevice mDevice = null;
    private Context mContext = null;


    public GameVideoFactory(Context context) {
        super();
        mContext = context;
    }

    @Override
    public ZegoVideoCaptureDevice create(String deviceId) {
        mDevice = new VideoCaptureFromGame();
        return mDevice;
    }

    @Override
    public void destroy(ZegoVideoCaptureDevice device) {
        mDevice = null;
    }

    public void sendData2Zego(byte[] image, int mImageWidth, int mImageHeight) {
        // The local copy keeps a concurrent destroy from nulling the reference mid-call. The cast
        // holds because create only ever stores a VideoCaptureFromGame.
        ZegoVideoCaptureDevice device = mDevice;
        if (device != null) {
            ((VideoCaptureFromGame) device).sendData2Zego(image, mImageWidth, mImageHeight);
        }
    }
}
