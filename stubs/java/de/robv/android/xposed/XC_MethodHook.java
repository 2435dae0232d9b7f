/*
 * Stand-in for Dexposed (de.robv.android.xposed; not served): a callback run around a hooked
 * method, with the call's object.
 */
package de.robv.android.xposed;

public abstract class XC_MethodHook {
    public static class MethodHookParam {
        public Object thisObject;
    }

    protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
    }

    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
    }
}
