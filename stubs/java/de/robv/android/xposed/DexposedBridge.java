/*
 * Stand-in for Dexposed (de.robv.android.xposed; not served). Hooking a method needs the native
 * ART runtime, which this host has not got, and the app's only caller is never started: nothing
 * is hooked.
 */
package de.robv.android.xposed;

public final class DexposedBridge {
    /** The last of parameterTypesAndCallback is the XC_MethodHook, the others the parameter types. */
    public static void findAndHookMethod(Class<?> clazz, String methodName, Object... parameterTypesAndCallback) {
    }
}
