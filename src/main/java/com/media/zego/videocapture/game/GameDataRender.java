/*
 * Keeps only the latest frame as a VideoFrame and hands it out only between startGameRTC and
 * stopPublishGame.
 */
package com.media.zego.videocapture.game;

import com.zego.zegoavkit2.entities.VideoFrame;

import java.nio.ByteBuffer;

/**
 * 游戏（直播）数据渲染处理
 */
public class GameDataRender {

    private volatile VideoFrame gameData = new VideoFrame();
    private boolean isStartSendGame = false;


    public GameDataRender() {

    }

    /**
     * 接收到新的的游戏数据
     *
     * @param src    数据
     * @param width  宽度
     * @param height 高度
     */
    public void addGameData(byte[] src, int width, int height) {

        try {
            VideoFrame videoFrame = new VideoFrame();
            // ByteBuffer.wrap shares src instead of copying it, so the caller must not reuse the
            // array while the frame may still be read. Each call replaces the previous frame.
            videoFrame.byteBuffers[0] = ByteBuffer.wrap(src);
            videoFrame.height = height;
            videoFrame.width = width;
            gameData = videoFrame;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取游戏数据
     */
    public VideoFrame getGameData() {
        try {
            // Returns null before startGameRTC and after stopPublishGame. After startGameRTC it
            // also returns null until the next addGameData.
            if (isStartSendGame) return gameData;
            return null;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public void startGameRTC() {
        // Dropping the old frame stops data captured before the start from being handed out.
        gameData = null;
        isStartSendGame = true;
    }

    public void stopPublishGame() {
        isStartSendGame = false;
    }
}
