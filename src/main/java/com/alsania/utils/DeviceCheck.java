/*
 * Switch of the device-risk check SDK. That SDK is a device service outside this build, so the
 * switch does nothing here.
 */
package com.alsania.utils;

import android.app.Activity;

public class DeviceCheck {

	public static void getSDKSwitch(Activity activity) {
	}
}
