/*
 * File helpers for the preload downloader. They append an input stream to a file, with throttled
 * progress reports through EventBus or a listener, and delete the partial file on failure. unZip
 * extracts an archive into a sibling directory named after it, rejecting entries that resolve
 * outside that directory, and always deletes the archive. The remaining methods map a
 * PreLoadResourceInfo to its local path (MD5 of the URL for animations, the zip's base name for
 * games), build game version strings, and create or recursively delete directories.
 */
package com.alsania.show.utils.download.utils;

import android.text.TextUtils;

import com.netease.LDNetDiagnoService.DeviceUtils;
import com.alsania.show.event.DownloadProgressEvent;
import com.alsania.show.utils.download.bean.PreLoadResourceInfo;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.activity.UpdateAppActivity;
import com.alsania.utils.AnimUtils;
import com.alsania.utils.Md5Encrypt;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.greenrobot.eventbus.EventBus;

public class FileUtils {

    /**
     * Returns the exception instead of throwing it, and null on success. Progress is scaled into
     * [startPro, totalPro]: with total=1000, startPro=0, totalPro=100, 250 bytes read gives 25. An
     * event is posted when more than 100 ms have passed or the value jumped by more than 8.
     */
    public static Exception saveStreamToFileNew(InputStream inputStream, File desFile, boolean needProgress, String resId, long total, int startPro, int totalPro) {
        Exception exception = null;
        int len = -1;
        OutputStream outputStream = null;
        try {
            // Opens in append mode, so callers delete any existing file first or the new bytes
            // would follow the old ones.
            outputStream = new BufferedOutputStream(new FileOutputStream(desFile, true), 524288);
            byte[] buf = new byte[524288];
            long curlen = 0;
            long time = System.currentTimeMillis();
            int curProgress = startPro;
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
                outputStream.flush();
                if (needProgress) {
                    curlen += len;
                    // total is used only when needProgress is true. unZip passes 0 with
                    // needProgress false, so this division never runs there.
                    int newProgress = (int) (curlen * 1.0f / total * (totalPro - startPro) + startPro);
                    long temp = System.currentTimeMillis();
                    if (temp - time > 100 || newProgress - curProgress > 8) {
                        time = temp;
                        EventBus.getDefault().post(new DownloadProgressEvent(0, resId, newProgress));
                        curProgress = newProgress;
                    }
                }
            }
        } catch (Exception e) {
            exception = e;
            // The partial file is removed on any failure, so callers that check existence and
            // length see no file.
            if (desFile.exists()) {
                desFile.delete();
            }
        } finally {
            try {
                inputStream.close();
            } catch (IOException r) {
                r.printStackTrace();
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException r) {
                    r.printStackTrace();
                }
            }
        }
        return exception;
    }

    /**
     * The same copy loop, reporting 0–100 to progressListener. It always reports when 100 is
     * reached. Exceptions are swallowed after the partial file is deleted, so the caller gets no
     * error signal.
     */
    public static void saveStreamToFile(InputStream inputStream, File desFile, long total, UpdateAppActivity.DownloadProgress progressListener) {
        int len = -1;
        OutputStream outputStream = null;
        try {
            outputStream = new BufferedOutputStream(new FileOutputStream(desFile, true), 524288);
            byte[] buf = new byte[524288];
            long curlen = 0;
            long time = System.currentTimeMillis();
            int curProgress = 0;
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
                outputStream.flush();
                curlen += len;
                int newProgress = (int) (curlen * 1.0f / total * 100);
                long temp = System.currentTimeMillis();
                if (temp - time > 100 || newProgress - curProgress > 8 || newProgress == 100) {
                    progressListener.onPublishProgress(newProgress);
                    time = temp;
                    curProgress = newProgress;
                }
            }
        } catch (Exception e) {
            if (desFile.exists()) {
                desFile.delete();
            }
        } finally {
            try {
                inputStream.close();
            } catch (IOException r) {
                r.printStackTrace();
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException r) {
                    r.printStackTrace();
                }
            }
        }
    }

    /**
     * Extraction directory = archive path up to its last dot, e.g. /d/abc.res → /d/abc. clear=true
     * wipes that directory first. Any failure deletes the whole directory and returns the
     * exception. The archive itself is deleted in every case.
     */
    public static Exception unZip(File zipFile, boolean clear, String resId) {
        Exception error = null;
        File unzipFile = null;
        ZipFile zipF = null;
        try {
            zipF = new ZipFile(zipFile);
            Enumeration<? extends ZipEntry> unzipFileEntries = zipF.entries();
            // A path with no dot gives -1 here and substring throws. The catch then receives a
            // null unzipFile, which deleteDirWihtFile ignores.
            String unzipDirPath = zipFile.getAbsolutePath().substring(0, zipFile.getAbsolutePath().lastIndexOf("."));
            unzipFile = new File(unzipDirPath);
            if (clear) {
                FileUtils.deleteDirWihtFile(unzipFile);
            }
            unzipFile.mkdirs();
            while (unzipFileEntries.hasMoreElements()) {
                ZipEntry entry = unzipFileEntries.nextElement();
                if (entry.isDirectory()) {
                    File f = resolveEntryFile(unzipFile, entry.getName());
                    f.mkdir();
                } else {
                    File unzipChildFile = resolveEntryFile(unzipFile, entry.getName());
                    InputStream unzipFileStream = zipF.getInputStream(entry);
                    // An existing file is deleted because saveStreamToFileNew appends.
                    if (unzipChildFile.exists()) {
                        unzipChildFile.delete();
                    }
                    Exception saveError = FileUtils.saveStreamToFileNew(unzipFileStream, unzipChildFile, false, resId, 0, 100, 100);
                    if (saveError != null) {
                        // The per-entry error is rethrown so the catch below removes everything
                        // extracted so far.
                        throw saveError;
                    }
                }
            }
            zipF.close();
        } catch (Exception e) {
            error = e;
            FileUtils.deleteDirWihtFile(unzipFile);
        } finally {
            if (zipF != null) {
                try {
                    zipF.close();
                } catch (IOException r) {
                    r.printStackTrace();
                }
            }
            zipFile.delete();
        }
        return error;
    }

    /**
     * Compares canonical paths, so names like "../x" or symlinked parents that land outside
     * baseDir raise IOException instead of returning a file. baseDir itself is accepted.
     */
    private static File resolveEntryFile(File baseDir, String entryName) throws IOException {
        File target = new File(baseDir, entryName);
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
            throw new IOException("Zip entry is outside of the target dir: " + entryName);
        }
        return target;
    }

    /**
     * Game cache root under the app's private files directory.
     */
    public static final String SAVE_PATH_GAME = ShowSelfApp.getInstance().getFilesDir().getAbsolutePath() + File.separator + "coco.gmLayer.cache";

    /**
     * sourceType 0 maps to animation storage and 1 to game storage. Any other value, a null info
     * or an empty URL gives null.
     */
    public static File getSavingPathFile(PreLoadResourceInfo info) {
        if (info == null || TextUtils.isEmpty(info.url)) {
            return null;
        }
        int type = info.sourceType;
        switch (type) {
            case 0:
                return getAnimationFile(info.url);
            case 1:
                return getGameFile(info.url);
            default:
                return null;
        }
    }

    public static File getAnimationFile(String url) {
        File file = new File(FileUtils.getAnimationPath(url));
        return file;
    }

    public static String getAnimationPath(String url) {
        // The file name is the MD5 of the full URL, so each distinct URL gets its own file.
        String path = AnimUtils.SAVEPAYH + File.separator + Md5Encrypt.md5(url);
        return path;
    }

    public static File getGameFile(String url) {
        File file = new File(FileUtils.getGamePath(url));
        return file;
    }

    public static String getGamePath(String url) {
        String path = SAVE_PATH_GAME + File.separator + FileUtils.getGameFileName(url);
        return path;
    }

    public static String getGameVersion(PreLoadResourceInfo info) {
        // With code "1" the device version is appended: version 3 becomes "3_" plus
        // DeviceUtils.getVersion(...). Any other code gives just "3".
        return "1".equals(info.code) ? info.version + "_" + DeviceUtils.getVersion(ShowSelfApp.getContext()) : String.valueOf(info.version);
    }

    public static String getGameVersion(String code, int version) {
        return "1".equals(code) ? version + "_" + DeviceUtils.getVersion(ShowSelfApp.getContext()) : String.valueOf(version);
    }

    public static String getGameFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Takes the text between the last "/" and the last ".zip": "a/b/game1.zip" gives "game1".
        // The URL must contain ".zip" after its last slash, or substring throws.
        String tempUrl = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf(".zip"));
        return tempUrl;
    }

    /**
     * 删除目录下所有文件,包含目录
     *
     * @param dir
     */
    public static void deleteDirWihtFile(File dir) {
        deleteDirWihtFile(dir, true);
    }

    /**
     * 删除目录下所有文件
     *
     * @param dir
     * @param deleteDir 是否删除目录本身
     */
    public static void deleteDirWihtFile(File dir, boolean deleteDir) {
        // A null, missing or non-directory argument does nothing.
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete(); // 删除所有文件
            else if (file.isDirectory())
                deleteDirWihtFile(file); // 递规的方式删除文件夹
        }
        if (deleteDir)
            dir.delete();// 删除目录本身
    }

    /**
     * Both cache roots must exist before files are written into them; mkdirs also creates missing
     * parents.
     */
    public static void createDir() {
        File dir = new File(AnimUtils.SAVEPAYH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        dir = new File(SAVE_PATH_GAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
