/* Stand-in for the Zego AVKit2 SDK (not served): no video or audio, only the members the media library calls. */
package com.zego.zegoavkit2.mixstream;

public class ZegoMixStreamConfig {
    public ZegoMixStreamInfo[] inputStreamList;
    public ZegoMixStreamOutput[] outputList;
    public int outputFps, outputWidth, outputHeight, outputBitrate, outputAudioBitrate, outputRateControlMode;
    public int outputBackgroundColor, outputAudioConfig, channels;
    public boolean withSoundLevel;
}
