/*
 * Fetches a zip of background frames for one super fly-screen type and turns the extracted images
 * into Bitmaps. The constructor resolves the type's URL, deletes the cached folder of a previous
 * URL for that type, and makes sure the cache root exists. getBitmapList either decodes the folder
 * named by the URL's MD5 at once or, when that folder is absent, starts an AsyncTask; while a task
 * for the same URL is running, the instance instead waits for that task. The task downloads to a
 * temp file, renames it to a .res archive, unzips it into that folder and deletes the archive.
 * The result reaches the listener from setDownloadedListener, on the caller's thread or on the
 * main thread after a download.
 */
package com.alsania.show.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.alsania.resource.ResourceManager;
import com.alsania.show.utils.download.utils.FileUtils;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.Md5Encrypt;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SuperFlyScreenDownloadUtil {
    /**
     * Null until the first folder read; each read replaces it with a fresh list.
     */
    private ArrayList<Bitmap> mBgBitmapList;
    /**
     * Cache root under the app's cache directory. It is computed once when the class loads, so
     * ShowSelfApp's instance must already exist by then.
     */
    private static final String SAVE_PATH = ShowSelfApp.getInstance().getCacheDir().getAbsolutePath() + File.separator
            + "superScreenMsg";
    /**
     * URLs currently downloading, shared by all instances. Entries are added in the background
     * task and removed in onPostExecute.
     */
    private static ArrayList<String> mUrlList = new ArrayList<>();
    /**
     * Instances that asked for a URL while it was downloading. The task's onPostExecute takes out
     * those for its URL and has each read the folder and call its listener.
     */
    private static ArrayList<SuperFlyScreenDownloadUtil> mWaitingList = new ArrayList<>();
    private FileDownloadedListener mCallBack;
    private String mUrl;

    public void setDownloadedListener(FileDownloadedListener listener) {
        this.mCallBack = listener;
    }

    public SuperFlyScreenDownloadUtil(String type) {
        String url = ResourceManager.getConstantsString(type);
        // When the type's URL differs from the one saved for it, the old URL's folder is deleted
        // and the new URL is saved, so a changed resource maps to a new MD5 folder and is
        // downloaded afresh.
        if (!url.equals(SharePrenceUtil.getSuperFlyMsgUrl(type))) {//url发生变化，删除以前的文件
            deleteFolder(SharePrenceUtil.getSuperFlyMsgUrl(type));
            SharePrenceUtil.saveSuperFlyMsgUrl(type, url);
        }
        File file = new File(SAVE_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        mUrl = url;
    }

    public void getBitmapList() {
        // The folder name is the MD5 of the URL, the same name unZip produces by stripping ".res"
        // from the archive path.
        String folderName = Md5Encrypt.md5(mUrl);
        File fileFolder = new File(SAVE_PATH + File.separator + folderName);
        if (!fileFolder.exists()) {
            // While a task for the same URL is running, this instance waits for that task to end.
            if (!mUrlList.contains(mUrl)) {
                new DownLoadTask().execute(mUrl);
            } else {
                mWaitingList.add(this);
            }
        } else {
            //文件夹已存在，直接转为bitmap列表
            getBitmapsFromFolder();
        }
    }

    private void getBitmapsFromFolder() {
        String folderName = Md5Encrypt.md5(mUrl);
        File fileFolder = new File(SAVE_PATH + File.separator + folderName);
        // Only the folder's direct children are read, empty files are skipped, and the order is
        // whatever listFiles returns, which Java does not guarantee to be sorted.
        if (fileFolder.exists() && fileFolder.isDirectory()) {//文件夹存在
            mBgBitmapList = new ArrayList<>();
            File[] engText = fileFolder.listFiles();
            for (File file : engText) {
                if (file.length() > 0) {
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(file);
                        Bitmap bitmap = BitmapFactory.decodeStream(fis);
                        mBgBitmapList.add(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (fis != null) {
                            try {
                                fis.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        // When the folder is missing, the listener gets the previous list, or null if no folder
        // was ever read.
        if (mCallBack != null) {
            mCallBack.onResult(mBgBitmapList);
        }
    }

    /**
     * 将下载的资源包解压到同名文件夹，解压后删除资源包
     *
     * @param resFile
     */
    private void unZip(File resFile) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(resFile);
            Enumeration enumeration = zipFile.entries();
            // Strips the extension, so "<SAVE_PATH>/<md5>.res" extracts into "<SAVE_PATH>/<md5>",
            // the folder getBitmapList looks for.
            String folderPath = resFile.getAbsolutePath().substring(0, resFile.getAbsolutePath().lastIndexOf("."));
            File file = new File(folderPath);
            file.mkdirs();
            //循环对压缩包里的每一个文件进行解压
            while (enumeration.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry) enumeration.nextElement();
                InputStream inputStream = null;
                if (zipEntry.isDirectory()) {
                    String dirPath = folderPath + File.separator + zipEntry.getName();
                    File fdir = new File(dirPath);
                    fdir.mkdir();
                } else {
                    //读取压缩包中的文件流
                    inputStream = zipFile.getInputStream(zipEntry);
                    //将文件流保存到新的文件中
                    String fileName = zipEntry.getName();
                    File newFile = new File(file, fileName);
                    //跳过解压目标不在文件夹内的条目
                    if (!newFile.getCanonicalPath().startsWith(file.getCanonicalPath() + File.separator)) {
                        inputStream.close();
                        continue;
                    }
                    if (newFile.exists()) {
                        newFile.delete();
                    }
                    if (!StreamUtil.saveStreamToFile(inputStream, newFile)) {
                        throw new IOException("unzip failed: " + zipEntry.getName());
                    }
                }
            }
            zipFile.close();
        } catch (Exception e) {
            e.printStackTrace();
            FileUtils.deleteDirWihtFile(new File(resFile.getAbsolutePath().substring(0, resFile.getAbsolutePath().lastIndexOf("."))));
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The archive is deleted whether or not extraction succeeded.
        resFile.delete();
    }

    /**
     * 删除对应文件夹下的所有文件
     *
     * @param url
     */
    public static void deleteFolder(String url) {
        // Deletes the folder for the URL's MD5 together with everything inside it.
        String folderName = Md5Encrypt.md5(url);
        File file = new File(SAVE_PATH + File.separator + folderName);
        FileUtils.deleteDirWihtFile(file);
    }

    public static void clearFiles() {
        File file = new File(SAVE_PATH);
        FileUtils.deleteDirWihtFile(file, false);
    }

    private class DownLoadTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread. The URL is marked as downloading first, and both the
            // connect and read timeouts are 5 s.
            String path = params[0];
            mUrlList.add(path);
            try {
                URL Url = new URL(path);
                HttpURLConnection conn = (HttpURLConnection) Url
                        .openConnection();
                conn.setDoInput(true);
                conn.setConnectTimeout(5 * 1000);
                conn.setReadTimeout(5 * 1000);
                conn.connect();

                InputStream inputStream = conn.getInputStream();
                // Downloading under a temp name keeps an unfinished file from being taken for the
                // archive. Only a non-empty temp file is renamed to "<md5>.res" and unzipped; path
                // equals mUrl here because getBitmapList passes mUrl.
                File resTempFile = new File(SAVE_PATH + File.separator + Md5Encrypt.md5(path) + "temp.restemp");
                if (resTempFile.exists()) {
                    resTempFile.delete();
                }
                StreamUtil.saveStreamToFile(inputStream, resTempFile);
                if (resTempFile.exists() && resTempFile.length() > 0) {
                    File resFile = new File(SAVE_PATH + File.separator + Md5Encrypt.md5(mUrl) +".res");
                    if (resFile.exists()) {
                        resFile.delete();
                    }
                    resTempFile.renameTo(resFile);
                    resTempFile.delete();
                    unZip(resFile);
                }
            } catch (Exception e) {
                // Network and file errors are only logged. The path is still returned so that
                // onPostExecute clears the downloading mark.
                e.printStackTrace();
            }
            return path;
        }

        @Override
        protected void onPostExecute(String path) {
            // Runs on the main thread: it frees the URL for future downloads, then decodes the
            // extracted folder, if any, and delivers the result, and so does each instance that
            // waited for this URL.
            mUrlList.remove(path);
            ArrayList<SuperFlyScreenDownloadUtil> waiters = new ArrayList<>();
            for (SuperFlyScreenDownloadUtil one : mWaitingList) {
                if (path.equals(one.mUrl)) {
                    waiters.add(one);
                }
            }
            mWaitingList.removeAll(waiters);
            getBitmapsFromFolder();
            for (SuperFlyScreenDownloadUtil one : waiters) {
                one.getBitmapsFromFolder();
            }
        }
    }

    public interface FileDownloadedListener{
        void onResult(ArrayList<Bitmap> bitmapList);
    }


}
