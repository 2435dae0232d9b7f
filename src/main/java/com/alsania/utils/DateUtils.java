/*
 * Date texts: today's key (yyyyMMdd) and seconds-since-epoch values as dates.
 */
package com.alsania.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	/** Today as yyyyMMdd, the key of the daily download counter. */
	public static String getYmdStr() {
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
	}

	/** Seconds since the epoch as yyyy-MM-dd HH:mm. */
	public static String getStrByint2(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(seconds * 1000L));
	}

	/** Seconds since the epoch as yyyy-MM-dd. */
	public static String getStrByLong(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(seconds * 1000L));
	}
}
