/*
 * Builds the path of a downloaded update apk under an "update" folder in the app's external cache
 * directory (or the internal cache directory when external storage is unavailable), creating the
 * folder if needed. It stores the file in the shared static mFile, so
 * createFile must run before mFile is read.
 */
package com.alsania.show.utils;

import com.alsania.ui.ShowSelfApp;

import java.io.File;

/**
 * function:升级相关类.
 */

public class UpdateFileUtils {
    /**
     * 下载升级文件类
     */
    public static File mFile;

    public static void createFile(){
        File cacheDir = ShowSelfApp.getContext().getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = ShowSelfApp.getContext().getCacheDir();
        }
        File file = new File(cacheDir.getAbsolutePath() +"/update");
        if (!file.exists()) {
            file.mkdirs();
        }
        mFile = new File(file, "elbedex.apk");
    }
}
