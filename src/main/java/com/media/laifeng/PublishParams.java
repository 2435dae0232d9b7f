/*
 * Mutable, serializable stream encoding settings: output size, frame rate, key frame interval,
 * audio bitrate and channels, plus separate video level and bitrate pairs for the default, LianMai
 * and game cases. Fields start at fixed defaults. They change through setters that do no checks,
 * or together through setQuality, which parses an underscore-separated string.
 */
package com.media.laifeng;

import android.text.TextUtils;

import java.io.Serializable;

public class PublishParams implements Serializable {

    private int mOutputWidth =  720;
    private int mOutputHeight = 1280;
    private int mFps = 15;
    private int mKeyFrameInterval = 2;

    /**
     * Stored at the scale setQuality produces, where a string value of 64 becomes 64000.
     */
    private int mAudioBitRate = 56000;
    /**
     * Kept apart from mAudioBitRate, and setQuality never changes it.
     */
    private int localRecordAudioBitRate=16000;
    private int mAudioChannels = 1;//声道数

    private int mPublishVideoLevel = 4;//直播质量分级 （非连麦）
    private int mPublishVideoBitRate = 1500000;//非连麦模式默认码率为1.5mbps

    private int mLianMaiVideoLevel = 2;
    private int mLianMaiVideoBitRate = 500000;

    private int mGameVideoLevel= 4;
    private int  mGameVideoBitRate=1000000;
    /**
     * A separate 960 by 720 size that does not depend on mOutputWidth and mOutputHeight.
     */
    private int mGamePkOutPutWidth = 960;
    private int mGamePkOutPutHeight = 720;


    public PublishParams() {
    }

    /**
     * No setter checks ranges, so zero or negative values are stored as given.
     */
    public int getOutputWidth() {
        return mOutputWidth;
    }

    public void setOutputWidth(int outputWidth) {
        this.mOutputWidth = outputWidth;
    }

    public int getOutputHeight() {
        return mOutputHeight;
    }

    public void setOutputHeight(int outputHeight) {
        this.mOutputHeight = outputHeight;
    }

    public int getFps() {
        return mFps;
    }

    public void setFps(int fps) {
        this.mFps = fps;
    }

    public int getKeyFrameInterval() {
        return mKeyFrameInterval;
    }

    public void setKeyFrameInterval(int keyFrameInterval) {
        this.mKeyFrameInterval = keyFrameInterval;
    }

    public int getAudioBitRate() {
        return mAudioBitRate;
    }

    public void setAudioBitRate(int audioBitRate) {
        this.mAudioBitRate = audioBitRate;
    }

    public int getLocalRecordAudioBitRate() {
        return localRecordAudioBitRate;
    }

    public void setLocalRecordAudioBitRate(int localRecordAudioBitRate) {
        this.localRecordAudioBitRate = localRecordAudioBitRate;
    }

    public int getAudioChannels() {
        return mAudioChannels;
    }

    public void setAudioChannels(int audioChannels) {
        this.mAudioChannels = audioChannels;
    }

    public int getPublishVideoLevel() {
        return mPublishVideoLevel;
    }

    public void setPublishVideoLevel(int mPublishVideoLevel) {
        this.mPublishVideoLevel = mPublishVideoLevel;
    }

    public int getPublishVideoBitRate() {
        return mPublishVideoBitRate;
    }

    public void setPublishVideoBitRate(int mPublishVideoBitRate) {
        this.mPublishVideoBitRate = mPublishVideoBitRate;
    }

    public int getLianMaiVideoLevel() {
        return mLianMaiVideoLevel;
    }

    public void setLianMaiVideoLevel(int mLianMaiVideoLevel) {
        this.mLianMaiVideoLevel = mLianMaiVideoLevel;
    }

    public int getLianMaiVideoBitRate() {
        return mLianMaiVideoBitRate;
    }

    public void setLianMaiVideoBitRate(int mLianMaiVideoBitRate) {
        this.mLianMaiVideoBitRate = mLianMaiVideoBitRate;
    }

    public int getGameVideoLevel() {
        return mGameVideoLevel;
    }

    public void setGameVideoLevel(int mGameVideoLevel) {
        this.mGameVideoLevel = mGameVideoLevel;
    }

    public int getGameVideoBitRate() {
        return mGameVideoBitRate;
    }

    public void setGameVideoBitRate(int mGameVideoBitRate) {
        this.mGameVideoBitRate = mGameVideoBitRate;
    }

    public int getmGamePkOutPutWidth() {
        return mGamePkOutPutWidth;
    }

    public void setmGamePkOutPutWidth(int mGamePkOutPutWidth) {
        this.mGamePkOutPutWidth = mGamePkOutPutWidth;
    }

    public int getmGamePkOutPutHeight() {
        return mGamePkOutPutHeight;
    }

    public void setmGamePkOutPutHeight(int mGamePkOutPutHeight) {
        this.mGamePkOutPutHeight = mGamePkOutPutHeight;
    }

    /**
     * Example: "SD360P_15_800_x_64" sets mFps to 15, mPublishVideoBitRate to 800000 and
     * mAudioBitRate to 64000. The first and fourth fields are never read, and any fields after the
     * fifth are ignored.
     */
    public void setQuality(String mQuality) {
        //标准操作：SD360P_帧率_flv码率_编码格式_音频码率_高级参数
        String video[] = null;
        // Null or empty input leaves every field unchanged.
        if(!TextUtils.isEmpty(mQuality)){
            video = mQuality.split("_");
            // With fewer than five parts nothing changes, so none of the indexes below can run
            // past the array.
            if(video.length<5){
                return;
            }
            // Each parse throws NumberFormatException on a non-numeric field, and any field set
            // before the failing one keeps its new value.
            this.mFps = Integer.parseInt(video[1]);
            // Multiplied by 1000, so 1500 gives the 1500000 default, and values above 2147483 wrap
            // around in int.
            this.mPublishVideoBitRate = Integer.parseInt(video[2])*1000;
            // Zero or a negative audio field keeps the current mAudioBitRate.
            if (Integer.parseInt(video[4]) > 0) {
                mAudioBitRate = Integer.parseInt(video[4]);
                // Clamped to 48..196 before scaling, so 32 becomes 48000 and 256 becomes 196000.
                if(mAudioBitRate<48) mAudioBitRate=48;
                if(mAudioBitRate>196) mAudioBitRate=196;
                mAudioBitRate *=1000;
            }
        }
    }
}
