/*
 * Debug log wrapper: logs through android.util.Log only while printLog is on, and appends lines to
 * files under the app's external folder for field debugging.
 */
package com.alsania.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DLog {

	/** Switches logging and the test-host picker in AboutActivity. */
	public static boolean printLog = false;

	public static void i(String tag, String msg) {
		if (printLog) Log.i(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		if (printLog) Log.d(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg, Throwable tr) {
		if (printLog) Log.d(tag, String.valueOf(msg), tr);
	}

	public static void e(String tag, String msg) {
		if (printLog) Log.e(tag, String.valueOf(msg));
	}

	public static void v(String tag, String msg) {
		if (printLog) Log.v(tag, String.valueOf(msg));
	}

	/** Appends a time-stamped line to log.txt in the external folder. */
	public static void writeToSDCard(String msg) {
		writeToSDCardFile(null, msg, "log.txt");
	}

	/** Appends a time-stamped line to fileName in dir (the external folder when dir is null). */
	public static void writeToSDCardFile(String dir, String msg, String fileName) {
		if (!printLog) return;
		try {
			File folder = new File(dir == null ? Environment.getExternalStorageDirectory() + "/showself/log" : dir);
			folder.mkdirs();
			FileWriter writer = new FileWriter(new File(folder, fileName), true);
			writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + " " + msg + "\n");
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
