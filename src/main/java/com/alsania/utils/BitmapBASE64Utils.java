/*
 * Converts images between Base64 text and JPEG data. imgToBase64 takes either a file path, decoded
 * through readBitmap, or a Bitmap already in memory, compresses it to JPEG at full quality and
 * Base64-encodes the bytes. base64ToBitmap goes the other way and writes the decoded image out as
 * a JPEG file. The two directions share no state.
 */
package com.alsania.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapBASE64Utils {
    // 图片转base64
    public static String imgToBase64(String imagePath, Bitmap bitmap, String fileName) {
        // A non-empty path wins over the bitmap argument, so the passed bitmap is used only when
        // the path is null or empty; fileName is not read here.
        if (imagePath != null && imagePath.length() > 0) {
            bitmap = readBitmap(imagePath);
        }
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

            out.flush();
            out.close();

            // Closing a ByteArrayOutputStream has no effect on its buffer, so toByteArray still
            // returns every compressed byte after close.
            byte[] imgBytes = out.toByteArray();
            // Base64.DEFAULT wraps the output with line breaks, so the result is multi-line text
            // for any image larger than a few dozen bytes.
            return Base64.encodeToString(imgBytes, Base64.DEFAULT);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // 读取二进制文件转成Bitmap
    private static Bitmap readBitmap(String imgPath) {
        try {
            // decodeFile returns null for a file it cannot decode rather than throwing, so callers
            // get null either way.
            return BitmapFactory.decodeFile(imgPath);
        } catch (Exception e) {
            return null;
        }
    }

    // base64转二进制文件
    public static void base64ToBitmap(String imgStr, String fileName, String path) {
        byte[] b = Base64.decode(imgStr, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
        // The output lands in the given directory, or in "/sdcard/" when no path is given.
        File file = new File(path != null && path.length() > 0 ? path : "/sdcard/", fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        // compress returns false when encoding fails; the stream is closed in both branches and
        // flushed first only on success.
        if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
            try {
                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
