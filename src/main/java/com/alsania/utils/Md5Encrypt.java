/*
 * MD5 hex digest of a UTF-8 string or of bytes (file names, passwords, signatures).
 */
package com.alsania.utils;

import java.nio.charset.Charset;

public class Md5Encrypt {

	public static String md5(String text) {
		return text == null ? null : md5(text.getBytes(Charset.forName("UTF-8")));
	}

	public static String md5(byte[] data) {
		return MD5.getMessageDigest(data);
	}
}
