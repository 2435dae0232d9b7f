/* Stand-in for the Zego AVKit2 SDK (not served): no video or audio, only the members the media library calls. */
package com.zego.zegoavkit2.soundlevel;

/** With no audio captured or played there are no levels to report, so the callback is never called. */
public class ZegoSoundLevelMonitor {
    private static final ZegoSoundLevelMonitor instance = new ZegoSoundLevelMonitor();

    public static ZegoSoundLevelMonitor getInstance() {
        return instance;
    }

    /** False for a cycle outside 100-3000 ms. */
    public boolean setCycle(int ms) {
        return ms >= 100 && ms <= 3000;
    }

    public void setCallback(IZegoSoundLevelCallback callback) {
    }

    public boolean start() {
        return true;
    }

    public boolean stop() {
        return true;
    }
}
