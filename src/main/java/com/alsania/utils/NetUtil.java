/*
 * The network type: -1 none, 0 mobile, 1 Wi-Fi; as text ("none", "mobile", "wifi") for requests.
 */
package com.alsania.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reads the active network from ConnectivityManager; a missing manager or an unconnected network
 * gives -1.
 */
public class NetUtil {

	public static int getNetWorkState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) return -1;
		// Any connected type other than Wi-Fi counts as 0, "mobile".
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
	}

	public static String getNetWorkStateForServer(Context context) {
		int state = getNetWorkState(context);
		return state == -1 ? "none" : state == 1 ? "wifi" : "mobile";
	}
}
