/*
 * Forwards every broadcast unchanged to JPushMessageReceiver, so both receivers behave
 * identically.
 */
package com.alsania.ui;

import android.content.Context;
import android.content.Intent;

public class JPushNewMessageReceiver extends JPushMessageReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
	}

}
