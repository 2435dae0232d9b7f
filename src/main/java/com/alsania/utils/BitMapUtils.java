/*
 * Bitmap helpers for scaling images and for cropping a local image into a small JPEG.
 * doCropLocalBitmap decodes a file, cuts out a rectangle, shrinks the result with imageZoom, which
 * resizes through zoomImage, and writes it to a fixed photo.jpg that each call overwrites.
 */
package com.alsania.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class BitMapUtils {

    public static Bitmap zoomImage(Bitmap bitmap, double newWidth, double newHeight) {

        if (bitmap == null) {
            return null;
        }
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        //缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        //矩阵的相关操作
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);
    }

    /**
     * 切割本地图片
     * @param inSampleSize
     * @param rect
     * @param filepath
     * @return
     */
    public static File doCropLocalBitmap(int inSampleSize, Rect rect, String filepath) {
        File file = new File(Utils.getExtraDir() + "/temp/" + "photo");
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(file, "photo.jpg");
        if (file.exists()) {
            file.delete();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        int left = rect.left;
        int top = rect.top;
        // Right and bottom are used as edge coordinates, not sizes; the crop size is right minus
        // left and bottom minus top.
        int width = rect.right;
        int height = rect.bottom;
        // Decodes at half the requested reduction and doubles the rect to match; e.g. inSampleSize
        // 4 and rect (10, 20, 110, 220) decode at 2 and crop 200x400 starting at (20, 40).
        if (inSampleSize > 1) {
            options.inSampleSize = inSampleSize / 2;
            left *= 2;
            top *= 2;
            width *= 2;
            height *= 2;
        } else {
            options.inSampleSize = inSampleSize;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(filepath, options);
        if (bitmap == null) {
            return null;
        }
        int cropWidth = width - left - 0;
        int cropHeight = height - top - 0;
        // 裁剪区域不超出图片边界
        Bitmap b = Bitmap.createBitmap(bitmap, left, top,
                cropWidth + left > bitmap.getWidth() ? bitmap.getWidth() - left : cropWidth,
                cropHeight + top > bitmap.getHeight() ? bitmap.getHeight() - top : cropHeight);
        // createBitmap can return the source itself when the region covers all of it, so the
        // source is recycled only when a new bitmap came back.
        if (b != bitmap) {
            bitmap.recycle();
        }
        Bitmap compressedBitmap = imageZoom(b);
        try {
            FileOutputStream fos = new FileOutputStream(file.getPath());
            compressedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The file is returned even if writing failed; null comes back only when decoding fails.
        return file;
    }

    /**
     * bitmap按尺寸缩放，使其压缩后约为10KB
     * @param bitmap
     * @return
     */
    public static Bitmap imageZoom(Bitmap bitmap) {
        //图片允许的最大空间   单位：KB
        double maxSize = 10;
        //将bitmap放至数组中，意在bitmap的大小（与实际读取的原文件要大）
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Integer division floors to whole KB, e.g. 10,239 bytes counts as 9 KB and is not scaled;
        // 25,600 bytes is 25 KB, a ratio of 2.5, so each side is divided by about 1.58 and 800x600
        // becomes about 506x379.
        byte[] b = baos.toByteArray();
        //将字节换成KB
        double mid = b.length / 1024;
        //判断bitmap占用空间是否大于允许最大空间  如果大于则压缩 小于则不压缩
        if (mid > maxSize) {
            //获取bitmap大小 是允许最大大小的多少倍
            double i = mid / maxSize;
            //开始压缩  此处用到平方根 将宽带和高度压缩掉对应的平方根倍 （1.保持刻度和高度和原bitmap比率一致，压缩后也达到了最大大小占用空间的大小）
            bitmap = zoomImage(bitmap, bitmap.getWidth() / Math.sqrt(i),
                    bitmap.getHeight() / Math.sqrt(i));
        }
        //将压缩后的bitmap存到baos中：判断压缩是否OK
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, o);
        byte[] bs = o.toByteArray();
        int newsize = bs.length / 1024;
        // Returns the input itself when it is within 10 KB, otherwise the new scaled bitmap.
        return bitmap;
    }
}
