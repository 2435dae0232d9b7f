/* Stand-in for the Zego LiveRoom SDK (not served): no video or audio, calls report to the registered callbacks. */
package com.zego.zegoliveroom.callback;

import java.util.HashMap;

public interface IZegoLiveEventCallback {
    void onLiveEvent(int event, HashMap<String, String> info);
}
