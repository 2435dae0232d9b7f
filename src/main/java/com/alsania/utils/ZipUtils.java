/*
 * Zips one file into a zip archive (tracker log upload).
 */
package com.alsania.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

	/**
	 * Writes a single entry named by src's file name alone (no directory part) and copies its
	 * bytes in 8192-byte chunks; an existing zip file is overwritten, and any read or write
	 * failure propagates as IOException.
	 */
	public static void zipFile(File src, File zip) throws java.io.IOException {
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
				FileInputStream in = new FileInputStream(src)) {
			out.putNextEntry(new ZipEntry(src.getName()));
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
			in.close();
			out.closeEntry();
			out.close();
		}
	}
}
