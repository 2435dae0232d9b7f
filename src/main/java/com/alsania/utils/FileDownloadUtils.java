/*
 * Downloads a file (song, lyrics, fly-screen picture) once into a folder as <fileName><extension>, reporting progress
 * and then the local path; a file already there is reported at once.
 */
package com.alsania.utils;

import android.os.AsyncTask;

import com.alsania.net.http.HttpStreamResponse;
import com.alsania.resource.RequestManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Resolves one target file, folder plus name plus extension, and downloads into it only if it is
 * missing. When the file exists, the callback fires at once on the caller's thread; otherwise an
 * AsyncTask streams the response into a ".tmp" file and renames it when complete. A failed
 * download produces no callback at all, and the temporary file is removed.
 */
public class FileDownloadUtils {
	private final String mUrl, mExtension, mFileName, mFilePath;
	private final GetFileCallBack mCallBack;

	public interface GetFileCallBack {
		void filePath(String filePath);

		void updataProgress(int total, int progress);
	}

	/** Saved in the download cache folder, named by the MD5 of the URL. */
	public FileDownloadUtils(String url, String extension, GetFileCallBack callBack) {
		// String.valueOf turns a null URL into "null", so the hash never fails on null.
		this(url, extension, Md5Encrypt.md5(String.valueOf(url)), MYConstants.DOWNLOAD_PATH_CACHEDIR, callBack);
	}

	public FileDownloadUtils(String url, String extension, String fileName, String filePath, GetFileCallBack callBack) {
		new File(filePath).mkdirs();
		mUrl = url;
		mExtension = extension;
		mFileName = fileName;
		mFilePath = filePath;
		mCallBack = callBack;
	}

	private File target() {
		return new File(mFilePath + File.separator + mFileName + mExtension);
	}

	private static void closeQuietly(Closeable c) {
		if (c == null) return;
		try {
			c.close();
		} catch (Exception ignored) {
		}
	}

	public void checkUrl() {
		if (target().exists()) {
			mCallBack.filePath(target().getAbsolutePath());
			return;
		}
		new AsyncTask<Void, Integer, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... v) {
				// A one-element array, so the anonymous response callback can set a flag that
				// doInBackground reads once downloadBeautyProps returns; the flag only counts if
				// the response arrived within that call.
				final boolean[] ok = {false};
				RequestManager.downloadBeautyProps(mUrl, 20, new HttpStreamResponse() {
					@Override
					public void onStreamResponse(boolean success, long length, InputStream stream) {
						if (!success) return;
						File tmp = new File(target().getAbsolutePath() + ".tmp");
						FileOutputStream out = null;
						try {
							out = new FileOutputStream(tmp);
							byte[] buf = new byte[8192];
							int n, done = 0;
							while ((n = stream.read(buf)) != -1) {
								out.write(buf, 0, n);
								done += n;
								// The total is the larger of the announced length and the bytes
								// written, so an unknown length (for example -1) still gives a
								// usable total. After the first 8192 bytes with length -1, this
								// reports (8192, 8192).
								publishProgress((int) Math.max(length, done), done);
							}
							out.close();
							stream.close();
							// Renaming only after a full write means a half-written download is
							// never found by the exists check in checkUrl.
							ok[0] = tmp.renameTo(target());
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							closeQuietly(out);
							closeQuietly(stream);
							if (!ok[0]) tmp.delete();
						}
					}
				});
				return ok[0];
			}

			@Override
			protected void onProgressUpdate(Integer... p) {
				// Runs on the UI thread: p[0] is the total and p[1] the bytes done.
				mCallBack.updataProgress(p[0], p[1]);
			}

			@Override
			protected void onPostExecute(Boolean ok) {
				if (ok) mCallBack.filePath(target().getAbsolutePath());
			}
		}.execute();
	}
}
