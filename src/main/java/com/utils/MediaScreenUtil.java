/*
 * Converts between dp and pixels and derives video and player sizes from the default display's
 * pixel size. That size is read once through the MediaEngine application context and cached in
 * static fields, and whichever of getWindowWidth or getWindowHeight runs first fills both. The
 * layout helpers all build on getWindowWidth. hasNavigationBar combines a framework boolean
 * resource with a system property read by reflection.
 */
package com.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.MediaEngine;

import java.lang.reflect.Method;

public class MediaScreenUtil {

    /**
     * Zero means not read yet, and these are only written while still zero, so they keep the first
     * measured size for the life of the process.
     */
    private static int windowWidth;
    private static int windowHeight;

    /**
     * Cached by the first getVideoTopMargin call; a computed value of zero is recomputed on the
     * next call.
     */
    private static int videoTopMargin;
    public static float topMarginPercent = 0.108333334f;

    public static int viewPortWidth, viewPortHeight;


    /**
     * Rounds half up for positive values: at density 2.0, 21dp gives 42.5, which is cut to 42.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dip2px(float dpValue) {
        return dip2px(MediaEngine.getInstance().getApplicationContext(), dpValue);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int px2dip(float pxValue) {
        return px2dip(MediaEngine.getInstance().getApplicationContext(), pxValue);
    }

    /**
     * Scales a 720x1280 reference height to the real width and takes topMarginPercent of it: width
     * 1080 gives 1.5 × 1280 = 1920, and times 0.108333334 that is 208. Changing the public
     * topMarginPercent after the first call has no effect because the result is cached.
     */
    public static int getVideoTopMargin() {
        if (videoTopMargin == 0)
            videoTopMargin = (int) ((getWindowWidth() * 1.0f / 720f) * 1280f * topMarginPercent);
        return videoTopMargin;
    }

    /**
     * Half the 16:9 player height plus 21dp: width 1080 at density 2.0 gives 960 + 42 = 1002.
     */
    public static int getNewPKBottom() {
        return MediaScreenUtil.getMaxPlayerHeight() / 2 + MediaScreenUtil.dip2px(21);
    }

    /**
     * Uses half the 16:9 height when the engine flag isHongRenOrElbeDex is set, otherwise a 4:3
     * height from the width, so width 1080 gives 810.
     */
    public static int getPKPlayerHeight() {
        if (MediaEngine.getInstance().isHongRenOrElbeDex) {
            return getMaxPlayerHeight() / 2;
        } else {
            return (int) (((float) getWindowWidth() / 4f) * 3f);
        }
    }

    public static int getMaxPlayerHeight() {
        return getWindowWidth() * 16 / 9;
    }

    public static int getWindowWidth() {
        if (windowWidth == 0) {
            WindowManager wm = (WindowManager)
                    MediaEngine.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            windowWidth = dm.widthPixels;
            windowHeight = dm.heightPixels;
        }
        return windowWidth;
    }

    public static int getWindowHeight() {
        if (windowHeight == 0) {
            WindowManager wm = (WindowManager)
                    MediaEngine.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            windowHeight = dm.heightPixels;
            windowWidth = dm.widthPixels;
        }
        return windowHeight;
    }

    public static boolean hasNavigationBar() {
        Context context = MediaEngine.getInstance().getApplicationContext();
        Resources resources = context.getResources();
        //获取NavigationBar是否存在
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean result;
        // If the resource id is missing, this falls back to assuming a navigation bar whenever the
        // device has no permanent menu key.
        if (id != 0) {
            boolean hasNav = resources.getBoolean(id);
            String sNavBarOverride = getNavigationBarOverride();
            // The property overrides the resource: "1" reports no bar, "0" forces one, and
            // anything else, including null, keeps the resource value.
            if ("1".equals(sNavBarOverride)) {
                result = false;
            } else if ("0".equals(sNavBarOverride)) {
                result = true;
            } else {
                result = hasNav;
            }
        } else { // fallback
            result = !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
        return result;
    }

    /**
     * 判断虚拟键（返回键、菜单键、主页键）是否显示，读取 qemu.hw.mainkeys 系统属性
     */
    @SuppressLint("PrivateApi")
    private static String getNavigationBarOverride() {
        // Returns null before KitKat or when the reflective call fails in any way, which leaves
        // hasNavigationBar on the resource value.
        String sNavBarOverride = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
                sNavBarOverride = null;
            }
        }
        return sNavBarOverride;
    }


}
