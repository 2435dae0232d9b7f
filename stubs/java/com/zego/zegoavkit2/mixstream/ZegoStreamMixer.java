/* Stand-in for the Zego AVKit2 SDK (not served): no video or audio, only the members the media library calls. */
package com.zego.zegoavkit2.mixstream;

import android.os.Handler;
import android.os.Looper;

/** Accepts a mix task and reports on the main looper: 0 when the task names an output, else an error. */
public class ZegoStreamMixer {
    private IZegoMixStreamExCallback callback;

    public void setMixStreamExCallback(IZegoMixStreamExCallback callback) {
        this.callback = callback;
    }

    public boolean mixStreamEx(ZegoMixStreamConfig config, final String mixStreamID) {
        final int code = config != null && config.outputList != null && config.outputList.length > 0 ? 0 : 82000001;
        final IZegoMixStreamExCallback cb = callback;
        if (cb != null) {
            new Handler(Looper.getMainLooper()).post(() -> cb.onMixStreamExConfigUpdate(code, mixStreamID, new ZegoMixStreamResultEx()));
        }
        return code == 0;
    }
}
