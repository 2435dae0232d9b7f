/*
 * Resolves a picked image URI to a path, downscales and rotates images into timestamped JPEGs
 * under the external temp/photo folder, clears a folder's files, and maps EXIF orientation to
 * degrees. Both compress methods run the same pipeline: read the orientation, decode bounds only,
 * pick a sample size against a 1280 by 720 limit, decode, rotate, then write a JPEG. They differ
 * in quality, 100 against 70, and in whether a failed output file is deleted. Callers always get a
 * File back and should check that it exists.
 */
package chat.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.sssp.sjchat.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 文件操作工具类
 */
public class SJChatFileUtil {
    private final static String TAG = "FileUtil";

    public static String getChoosedPicturePath(Uri url, Activity activity) {

        // A null URI yields an empty string, while an unsupported extension below yields null, so
        // callers must handle both.
        if (url == null) {
            return "";
        }
        String imagePath;
        if (url.toString().startsWith("content://")) {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor actualimagecursor = activity.managedQuery(url, proj, null,
                    null, null);
            int actual_image_column_index = actualimagecursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            imagePath = actualimagecursor.moveToFirst() ? actualimagecursor
                    .getString(actual_image_column_index) : null;
        } else if (url.toString().startsWith("file://")) {
            imagePath = url.toString().substring(7);
        } else {
            imagePath = url.toString();
        }

        if (imagePath == null) {
            return "";
        }
        // 判断图片格式是否可用
        String lowerPath = imagePath.toLowerCase();
        // The extension test ignores case, so IMG.JPG passes; any other format shows a toast and
        // returns null.
        if (lowerPath.endsWith(".jpg") || lowerPath.endsWith(".png") || lowerPath.endsWith(".jpeg")) {
            return imagePath;
        } else {
            SJChatUtils.showToast(R.string.tex_photo_error_format);
            return null;
        }
    }

    /**
     * 获取外部存储的根目录
     *
     * @return
     */
    public static String getExtraDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static File compressFile(Context context, String sourcePath, int rotaing) {

        String dirPath = getExtraDir() + "/temp/photo";
        File f = new File(dirPath);
        if (!f.exists()) {
            f.mkdirs();
        }
        // Named by the current milliseconds; the delete clears any file already at that name.
        f = new File(f, System.currentTimeMillis() + ".jpg");
        if (f.exists()) {
            f.delete();
        }
        try {
            // 获取图片角度
            ExifInterface exifInterface = new ExifInterface(sourcePath);
            int orientationInt = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // 不加载bitmap到内存中
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(sourcePath, opts);

            opts.inJustDecodeBounds = false;
            int h = opts.outHeight;
            int w = opts.outWidth;

            float hh = 1280f;// 这里设置高度为1280f
            float ww = 720f;// 这里设置宽度为720f
            int be = 1;
            // The sample size is the larger of the rounded height and width ratios. A photo 3000
            // wide and 4000 high gives round(3.125)=3 and round(4.17)=4, so be is 4; the decoder
            // may round it down to a power of two.
            if (h > hh || w > ww) {
                be = Math.round(h / hh);
                int x = Math.round(w / ww);
                if (be <= x) {
                    be = x;
                }
            }
            // Keeps the sample size at least 1 when a rounded ratio comes out as 0.
            if (be <= 0) {
                be = 1;
            }
            opts.inSampleSize = be;
            Bitmap bitmap = BitmapFactory.decodeFile(sourcePath, opts);
            // 按指定角度旋转, 未指定(-1)时按EXIF方向旋转
            Matrix matrix = new Matrix();
            // rotaing is used as an explicit angle in degrees unless it is -1, which falls back to
            // the EXIF orientation.
            if (rotaing!=-1){
                matrix.setRotate(rotaing);
            }else {
                matrix.setRotate(getPictureDegree(orientationInt));
            }
            // The filtered createBitmap applies the rotation to a new bitmap, which is written at
            // full JPEG quality before both bitmaps are recycled.
            Bitmap bm22 = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);
            FileOutputStream out = new FileOutputStream(f.getPath());
            try {
                bm22.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
            bitmap.recycle();
            bm22.recycle();
            return f;

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception; the file may be missing or only partly written, since
        // it is not removed here.
        return f;
    }

    /**
     * 上传发表图片压缩
     * @param sourcePath
     * @return
     */
    public static File compressImageFile(String sourcePath, int rotaing) {
        String dirPath = getExtraDir() + "/temp/photo";
        File f = new File(dirPath);
        if (!f.exists()) {
            f.mkdirs();
        }
        f = new File(f, System.currentTimeMillis() + ".jpg");
        if (f.exists()) {
            f.delete();
        }
        try {
            // 获取图片角度
            ExifInterface exifInterface = new ExifInterface(sourcePath);
            int orientationInt = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // 不加载bitmap到内存中
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(sourcePath, opts);

            opts.inJustDecodeBounds = false;
            int h = opts.outHeight;
            int w = opts.outWidth;

            float hh = 1280f;// 这里设置高度为1280f
            float ww = 720f;// 这里设置宽度为720f
            int be = 1;
            if (h > hh || w > ww) {
                be = Math.round(h / hh);
                int x = Math.round(w / ww);
                if (be <= x) {
                    be = x;
                }
            }
            if (be <= 0) {
                be = 1;
            }
            opts.inSampleSize = be;
            Bitmap bitmap = BitmapFactory.decodeFile(sourcePath, opts);
            // 按指定角度旋转, 未指定(-1)时按EXIF方向旋转
            Matrix matrix = new Matrix();
            if (rotaing!=-1){
                matrix.setRotate(rotaing);
            }else {
                matrix.setRotate(getPictureDegree(orientationInt));
            }
            Bitmap bm22 = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);
            FileOutputStream out = new FileOutputStream(f.getPath());
            // Quality 70 gives smaller upload files than the 100 used by compressFile.
            try {
                bm22.compress(Bitmap.CompressFormat.JPEG, 70, out);
            } finally {
                out.close();
            }
            bitmap.recycle();
            bm22.recycle();
            return f;

        } catch (Exception e) {
            e.printStackTrace();
            // A failed run removes the partial file, but the File object is still returned, so
            // exists() is the only sign of failure.
            if (f.exists()) {
                f.delete();
            }
        }
        return f;
    }

    public static void deleteTimeTemp(){

    }

    public static void deleteTimePhoto() {

    }

    /**
     * 删除临时文件
     *
     * @param file
     */
    public static void deleteTempFiles(File file) {
        // Expects a directory. Only its direct children are deleted, the directory itself stays,
        // and subfolders that still hold files survive, because File.delete does not remove them.
        if (file != null && file.exists()) {
            File[] filelist = file.listFiles();
            int filesLength = filelist.length;
            if (filesLength > 0) {
                for (File file2 : filelist) {
                    file2.delete();
                }
            }
        }
    }
    /**
     * 获取照片角度
     *
     * @param orientation
     * @return
     */
    public static int getPictureDegree(int orientation) {
        Log.i("nowvideo", "come in");
        int degree = 0;
        // Only the three rotation codes and ORIENTATION_NORMAL are mapped; flips, transposes and
        // undefined values fall through to 0.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
            case ExifInterface.ORIENTATION_NORMAL:
                degree = 0;
                break;
        }
        return degree;
    }
}
