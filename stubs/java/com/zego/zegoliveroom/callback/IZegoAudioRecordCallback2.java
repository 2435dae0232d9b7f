/* Stand-in for the Zego LiveRoom SDK (not served): no video or audio, calls report to the registered callbacks. */
package com.zego.zegoliveroom.callback;

public interface IZegoAudioRecordCallback2 {
    void onAudioRecordCallback(byte[] data, int dataLen, int sampleRate, int channelCount, int bitDepth);
}
