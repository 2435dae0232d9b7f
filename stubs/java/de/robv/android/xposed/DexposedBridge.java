/*
 * Stand-in for Dexposed (de.robv.android.xposed; not served). Hooking a method needs the native
 * ART runtime, which this host has not got: the method is looked up as the real bridge does, and
 * the hook is kept but never runs.
 */
package de.robv.android.xposed;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class DexposedBridge {
    private static final List<Object[]> sHooks = new ArrayList<>();

    /**
     * The last of parameterTypesAndCallback is the XC_MethodHook, the others the parameter types.
     * Throws NoSuchMethodError when the class has no such method.
     */
    public static void findAndHookMethod(Class<?> clazz, String methodName, Object... parameterTypesAndCallback) {
        if (clazz == null || parameterTypesAndCallback.length == 0
                || !(parameterTypesAndCallback[parameterTypesAndCallback.length - 1] instanceof XC_MethodHook)) {
            throw new IllegalArgumentException("no class or no callback for " + methodName);
        }
        Class<?>[] types = new Class<?>[parameterTypesAndCallback.length - 1];
        for (int i = 0; i < types.length; i++) {
            types[i] = (Class<?>) parameterTypesAndCallback[i];
        }
        Method method;
        try {
            method = clazz.getDeclaredMethod(methodName, types);
        } catch (NoSuchMethodException e) {
            throw new NoSuchMethodError(clazz.getName() + "#" + methodName);
        }
        sHooks.add(new Object[]{method, parameterTypesAndCallback[parameterTypesAndCallback.length - 1]});
    }
}
