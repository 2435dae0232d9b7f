/* Stand-in for the ByteDance effect SDK (not served): its licence check always refuses, so no effect is ever
 * initialised and the caller takes its own rendering path. */
package com.bytedance.labcv.effectsdk;

import android.content.Context;

public class RenderManager {
    public static final int BEF_RESULT_SUC = 0;
    public static final int BEF_RESULT_INVALID_LICENSE = -114;

    /**
     * Checks the licence file and loads the models; the stand-in refuses every licence.
     */
    public int init(Context context, String resourcePath, String licensePath) {
        return BEF_RESULT_INVALID_LICENSE;
    }
}
