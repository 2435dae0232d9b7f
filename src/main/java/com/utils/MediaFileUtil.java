/*
 * Copies bundled asset trees to disk and empties directories. copyAssets walks the asset tree
 * recursively and uses isAssetsDir to tell folders from files. It recreates each folder under the
 * destination and hands each file to copyToFileOrThrow, which skips files already present.
 */
package com.utils;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MediaFileUtil {
    /**
     * Deletes everything below the directory, but not the directory itself, recursing into each
     * subfolder before removing it. Returns true in every case, including a missing directory.
     */
    public static boolean clearDir(File file) {
        if (!file.exists()) {
            return true;
        }
        File[] tmps = file.listFiles();
        for (File tmp : tmps) {
            if (tmp.isDirectory()) {
                clearDir(tmp);
                tmp.delete();
            } else {
                if (tmp.exists()) {
                    tmp.delete();
                }
            }
        }
        return true;
    }

    public static void copyAssets(AssetManager assets, String assetPath, String dstPath) throws IOException {
        if (isAssetsDir(assets, assetPath)) {
            // The destination mirrors the asset path; for example, assetPath "models/face" with
            // dstPath "/data/x" becomes "/data/x/models/face".
            File file = new File(dstPath + File.separator + assetPath);
            if (!file.exists()) {
                boolean sus = file.mkdirs();
                if (!sus) {
                    throw new IllegalStateException("mkdir failed");
                }
            }
            String assetFiles[] = assets.list(assetPath);
            for (String asset : assetFiles) {
                Log.e("bef_effect_ai", "-- 开始下载文件 " + asset + "     ");
                copyAssets(assets, assetPath + "/" + asset, dstPath);
            }
            Log.e("bef_effect_ai", "-- 下载文件结束 ");
        } else {
            copyToFileOrThrow(assets.open(assetPath), new File(dstPath, assetPath));
        }
    }

    public static boolean isAssetsDir(AssetManager assets, String assetPath) {
        try {
            String[] files = assets.list(assetPath);
            // A path whose listing is empty or fails counts as a file, so only folders with at
            // least one entry are recursed into.
            if (files == null || files.length <= 0) {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static void copyToFileOrThrow(InputStream inAsset, File newFile) throws IOException {
        try {
            // An existing file is never overwritten, so a repeated copy leaves earlier output in
            // place.
            if (newFile.exists()) {
                return;
            }
            File parent = newFile.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            File tmpFile = new File(newFile.getPath() + ".tmp");
            FileOutputStream out = new FileOutputStream(tmpFile);
            try {
                byte[] buf = new byte[1024 * 4];
                int bytesRead;
                // read returns -1 only at end of stream, so a 0-byte read writes nothing and the loop
                // continues.
                while ((bytesRead = inAsset.read(buf)) >= 0) {
                    out.write(buf, 0, bytesRead);
                }
            } finally {
                // Flush and sync run even after a failed read; a sync failure is ignored so that close
                // still happens.
                out.flush();
                try {
                    out.getFD().sync();
                } catch (IOException e) {
                }
                out.close();
            }
            if (!tmpFile.renameTo(newFile)) {
                throw new IOException("rename failed");
            }
        } finally {
            inAsset.close();
        }
    }
}
