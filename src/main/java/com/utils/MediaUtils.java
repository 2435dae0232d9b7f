/*
 * Static helpers used across the media code: a toast, a USB audio scan, a connectivity check,
 * liveness checks for an Activity or Service context, device maker checks and three debounce
 * timers. The debounce methods share process-wide timestamps in static fields. isFastResumePause
 * reads the timestamps that isFastResume and isFastPause write, so it can only return true after
 * both have run at least once.
 */
package com.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.MediaEngine;

import java.util.List;
import java.util.Map;

public class MediaUtils {
    /**
     * Zero until the matching method first runs, so that first call sees a gap of the whole epoch
     * time and returns false.
     */
    private static long lastClickTime;
    private static long resumeTime;
    private static long pauseTime;

    public static void showToast(String s) {
        // Null or empty text shows nothing.
        if (!TextUtils.isEmpty(s)) {
            Toast.makeText(MediaEngine.getInstance().getApplicationContext(), s, 1000).show();
        }
    }

    /**
     * Walks every attached device, each of its configurations and each interface, and returns true
     * at the first audio-class interface. It returns false when there are no devices, and always
     * below Lollipop, where the configuration loop is skipped.
     */
    public static boolean detectUsbAudioDevice() {
        UsbManager manager = (UsbManager) MediaEngine.getInstance()
                .getApplicationContext().getSystemService(Context.USB_SERVICE);
        Map<String, UsbDevice> deviceList = manager.getDeviceList();
        for (Map.Entry<String, UsbDevice> entry : deviceList.entrySet()) {
            UsbDevice device = entry.getValue();
            if (device != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                for (int i = 0; i < device.getConfigurationCount(); i++) {
                    UsbConfiguration usbConfiguration = device.getConfiguration(i);
                    if (null != usbConfiguration) {
                        for (int j = 0; j < usbConfiguration.getInterfaceCount(); j++) {
                            UsbInterface usbInterface = usbConfiguration.getInterface(j);
                            if (null != usbInterface) {
                                // 音频设备的类型一般都是1
                                if (UsbConstants.USB_CLASS_AUDIO == usbInterface.getInterfaceClass()) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns false when there is no connectivity service or no active network; otherwise the
     * active network's availability decides.
     */
    public static Boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().
                getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo networkinfo = manager.getActiveNetworkInfo();
        return networkinfo != null && networkinfo.isAvailable();
    }

    public static boolean isContextAlive(Context mContext) {
        if (mContext == null) return false;
        // An Activity counts as dead when it is finishing, restricted or, on API 17 and up,
        // destroyed. A Service is looked up in the running-services list. Any other context, such
        // as the application, counts as alive.
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (activity.isFinishing() || activity.isRestricted() || Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
                return false;
            }
        } else if (mContext instanceof Service) {
            Service service = (Service) mContext;
            if (!isServiceAlive(service, service.getClass().getName())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Exact class-name match against the running services of the whole device; an empty list gives
     * false.
     */
    public static boolean isServiceAlive(Context mContext, String className) {
        ActivityManager myManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService =
                myManager.getRunningServices(Integer.MAX_VALUE);
        if (runningService.size() <= 0) return false;
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The timestamp is stored on every call, fast or not: of two calls 300 ms apart the second
     * returns true, and taps every 300 ms keep returning true because each one restarts the
     * window.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        return timeD < 400L;
    }

    /**
     * Same pattern with a 1000 ms window; resume and pause keep separate timestamps.
     */
    public static boolean isFastResume() {
        long time = System.currentTimeMillis();
        long timeD = time - resumeTime;
        resumeTime = time;
        return timeD < 1000L;
    }

    public static boolean isFastPause() {
        long time = System.currentTimeMillis();
        long timeD = time - pauseTime;
        pauseTime = time;
        return timeD < 1000L;
    }

    /**
     * Updates no timestamp and measures only from the last isFastResume call; pauseTime only has
     * to be nonzero.
     */
    public static boolean isFastResumePause() {
        if (resumeTime == 0) {
            return false;
        }
        if (pauseTime == 0) {
            return false;
        }
        long time = System.currentTimeMillis();
        long timeD = time - resumeTime;
        return timeD < 1000L;
    }

    /**
     * Exact, case-sensitive match on Build.MANUFACTURER.
     */
    public static boolean isHUAWEI() {
        if (Build.MANUFACTURER.equals("HUAWEI")) {
            return true;
        }
        return false;
    }

    public static boolean isSony() {
        if (Build.MANUFACTURER.equals("Sony")) {
            return true;
        }
        return false;
    }
}
