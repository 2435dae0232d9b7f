/* Stand-in for the Zego AVKit2 SDK (not served): no video or audio, only the members the media library calls. */
package com.zego.zegoavkit2.videorender;

import java.util.HashSet;
import java.util.Set;

/** Holds the external render settings; with no decoded video, the callback is never handed a frame. */
public class ZegoExternalVideoRender {
    private static VideoRenderType type = VideoRenderType.VIDEO_RENDER_TYPE_NONE;
    private static IZegoVideoRenderCallback callback;
    private static final Set<String> enabled = new HashSet<>();

    public static void setVideoRenderType(VideoRenderType renderType) {
        type = renderType;
    }

    public static void setVideoRenderCallback(IZegoVideoRenderCallback renderCallback) {
        callback = renderCallback;
    }

    public static boolean enableVideoRender(boolean enable, String streamID) {
        return enable ? enabled.add(streamID) : enabled.remove(streamID);
    }
}
