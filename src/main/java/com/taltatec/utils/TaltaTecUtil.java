/*
 * Network helpers for the network library: connectivity, the network type sent as "nt", and the
 * TLS setup of the Retrofit client.
 */
package com.taltatec.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.taltatec.TaltaTecEngine;

import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TaltaTecUtil {
    /** The platform's trust manager, used with getDefaultSLLContext. */
    public static X509TrustManager trustManagers = defaultTrustManager();
    /**
     * The platform's default hostname check, for use alongside the context from
     * getDefaultSLLContext.
     */
    public static final HostnameVerifier HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    /**
     * Uses the engine's context; with no context or no active network it reports false.
     */
    public static boolean isNetworkConnected() {
        NetworkInfo info = activeNetwork(TaltaTecEngine.getInstance().getContext());
        return info != null && info.isConnected();
    }

    /** "wifi", "mobile" or "none". */
    public static String getNetWorkStateForServer(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) return "none";
        // Any connected type other than Wi-Fi, such as Ethernet, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static SSLContext getDefaultSLLContext() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate, and a null random source means the
            // platform default. trustManagers is read at this moment, so a replacement set before
            // the call is used.
            context.init(null, new TrustManager[]{trustManagers}, null);
            return context;
        } catch (Exception e) {
            // Any failure gives null, so callers must check the result before use.
            return null;
        }
    }

    /**
     * Null-safe at each step; a null result reads as not connected to both callers.
     */
    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) return null;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore loads the system's default trusted certificates.
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) return (X509TrustManager) tm;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no X509 manager exists or setup throws; the first one found is returned
        // otherwise.
        return null;
    }
}
