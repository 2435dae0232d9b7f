/*
 * Copies an input stream into a file and closes both; a failed copy leaves no partial file.
 */
package com.alsania.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtil {

	public static boolean saveStreamToFile(InputStream in, File file) {
		if (file.getParentFile() != null) file.getParentFile().mkdirs();
		FileOutputStream out = null;
		boolean ok = false;
		try {
			out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
			ok = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (out != null) out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (!ok) file.delete();
		}
		return ok;
	}
}
