/*
 * Process-wide handler for uncaught exceptions. init installs it as the default handler. On a
 * crash it formats the stack trace with a time stamp and passes it to LogUploader, also appends it
 * to errorlog.txt in external storage when DLog.printLog is on, and then ends the process.
 */
package com.alsania.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import com.netease.log.LogUploader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler mCrashHandler;

	private CrashHandler() {
	}

	/**
	 * The context argument is not read; the result depends only on mCrashHandler.
	 */
	public static CrashHandler getInstance(Context context) {

		if (mCrashHandler != null) {
			return mCrashHandler;
		}
		return new CrashHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {

		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			PrintWriter pw = new PrintWriter(baos);
			throwable.printStackTrace(pw);
			pw.close();
			StringBuilder mBUilder = new StringBuilder(baos.toString());

			Date mDate = new Date();
			@SuppressLint("SimpleDateFormat")
			SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// The separator carries the date and time to the minute and follows the trace.
			mBUilder.append("===========================" + mFormat.format(mDate)
					+ "============================");
			mBUilder.append("\n\n");
			LogUploader.saveToLog(mBUilder.toString());

			if (DLog.printLog) {
				File mFile = new File(Environment.getExternalStorageDirectory(),
						"errorlog.txt");
				if (!mFile.exists()) {
					mFile.createNewFile();
				}
				// Opening with true appends, so successive crashes build up in the same file.
				FileWriter mWriter = new FileWriter(mFile, true);
				mWriter.write(mBUilder.toString());
				mWriter.flush();
				mWriter.close();
			}

			baos.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs in finally, so the process ends even when logging fails, and the previous
			// default handler never sees the exception.
			System.exit(0);
		}
	}

	public void init() {
		// Replaces the default handler for every thread; the one it replaces is not kept.
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
}
