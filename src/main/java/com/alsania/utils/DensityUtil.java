/*
 * dp-to-pixel conversion and screen size, from the given context or the device's display.
 */
package com.alsania.utils;

import android.content.Context;
import android.content.res.Resources;

import chat.utils.SJChatUtils;

public class DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		return SJChatUtils.dip2px(context, dpValue);
	}

	public static int dip2px(float dpValue) {
		return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return Resources.getSystem().getDisplayMetrics().heightPixels;
	}
}
