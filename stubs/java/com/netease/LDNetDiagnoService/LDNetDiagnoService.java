/*
 * Stand-in for NetEase LDNetDiagnoService (com.netease.LDNetDiagnoService; not served): diagnoses
 * the network with the JDK's own means. It writes the app and device details and the local
 * addresses, then for each URL resolves its host (timing the DNS lookup) and opens TCP
 * connections to its port (timing each connect). There is no native traceroute, so
 * setIfUseJNICTrace has no effect. The listener hears the log and the finish on the main thread, the
 * progress on the diagnosis thread.
 */
package com.netease.LDNetDiagnoService;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LDNetDiagnoService {
    private static final int CONNECT_TIMES = 3;
    private static final int CONNECT_TIMEOUT_MS = 5000;

    private final Context mContext;
    private final String mAppCode;
    private final String mAppName;
    private final String mAppVersion;
    private final String mUid;
    private final String mDeviceId;
    private final List<String> mUrls;
    private final String mCarrierName;
    private final LDNetDiagnoListener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final StringBuilder mLog = new StringBuilder();
    private volatile boolean mRunning;
    private volatile boolean mStopped;
    private Thread mThread;

    /**
     * isoCountryCode, mobileCountryCode and mobileNetCode are not stored, so they never reach the
     * log, whereas the NetEase service writes them among the device details it records.
     */
    public LDNetDiagnoService(Context context, String appCode, String appName, String appVersion, String uid,
                              String deviceId, List<String> urls, String carrierName, String isoCountryCode,
                              String mobileCountryCode, String mobileNetCode, LDNetDiagnoListener listener) {
        mContext = context;
        mAppCode = appCode;
        mAppName = appName;
        mAppVersion = appVersion;
        mUid = uid;
        mDeviceId = deviceId;
        mUrls = urls == null ? new ArrayList<String>() : new ArrayList<String>(urls);
        mCarrierName = carrierName;
        mListener = listener;
    }

    /** The native traceroute is not available here; the diagnosis runs without it either way. */
    public void setIfUseJNICTrace(boolean use) {
    }

    /** Starts the diagnosis on a background thread. */
    public synchronized void execute() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                diagnose();
            }
        }, "LDNetDiagnoService");
        mThread.start();
    }

    /** Stops a running diagnosis; the listener hears nothing more. */
    public synchronized void stopNetDialogsis() {
        mRunning = false;
        mStopped = true;
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
    }

    private void diagnose() {
        int total = mUrls.size() + 1;
        append("Start diagnosis...\n");
        append("App code:\t" + mAppCode + "\n");
        append("App name:\t" + mAppName + "\n");
        append("App version:\t" + mAppVersion + "\n");
        append("User id:\t" + mUid + "\n");
        append("Device id:\t" + mDeviceId + "\n");
        append("Carrier:\t" + mCarrierName + "\n");
        append("Network type:\t" + LDNetUtil.getNetworkType(mContext) + "\n");
        append("Local addresses:\t" + localAddresses() + "\n\n");
        progress(total, 1);
        for (int i = 0; i < mUrls.size() && !mStopped; i++) {
            diagnoseUrl(mUrls.get(i));
            progress(total, i + 2);
        }
        if (mStopped) {
            return;
        }
        append("Diagnosis finished.\n");
        final String log = mLog.toString();
        mRunning = false;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null && !mStopped) {
                    mListener.OnNetDiagnoFinished(log);
                }
            }
        });
    }

    /**
     * Each host is only resolved and TCP-connected here; the NetEase service also pings the host,
     * so no ping lines appear in this log.
     */
    private void diagnoseUrl(String url) {
        String host;
        int port;
        try {
            URI uri = URI.create(url.contains("://") ? url.trim() : "http://" + url.trim());
            host = uri.getHost();
            port = uri.getPort() != -1 ? uri.getPort() : "https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80;
        } catch (IllegalArgumentException e) {
            append("Diagnosing " + url + ": not a valid address\n\n");
            return;
        }
        if (host == null) {
            append("Diagnosing " + url + ": no host\n\n");
            return;
        }
        append("Diagnosing " + host + " (port " + port + ")\n");
        long start = System.currentTimeMillis();
        InetAddress[] addresses;
        try {
            addresses = InetAddress.getAllByName(host);
        } catch (Exception e) {
            append("DNS lookup failed after " + (System.currentTimeMillis() - start) + "ms: " + e + "\n\n");
            return;
        }
        StringBuilder resolved = new StringBuilder();
        for (InetAddress address : addresses) {
            resolved.append(resolved.length() == 0 ? "" : ",").append(address.getHostAddress());
        }
        append("DNS lookup: " + resolved + " (" + (System.currentTimeMillis() - start) + "ms)\n");
        int connected = 0;
        long sum = 0;
        for (int i = 0; i < CONNECT_TIMES && !mStopped; i++) {
            long begin = System.currentTimeMillis();
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(addresses[0], port), CONNECT_TIMEOUT_MS);
                long time = System.currentTimeMillis() - begin;
                connected++;
                sum += time;
                append("TCP connect " + (i + 1) + " to " + addresses[0].getHostAddress() + ":" + port + ": " + time + "ms\n");
            } catch (Exception e) {
                append("TCP connect " + (i + 1) + " to " + addresses[0].getHostAddress() + ":" + port + " failed: " + e + "\n");
            }
        }
        append("TCP connected " + connected + "/" + CONNECT_TIMES
                + (connected > 0 ? ", average " + (sum / connected) + "ms" : "") + "\n\n");
    }

    private static String localAddresses() {
        StringBuilder result = new StringBuilder();
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        result.append(result.length() == 0 ? "" : ",").append(address.getHostAddress());
                    }
                }
            }
        } catch (Exception e) {
            return "unknown (" + e + ")";
        }
        return result.toString();
    }

    private void append(String text) {
        if (mStopped) {
            return;
        }
        mLog.append(text);
        final String update = text;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null && !mStopped) {
                    mListener.OnNetDiagnoUpdated(update);
                }
            }
        });
    }

    /** On the diagnosis thread: the listener hands it to the main thread itself, before the finish posted after it. */
    private void progress(int total, int current) {
        if (mListener != null && !mStopped) {
            mListener.OnNetDialogProgrss(total, current);
        }
    }
}
