/*
 * Downloads a zip of four "fly" background images for a URL, unpacks it into a cache folder named
 * by the URL's MD5, and reports the four file paths to a callback as JSON. checkUrl is the entry
 * point. It goes straight to getNames if the folder already exists and is not being downloaded,
 * and otherwise starts an AsyncTask that downloads, renames, unzips and then calls getNames on the
 * main thread. A static list shared by all instances holds URLs being downloaded, so the same URL
 * is not fetched twice at once; an instance that asks for a URL already being downloaded waits in
 * a second static list and runs checkUrl again once that download ends. If a set is incomplete,
 * getNames downloads again, up to three times per instance.
 */
package com.alsania.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alsania.ui.ShowSelfApp;
import com.alsania.show.utils.download.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public class FlybgZipUtils {

    private static final String SAVEPAYH = ShowSelfApp.getInstance().getCacheDir().getAbsolutePath() + File.separator +
            "flybgres";

    /**
     * URLs whose download is in progress. They are added before each task is started and removed in
     * onPostExecute.
     */
    private static ArrayList<String> urls = new ArrayList<String>();
    /**
     * Instances that asked for a URL while it was being downloaded, guarded by urls. The task's
     * onPostExecute takes out those for its URL and calls their checkUrl.
     */
    private static ArrayList<FlybgZipUtils> waiting = new ArrayList<FlybgZipUtils>();
    private String mUrl;

    private static final String FLY_BG1 = "fly_bg1";
    private static final String FLY_BG2 = "fly_bg2";
    private static final String FLY_BG3 = "fly_bg3";
    private static final String FLY_BG4 = "fly_bg4";

    private GetNamesCallBack mCallBack;

    public interface GetNamesCallBack {
        void names(JSONObject object);
    }

    public FlybgZipUtils(String url, GetNamesCallBack callback) {
        File file = new File(SAVEPAYH);
        if (!file.exists()) {
            file.mkdirs();
        }
        mUrl = url;
        mCallBack = callback;
    }

    public void checkUrl() {
        String encodeUrl = Md5Encrypt.md5(mUrl);
        File flyFile = new File(SAVEPAYH + File.separator + encodeUrl);
        boolean loading;
        synchronized (urls) {
            loading = urls.contains(mUrl);
        }
        if (flyFile.exists() && !loading) {
            getNames();
        } else {
            // If another instance is already downloading this URL, this instance starts nothing
            // and waits for that download to end.
            synchronized (urls) {
                if (!urls.contains(mUrl)) {
                    urls.add(mUrl);
                    new DownLoadTask().execute(mUrl);
                } else {
                    waiting.add(this);
                }
            }
        }
    }

    /**
     * Counts only the re-downloads started by getNames, so one instance downloads at most four
     * times in total.
     */
    private int mRetryCount = 0;

    private class DownLoadTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String url = params[0];
            try {
                URL mURL = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) mURL.openConnection();
                conn.setDoInput(true);
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                conn.connect();
                InputStream input = conn.getInputStream();
                String tempMd5 = Md5Encrypt.md5(url);
                // The download goes to a temp name first, so a partial file never carries the .res
                // name.
                File file = new File(SAVEPAYH + File.separator + tempMd5 + "temp.restemp");
                if (file.exists()) {
                    file.delete();
                }
                StreamUtil.saveStreamToFile(input, file);
                if (file.exists() && file.length() > 0) {
                    // After the rename to "<md5>.res", unZip extracts into the sibling folder
                    // "<md5>", which is the folder checkUrl and getNames look for.
                    File newFile = new File(SAVEPAYH + File.separator + Md5Encrypt.md5(mUrl) + ".res");
                    if (newFile.exists()) {
                        newFile.delete();
                    }
                    file.renameTo(newFile);
                    file.delete();
                    unZip(newFile);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The url is returned even after a failure, so onPostExecute always clears it from the
            // list and calls getNames.
            return url;
        }

        @Override
        protected void onPostExecute(String result) {
            ArrayList<FlybgZipUtils> waiters = new ArrayList<FlybgZipUtils>();
            synchronized (urls) {
                urls.remove(result);
                for (FlybgZipUtils one : waiting) {
                    if (TextUtils.equals(one.mUrl, result)) {
                        waiters.add(one);
                    }
                }
                waiting.removeAll(waiters);
            }
            getNames();
            // The waiters go through checkUrl, so they wait again if getNames has just started a
            // retry of the same URL.
            for (FlybgZipUtils one : waiters) {
                one.checkUrl();
            }
        }
    }

    private void getNames() {
        String encodeUrl = Md5Encrypt.md5(mUrl);
        File flyFile = new File(SAVEPAYH + File.separator + encodeUrl);
        // If the folder is absent, for example because the download or unzip failed, the callback
        // gets null and no retry is started.
        if (flyFile.exists() && flyFile.isDirectory()) {
            File[] fileList = flyFile.listFiles();
            String bg1Path = null;
            String bg2Path = null;
            String bg3Path = null;
            String bg4Path = null;
            // Each non-empty file fills the first slot whose tag appears in its name. A later
            // match for the same tag replaces the earlier one.
            for (File file : fileList) {
                if (file.length() > 0) {
                    String name = file.getName();
                    if (name.contains(FLY_BG1)) {
                        bg1Path = file.getAbsolutePath();
                    } else if (name.contains(FLY_BG2)) {
                        bg2Path = file.getAbsolutePath();
                    } else if (name.contains(FLY_BG3)) {
                        bg3Path = file.getAbsolutePath();
                    } else if (name.contains(FLY_BG4)) {
                        bg4Path = file.getAbsolutePath();
                    }
                }
            }
            if (TextUtils.isEmpty(bg1Path) || TextUtils.isEmpty(bg2Path) ||
                    TextUtils.isEmpty(bg3Path) || TextUtils.isEmpty(bg4Path)) {
                // 资源不完整时重新下载，最多重试3次
                if (mRetryCount < 3) {
                    mRetryCount++;
                    synchronized (urls) {
                        urls.add(mUrl);
                    }
                    new DownLoadTask().execute(mUrl);
                } else {
                    mCallBack.names(null);
                }
                // The callback is not called while a retry runs. Once the three retries are used
                // up, an incomplete set gives the callback null.
                return;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("flyBg1", bg1Path);
                jsonObject.put("flyBg2", bg2Path);
                jsonObject.put("flyBg3", bg3Path);
                jsonObject.put("flyBg4", bg4Path);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mCallBack.names(jsonObject);
        } else {
            mCallBack.names(null);
        }
    }

    /**
     * Removes the children of the cache folder, recursing into the extracted folders.
     */
    public static void clearFlyBgRes() {
        File file = new File(SAVEPAYH);
        FileUtils.deleteDirWihtFile(file, false);
    }

    private void unZip(File zipFile) {
        ZipFile zip = null;
        try {
            zip = new ZipFile(zipFile);
            @SuppressWarnings("unchecked")
            Enumeration<ZipEntry> zipList = (Enumeration<ZipEntry>) zip.entries();
            // The target folder is the zip path with everything from the last '.' removed.
            String parentPath = zipFile.getAbsolutePath().substring(0,
                    zipFile.getAbsolutePath().lastIndexOf("."));
            File parentFile = new File(parentPath);
            parentFile.mkdirs();
            while (zipList.hasMoreElements()) {
                ZipEntry entry = zipList.nextElement();
                if (entry.isDirectory()) {
                    String fullPath = parentPath + File.separator + entry.getName();
                    File file = new File(fullPath);
                    // Entries whose resolved path falls outside the target folder, such as names
                    // with "../", are skipped.
                    if (!isInsideDir(parentFile, file)) {
                        continue;
                    }
                    file.mkdir();
                } else {
                    File file = new File(parentFile, entry.getName());
                    if (!isInsideDir(parentFile, file)) {
                        continue;
                    }
                    InputStream input = zip.getInputStream(entry);
                    if (file.exists()) {
                        file.delete();
                    }
                    StreamUtil.saveStreamToFile(input, file);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The zip is deleted even when extraction failed, so a retry has to download it again.
        zipFile.delete();
    }

    private static boolean isInsideDir(File dir, File file) throws IOException {
        // The separator is appended so that a sibling such as "/x/abc2" does not count as inside
        // "/x/abc".
        String dirPath = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(dirPath);
    }

}
