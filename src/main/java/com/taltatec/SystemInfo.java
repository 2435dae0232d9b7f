/*
 * Device and app facts the network library sends with every request (terminal, versions, ids);
 * the key version comes from the "system_info" preferences that the app saves.
 */
package com.taltatec;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

public class SystemInfo {
    private static SystemInfo sInstance;

    public static synchronized SystemInfo getInstance() {
        if (sInstance == null) sInstance = new SystemInfo();
        return sInstance;
    }

    public static PackageInfo getPackageInfo(Context context) throws Exception {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    /** Device MAC addresses are not readable by apps; the Android id stands in for it. */
    @SuppressLint("HardwareIds")
    public static String getMac(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    private Context context() {
        return TaltaTecEngine.getInstance().getContext();
    }

    /** 2 = Android. */
    public int getTerminal() {
        return 2;
    }

    public String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getAppVersion() {
        return TaltaTecEngine.getInstance().getVersionName();
    }

    public String getA_appver() {
        return getAppVersion();
    }

    public String getImei() {
        return context() == null ? "" : getMac(context());
    }

    public String getImsi() {
        return "";
    }

    public String getIdfa() {
        return TaltaTecEngine.getInstance().getIdfa();
    }

    public String getMacaddr() {
        return TaltaTecEngine.getInstance().getMacAddress();
    }

    /** Whether the device has a gyroscope: "1" or "0". */
    public String getSensor() {
        Context c = context();
        return c != null && c.getPackageManager().hasSystemFeature("android.hardware.sensor.gyroscope") ? "1" : "0";
    }

    public int getsKeyVersion() {
        Context c = context();
        return c == null ? 5 : c.getSharedPreferences("system_info", Context.MODE_PRIVATE).getInt("sKeyVersion", 5);
    }
}
