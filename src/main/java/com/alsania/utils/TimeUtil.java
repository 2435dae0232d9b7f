/*
 * Checks whether a time lies between two others (topic bank windows, activity dates).
 */
package com.alsania.utils;

import java.util.Date;

public class TimeUtil {

	/** True when time is strictly after begin and strictly before end. */
	public static boolean belongCalendar(Date time, Date begin, Date end) {
		return time.after(begin) && time.before(end);
	}

	/** True when time equals either bound or lies between them. */
	public static boolean isEffectiveDate(Date time, Date begin, Date end) {
		return time.getTime() == begin.getTime() || time.getTime() == end.getTime() || belongCalendar(time, begin, end);
	}
}
