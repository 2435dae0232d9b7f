/*
 * Immutable holder for one frame's pixel bytes and size, queued by VideoCaptureFromGame. The array
 * is stored by reference, so changing it later changes the queued frame.
 */
package com.media.zego.videocapture.game;

public class GameData {

    private final byte[] byteArray;
    private final int mImageWidth;
    private final int mImageHeight;


    public GameData(byte[] bitmap, int imageWidth, int imageHeight) {
        byteArray = bitmap;
        mImageWidth = imageWidth;
        mImageHeight = imageHeight;
    }

    public byte[] getByteArray() {
        return byteArray;
    }

    public int getImageWidth() {
        return mImageWidth;
    }

    public int getImageHeight() {
        return mImageHeight;
    }

}
