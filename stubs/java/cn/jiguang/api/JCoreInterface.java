/*
 * Stand-in for JCore (cn.jiguang.api; not served), the JPush core: whether it may wake other apps.
 */
package cn.jiguang.api;

import android.content.Context;

public class JCoreInterface {
    private static boolean sWakeEnable = true;

    public static void setWakeEnable(Context context, boolean enable) {
        sWakeEnable = enable;
    }
}
