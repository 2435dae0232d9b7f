/*
 * Switch of the device-risk check SDK. That SDK is a device service outside this build, so the
 * switch only records, once privacy consent is given, that the check was requested.
 */
package com.alsania.utils;

import android.app.Activity;
import android.content.Context;

public class DeviceCheck {

	public static void getSDKSwitch(Activity activity) {
		activity.getSharedPreferences("device_check", Context.MODE_PRIVATE).edit()
				.putLong("requested", System.currentTimeMillis()).apply();
	}
}
