/*
 * Small app helpers: whether a screen is in front, and marking a shown notice as read.
 */
package com.alsania.utils;

import android.content.Context;

import com.alsania.event.NewsNoticeInfo;
import com.alsania.ui.ShowSelfApp;

public class Util {

	public static boolean isTopActivity(String className) {
		return Utils.isTopActivity(className);
	}

	/** Remembers the sequence id of a notice once it has been shown, so that it is shown only once. */
	public static void updateLocalNewsInfo(Object object) {
		if (!(object instanceof NewsNoticeInfo)) return;
		ShowSelfApp.getInstance().getSharedPreferences("news_notice", Context.MODE_PRIVATE).edit()
				.putBoolean(((NewsNoticeInfo) object).get_seq(), true).apply();
	}
}
