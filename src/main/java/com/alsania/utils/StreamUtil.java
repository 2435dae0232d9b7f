/*
 * Copies an input stream into a file and closes the stream.
 */
package com.alsania.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class StreamUtil {

	public static void saveStreamToFile(InputStream in, File file) throws Exception {
		if (file.getParentFile() != null) file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
		} finally {
			out.close();
			in.close();
		}
	}
}
