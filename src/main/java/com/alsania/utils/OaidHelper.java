/*
 * Asks the device's OAID service (MSA SDK) for the advertising id and hands it to the updater.
 * Stand-in: that SDK is a device service outside this build, so no id is ever reported and the
 * OAID stays unset.
 */
package com.alsania.utils;

import android.content.Context;

public class OaidHelper {

	public interface AppIdsUpdater {
		void OnIdsAvalid(String oaid);
	}

	private final AppIdsUpdater mUpdater;

	public OaidHelper(AppIdsUpdater updater) {
		mUpdater = updater;
	}

	public void getDeviceIds(Context context) {
		DLog.d("OaidHelper", "no OAID service on this device; " + mUpdater + " is not called");
	}
}
