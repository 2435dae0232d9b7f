/*
 * Turns gallery and camera results into readable image files, and scales, rotates and re-encodes
 * photos as JPEGs in a temp folder. On Android Q and later a content Uri is copied into the
 * external cache, because the path the system returns can't be read directly; older versions read
 * the media DATA column instead. The camera and crop helpers only build target File objects, and
 * they record the chosen paths in static fields that later code reads back. One method also loads
 * an asset image as raw pixel bytes with its size.
 */
package com.alsania.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.MimeTypeMap;

import com.elbedex.ui.R;
import com.alsania.ui.ShowSelfApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * @ProjectName: elbedex
 * @ClassName: FileUtil
 * @Description: 文件处理类(需要处理android 版本问题)
 */
public class FileUtil {

    private static final String TAG = "FileUtil";

    //拍照的原文件路径
    public static String CameraFileName;
    //拍照裁剪后文件的名称
    public static String CropFileName;
    //裁剪后文件的路径
    public static String CropFilePath = "";

    /**
     * 根据文件的Uri来获取文件的真实路径并且进行验证是否是有效图片
     *
     * @param data uri
     * @return 图片文件路径，格式不支持时返回null
     */
    @SuppressWarnings("deprecation")
    public static String getChoosedPicturePath(Uri data, Activity context) {
        // The result differs by input: a null Uri gives the empty initial value, an unsupported
        // extension gives null plus a toast, and anything else gives a path.
        String picturePath = "";
        if (data == null) {
            return picturePath;
        }
        if (data.toString().startsWith("content://")) {
            // Reads the media store DATA column of the first row, which holds the file system path
            // behind a content Uri.
            @SuppressWarnings("deprecation") Cursor cursor = context.managedQuery(data, new String[]{MediaStore.Images.Media
                    .DATA}, null, null, null);
            int actual_image_column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            picturePath = cursor.moveToFirst() ? cursor.getString(actual_image_column_index) : null;
            if (picturePath == null) {
                return "";
            }
        } else if (data.toString().startsWith("file://")) {
            picturePath = data.toString().substring(7);
        } else {
            picturePath = data.toString();
        }
        // The extension check ignores case, so ".JPG" passes, but formats such as gif or webp are
        // rejected.
        String lowerCase = picturePath.toLowerCase();
        if (!(lowerCase.endsWith(".jpg") || lowerCase.endsWith(".png") || lowerCase.endsWith(".jpeg"))) {
            picturePath = null;
            Utils.showToast(context, ShowSelfApp.getInstance().getString(R.string.photo_error_format));
        }
        return picturePath;
    }

    /**
     * 缩放并旋转图片，以最高质量另存为临时jpg文件
     *
     * @param context
     * @param curPhotoPath 原图片路径
     * @param angle 旋转角度，-1时按Exif方向旋转
     * @return 临时文件
     */
    public static File compressFile(Context context, String curPhotoPath, int angle) {
        BitmapFactory.Options options = null;
        FileOutputStream fos = null;

        String imageStorePath = Utils.getExtraDir() + "/temp/photo";
        File dir = new File(imageStorePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // The name is the current millisecond, and a leftover file with the same name is deleted
        // so the output starts empty.
        long nowLong = System.currentTimeMillis();

        File file = new File(dir, nowLong + ".jpg");
        if (file.exists()) {
            file.delete();
        }

        try {
            ExifInterface exif = new ExifInterface(curPhotoPath);
            int orientate = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            options = new BitmapFactory.Options();
            // This first pass only fills outWidth and outHeight, so the bitmap it returns is not
            // used.
            options.inJustDecodeBounds = true;
            Bitmap bitmap = BitmapFactory.decodeFile(curPhotoPath, options);
            options.inJustDecodeBounds = false;

            int h = options.outHeight;
            int w = options.outWidth;

            int widthScale = 1;
            // The sample size is the larger rounded ratio to a 720x1280 bound, so the decode
            // roughly fits that box. For example, 3000x4000 gives wo=round(4.17)=4 and
            // ho=round(3.125)=3, so inSampleSize is 4.
            if (h > 1280 || w > 720) {
                int ho = Math.round((float) h / (float) 1280);
                int wo = Math.round((float) w / (float) 720);
                widthScale = ho > wo ? ho : wo;
            }

            if (widthScale < 1) {
                widthScale = 1;
            }
            options.inSampleSize = widthScale;
            bitmap = BitmapFactory.decodeFile(curPhotoPath, options);
            Matrix matrix = new Matrix();
            // An angle of -1 means the rotation comes from the Exif orientation, mapped through
            // Utils.getPictureDegree. Any other value is used as degrees as it stands.
            if (angle != -1) {
                matrix.setRotate(angle);
            } else {
                int degree = Utils.getPictureDegree(orientate);
                matrix.setRotate(degree);
            }
            Bitmap rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                    true);
            fos = new FileOutputStream(file.getPath());
            // Quality 100 keeps the most detail. The stream is closed and both bitmaps are
            // recycled afterwards.
            rotateBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            bitmap.recycle();
            rotateBitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The File is returned even if an exception was caught, so it may be missing or partly
        // written; callers should check it.
        return file;
    }

    /**
     * 缩放并旋转图片，压缩另存为临时jpg文件，失败时删除该文件
     *
     * @param curPhotoPath 原图片路径
     * @param angle 旋转角度，-1时按Exif方向旋转
     * @return 临时文件
     */
    public static File compressImageFile(String curPhotoPath, int angle) {

        BitmapFactory.Options options = null;
        FileOutputStream fos = null;

        String imageStorePath = Utils.getExtraDir() + "/temp/photo";
        File dir = new File(imageStorePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        long nowLong = System.currentTimeMillis();

        File file = new File(dir, nowLong + ".jpg");
        if (file.exists()) {
            file.delete();
        }

        try {
            ExifInterface exif = new ExifInterface(curPhotoPath);
            int orientate = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(curPhotoPath, options);
            options.inJustDecodeBounds = false;

            int h = options.outHeight;
            int w = options.outWidth;

            int widthScale = 1;
            // 收缩到1280 * 720
            if (h > 1280 || w > 720) {
                int ho = Math.round((float) h / (float) 1280);
                int wo = Math.round((float) w / (float) 720);
                widthScale = ho > wo ? ho : wo;
            }

            if (widthScale < 1) {
                widthScale = 1;
            }

            options.inSampleSize = widthScale;

            Bitmap bitmap = BitmapFactory.decodeFile(curPhotoPath, options);

            Matrix matrix = new Matrix();

            if (angle != -1) {
                matrix.setRotate(angle);
            } else {
                int degree = Utils.getPictureDegree(orientate);
                matrix.setRotate(degree);
            }

            Bitmap rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                    true);

            fos = new FileOutputStream(file.getPath());

            rotateBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
            fos.close();
            bitmap.recycle();
            rotateBitmap.recycle();

        } catch (Exception e) {
            e.printStackTrace();
            if (file.exists()) {
                file.delete();
            }
        }
        return file;
    }

    /**
     * Deletes only the entries directly inside dir, using File.delete, which does not recurse into
     * subfolders. A null or missing dir does nothing.
     */
    public static void deleteTempFiles(File dir) {

        if (dir == null) {
            return;
        }
        if (!dir.exists()) {
            return;
        }
        File[] subFiles = dir.listFiles();

        if (subFiles.length <= 0) {
            return;
        }

        for (File f : subFiles) {
            f.delete();
        }
    }

    public static void deleteTimePhoto() {

    }

    public static void deleteTimeTemp() {

    }

    /**
     * 将美颜资源文件读取出来
     *
     * @param assetName
     * @return
     * @throws IOException
     */
    @SuppressWarnings("deprecation")
    public static Pair<byte[], Pair<Integer, Integer>> loadMakeupResource(String assetName) throws IOException {
        if (TextUtils.isEmpty(assetName)) {
            return null;
        }

        InputStream in = null;
        try {
            in = ShowSelfApp.getContext().getAssets().open(assetName);

            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, bitmapOptions);
            int nativeByte = bitmap.getByteCount();
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            byte rgba[] = new byte[nativeByte];

            ByteBuffer bitbuf = ByteBuffer.wrap(rgba);
            bitmap.copyPixelsToBuffer(bitbuf);
            return Pair.create(rgba, Pair.create(w, h));
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * Removes any old temp photo, but still returns a File for that path so the caller can write a
     * new photo there.
     */
    public static File deletePicFile() {
        File picFile = new File(MYConstants.TEMP_PHOTO_FILE);
        if (picFile.exists()) {
            picFile.delete();
        }
        return picFile;
    }

    public static String getFilePathFromUri(Activity activity, Uri uri) {
        // From Q on, the result is the path of a private copy. Below Q, it is the original path
        // taken from the media store.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File file = copyFile(uri);
            return file == null ? null : file.getAbsolutePath();
        } else {
            return getChoosedPicturePath(uri, activity);
        }
    }

    /**
     * 由于无法直接读取到外部储存由系统返回的图片路径 因此这里需要把文件复制出来
     *
     * @param uri
     * @return
     */
    public static File copyFile(Uri uri) {
        // A file Uri is wrapped as is, without copying. A content Uri is copied into the external
        // cache dir. Any other scheme returns null, and so does a failed copy.
        if (uri == null) return null;
        File file = null;
        if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
            file = new File(uri.getPath());
        } else if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver contentResolver = ShowSelfApp.getContext().getContentResolver();
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            // The random part lies between 1000 and 2000. It is added to the timestamp as a
            // number, not joined to it as text, so the name is one integer plus an extension taken
            // from the Uri's MIME type.
            long random = Math.round((1.0 + Math.random()) * 1000.0);
            String fileName = System.currentTimeMillis() + random + "." + mimeTypeMap.getExtensionFromMimeType(contentResolver.getType(uri));
            InputStream is = null;
            File copiedFile;
            FileOutputStream fileOutputStream = null;
            try {
                is = contentResolver.openInputStream(uri);
                copiedFile = new File(ShowSelfApp.getContext().getExternalCacheDir().getAbsolutePath(), fileName);
                fileOutputStream = new FileOutputStream(copiedFile);
                // android.os.FileUtils.copy only exists from Q on, which matches the only caller
                // branch shown.
                FileUtils.copy(is, fileOutputStream);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    if (fileOutputStream != null) fileOutputStream.close();
                    if (is != null) is.close();
                } catch (Exception ignored) {
                }
                return null;
            }
            // 复制已完成，关闭流失败时仍返回复制出的文件
            try {
                fileOutputStream.close();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            file = copiedFile;
        }
        return file;
    }

    //保存图片到私有目录
    public static File saveBitmapToPrivateFile(Bitmap bitmap) {
        File pictureFile = new File(MYConstants.PARENT_PATH, System.currentTimeMillis() + ".jpg");
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(pictureFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
            fileOutputStream.close();
            bitmap.recycle();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return pictureFile;
    }

    /**
     * 创建裁剪后文件目录，根据不同的SDK使用不同的文件目录
     *
     * @param activity 上下文，这里用于获取应用外部文件目录
     * @return 文件，
     */
    public static File getCropPicturePath(Activity activity) {
        CropFileName = System.currentTimeMillis() + "_crop.jpg";
        File cropFile;
        // Above Q, and below Q, the public Pictures folder is used. Exactly Q uses the app's own
        // external Pictures folder. Only the File is built here; no directory is created.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            cropFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + CropFileName);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            cropFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), CropFileName);
        } else {
            cropFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), CropFileName);
        }
        CropFilePath = cropFile.getAbsolutePath();
        return cropFile;
    }

    /**
     * 创建拍照的文件
     *
     * @param activity 上下文
     * @return 返回拍照保存的文件
     */
    public static File getCameraPicturePath(Activity activity) {
        String fileNameCamera = System.currentTimeMillis() + "_camera.jpg";
        // Uses the app's own external DCIM folder, which is named after the current millisecond
        // and the suffix "_camera.jpg".
        File cameraFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DCIM), fileNameCamera);
        CameraFileName = cameraFile.getAbsolutePath();
        return cameraFile;
    }
}
