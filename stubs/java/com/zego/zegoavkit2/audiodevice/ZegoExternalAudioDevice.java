/* Stand-in for the Zego AVKit2 SDK (not served): no video or audio, only the members the media library calls. */
package com.zego.zegoavkit2.audiodevice;

public class ZegoExternalAudioDevice {
    public static boolean setAudioSource(int type, int channelIndex) {
        return true;
    }
}
