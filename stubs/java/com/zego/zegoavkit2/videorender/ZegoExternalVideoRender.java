/* Stand-in for the Zego AVKit2 SDK (not served): no video or audio, only the members the media library calls. */
package com.zego.zegoavkit2.videorender;

import java.util.HashSet;
import java.util.Set;

/** Keeps which streams render externally; with no decoded video, no callback is ever handed a frame. */
public class ZegoExternalVideoRender {
    private static final Set<String> enabled = new HashSet<>();

    public static void setVideoRenderType(VideoRenderType renderType) {
    }

    public static void setVideoRenderCallback(IZegoVideoRenderCallback renderCallback) {
    }

    public static boolean enableVideoRender(boolean enable, String streamID) {
        return enable ? enabled.add(streamID) : enabled.remove(streamID);
    }
}
