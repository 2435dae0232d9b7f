/*
 * File helpers for the resource code: read a text asset into one string, append a string to a
 * file, and store or load a Java-serialized object in external storage when mounted, otherwise in
 * the app's internal files directory. Each helper prints and swallows I/O exceptions, so failures
 * show only as empty or null results.
 */
package com.alsania.resource;

import android.content.res.AssetManager;
import android.os.Environment;

import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileUtil {
	/**
	 * Joins the asset's lines with no separator; an unreadable asset yields the empty string, or
	 * the lines read before the failure.
	 */
	public static String getAssertData(String assetsPath) {
		StringBuilder builder = new StringBuilder();
		BufferedReader bf = null;
		try {
			AssetManager assetManager = ShowSelfApp.getContext().getAssets();
			bf = new BufferedReader(new InputStreamReader(assetManager.open(assetsPath)));
			String line;
			while ((line = bf.readLine()) != null) {
				builder.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bf != null) {
				try {
					bf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return builder.toString();
	}

	private static boolean existSDCard() {

		// External storage counts as available only in the mounted state.
		if (android.os.Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))

			return true;
		else
			return false;

	}

	/**
	 * Appends data plus CRLF instead of overwriting, creating missing parent directories and the
	 * file first; a caller wanting a fresh file must delete it beforehand, as refreshFile does.
	 */
	public static void saveStrToFile(String savePath, String data){
		FileWriter fw = null;
		try {
			File file = new File(savePath);
			File parent = file.getParentFile();
			if (!parent.exists()) {
				parent.mkdirs();
			}

			if (!file.exists()) {
				file.createNewFile();
			}
			fw = new FileWriter(savePath, true);
			fw.write(data + "\r\n");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 保存对象
	 */
	public static void saveObject(String fileName, Object data) {
		File file = null;
		String filePath = null;
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;

		try {

			// The storage root is chosen on each call, so an object saved while external storage
			// was mounted is looked up in the internal directory if storage is later unmounted.
			filePath = existSDCard() ? Utils.getExtraDir() : ShowSelfApp.getContext()
					.getFilesDir().getAbsolutePath();
			filePath = filePath + File.separator + fileName;
			file = new File(filePath);
			if (!file.exists()) {
				file.createNewFile();
			}
			fos = new FileOutputStream(file);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(data);
			oos.flush();
			fos.flush();
			oos.close();
			fos.close();

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns null when reading fails; an absent file is created empty first, and deserializing an
	 * empty file throws, so that case also gives null. The cast is unchecked, so a wrong T
	 * surfaces as a ClassCastException in the caller.
	 */
	public static <T> T getObject(String fileName) {
		T obj = null;
		File file = null;
		String filePath = null;

		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			filePath = existSDCard() ? Utils.getExtraDir() : ShowSelfApp.getContext()
					.getFilesDir().getAbsolutePath();
			filePath = filePath + File.separator + fileName;
			file = new File(filePath);
			if (!file.exists()) {
				file.createNewFile();
			}
			fis = new FileInputStream(file);
			ois = new ObjectInputStream(fis);
			obj = (T) ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
				if (ois != null) {
					ois.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return obj;
	}

}
