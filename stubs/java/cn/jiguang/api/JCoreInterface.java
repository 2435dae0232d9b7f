/*
 * Stand-in for JCore (cn.jiguang.api; not served), the JPush core: whether it may wake other apps
 * (nothing is woken here).
 */
package cn.jiguang.api;

import android.content.Context;

public class JCoreInterface {
    public static void setWakeEnable(Context context, boolean enable) {
    }
}
