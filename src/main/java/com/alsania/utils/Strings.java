/*
 * Formats a play position in milliseconds as mm:ss (or h:mm:ss).
 */
package com.alsania.utils;

import java.util.Locale;

public class Strings {

	public static String millisToString(long millis) {
		long s = millis / 1000;
		return s >= 3600 ? String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
				: String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
	}
}
