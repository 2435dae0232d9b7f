/*
 * Base64 helpers: a file's content as "base64,<data>" for image uploads, and plain encoding.
 */
package com.alsania.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;

public class BASE64Utils {

	/** Reads the whole file; callers prepend "data:image/...;" to the result. */
	public static String encodeBase64File(String path) throws Exception {
		File file = new File(path);
		byte[] buffer = new byte[(int) file.length()];
		FileInputStream in = new FileInputStream(file);
		int off = 0, n;
		while (off < buffer.length && (n = in.read(buffer, off, buffer.length - off)) > 0) off += n;
		in.close();
		return "base64," + encode(buffer);
	}

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
