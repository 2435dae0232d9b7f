/* Stand-in for the Zego LiveRoom SDK (not served): no video or audio, calls report to the registered callbacks. */
package com.zego.zegoliveroom.callback;

public interface IZegoLivePublisherCallback2 {
    void onCaptureVideoSizeChangedTo(int channelIndex, int width, int height);

    void onCaptureVideoFirstFrame(int channelIndex);

    void onPreviewVideoFirstFrame(int channelIndex);

    void onSendLocalVideoFirstFrame(int channelIndex);

    void onSendLocalAudioFirstFrame(int channelIndex);

    void onVideoEncoderError(int channelIndex, int errorId, int codecId);

    void onVideoEncoderChanged(int channelIndex, int currentCodecId, int targetCodecId);
}
