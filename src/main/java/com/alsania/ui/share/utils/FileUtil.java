/*
 * File helpers for sharing: a local picture is scaled down to a temporary jpg before a share SDK
 * gets it.
 */
package com.alsania.ui.share.utils;

import java.io.File;

public class FileUtil {

    /**
     * @return 压缩后的临时文件路径，压缩失败时原路径
     */
    public static String compressFileForPath(String path) {
        File file = com.alsania.utils.FileUtil.compressImageFile(path, -1);
        return file.exists() && file.length() > 0 ? file.getPath() : path;
    }
}
