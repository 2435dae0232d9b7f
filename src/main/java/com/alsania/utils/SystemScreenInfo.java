/*
 * Screen width of the given activity, kept in static fields for views that size themselves by it.
 */
package com.alsania.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class SystemScreenInfo {

	public static int SYS_SCREEN_WIDTH;

	public static void getSystemInfo(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		SYS_SCREEN_WIDTH = dm.widthPixels;
	}
}
