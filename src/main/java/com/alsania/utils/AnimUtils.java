/*
 * Fetches a zipped pack of animation resources by URL, unpacks it into the app cache and reports
 * the paths of its files to a callback as a JSONObject. Each URL maps to a directory named by its
 * MD5 under SAVEPAYH. checkAnimUrl reports at once when that directory exists; otherwise it starts
 * one DownLoadTask per URL and parks later requesters in waiting. The task downloads to a temp
 * file, renames it to an .res archive, extracts it and deletes the archive in the background.
 * Then, on the main thread, it clears the in-flight entry and runs getNames for the instance that
 * started it and for each parked one.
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
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;

public class AnimUtils {
    private static final String VAP_END = ".mp4";
    private static final String SVGA_END = ".svga";

    private static final String JSON_END = ".ExportJson";
    private static final String MP3_END = ".mp3";
    private static final String FILE_END_UI = "uilabel";

    private static final String C3B_END = ".c3b";
    private static final String ATLAS_END = ".atlas";
    private static final String JSON1_END = ".json";
    private static final String PNG_END = ".png";
    private static final String PLIST_END = ".plist";


    private String mUrl;
    private GetNamesCallBack mCallBack;
    private int playTimes;//播放次数
    private String animationType;
    private int roomid;

    /**
     * This is the cache root; a URL hashing to abc gives the temp file abctemp.restemp, the
     * archive abc.res and the directory abc.
     */
    public static final String SAVEPAYH = ShowSelfApp.getInstance().getCacheDir().getAbsolutePath() + File.separator + "animres";

    /**
     * Holds the URLs that have a download in progress; an entry is added in checkAnimUrl and
     * removed in onPostExecute whatever the outcome, so a failed URL can be requested again later.
     */
    private static ArrayList<String> urls = new ArrayList<String>();
    // Instances that asked for a URL while it was downloading; that download's onPostExecute
    // takes out those for its URL and calls their getNames.
    private static ArrayList<AnimUtils> waiting = new ArrayList<AnimUtils>();
    private HashMap<String, Object> hashMap;//额外字段

    public interface GetNamesCallBack {
        void names(JSONObject jsonObject, int playTimes);
    }

    public AnimUtils(String url, GetNamesCallBack callBack, int playTimes, String animationType, int roomid,
                     HashMap<String, Object> hashMap) {
        File file = new File(SAVEPAYH);

        if (!file.exists()) {
            file.mkdirs();
        }

        this.mUrl = url;
        this.mCallBack = callBack;
        this.playTimes = playTimes;
        this.animationType = animationType;
        this.roomid = roomid;
        this.hashMap = hashMap;
    }

    public void checkAnimUrl() {
        String md5 = Md5Encrypt.md5(mUrl);
        File file = new File(SAVEPAYH + File.separator + md5);

        // Only the extracted directory counts as cached; a leftover archive or temp file does not.
        if (!file.exists()) {
            if (!urls.contains(mUrl)) {
                urls.add(mUrl);
                DownLoadTask task = new DownLoadTask();
                task.execute(mUrl);
            } else {
                // Another instance already owns this URL's download, so no second task is started.
                waiting.add(this);
            }
        } else {
            getNames();
        }
    }

    /**
     * Does nothing when the directory is absent, so after a failed download neither the starter
     * nor its waiters get a callback.
     */
    private void getNames() {
        String md5 = Md5Encrypt.md5(mUrl);
        File file = new File(SAVEPAYH + File.separator + md5);

        String animationName = null;
        String animationExportJson = null;
        String uiName = null;
        String uiExportJson = null;
        String musicPath = null;
        String c3PBPath = null;
        String spineAtlas = null;
        String jsonPath = null;

        String svga = null;
        String vap = null;

        if (file != null && file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            // When several files match one kind, the last one in listFiles order wins, and that
            // order is not defined.
            for (File file1 : files) {
                if (file1.isDirectory()) {
                    if (file1.getName().equalsIgnoreCase("music")) {
                        File[] files1 = file1.listFiles();
                        for (File file2 : files1) {
                            if (file2.getName().endsWith(MP3_END)) {
                                musicPath = file2.getAbsolutePath();
                            }
                        }
                    } else if (file1.getName().equals(FILE_END_UI)) {
                        File[] files1 = file1.listFiles();
                        for (File file2 : files1) {
                            long length = file2.length();
                            // Empty files are skipped here and at the top level, so a zero-byte
                            // entry never becomes a reported path.
                            if (length > 0 && file2.getName().endsWith(JSON_END)) {
                                uiName = file2.getName();
                                uiExportJson = file2.getAbsolutePath();
                            }
                        }
                    }
                } else {
                    if (file1.length() > 0) {
                        // Suffix checks are case-sensitive, which keeps .ExportJson and .json
                        // apart; animation_name drops the extension, e.g. gift.ExportJson gives
                        // gift, while ui_name keeps it.
                        if (file1.getName().endsWith(JSON_END)) {
                            animationName = file1.getName();
                            animationExportJson = file1.getAbsolutePath();
                            animationName = animationName.substring(0, animationName.lastIndexOf("."));
                        } else if (file1.getName().endsWith(C3B_END)) {
                            c3PBPath = file1.getAbsolutePath();
                        } else if (file1.getName().endsWith(ATLAS_END)) {
                            spineAtlas = file1.getAbsolutePath();
                        } else if (file1.getName().endsWith(JSON1_END)) {
                            jsonPath = file1.getAbsolutePath();
                        } else if (file1.getName().endsWith(SVGA_END)) {
                            svga = file1.getAbsolutePath();
                        } else if (file1.getName().endsWith(VAP_END)) {
                            vap = file1.getAbsolutePath();
                        }
                    }
                }
            }
            JSONObject object = new JSONObject();
            try {
                // Android's JSONObject.put removes the key when the value is null, so any resource
                // kind not found is left out of the object.
                object.put("animation_exportJson", animationExportJson);
                object.put("animation_name", animationName);
                object.put("ui_name", uiName);
                object.put("ui_exportJson", uiExportJson);
                object.put("music_path", musicPath);
                object.put("c3b_path", c3PBPath);
                object.put("spine_atlas", spineAtlas);
                object.put("json", jsonPath);        //Spine动画
                object.put("animationType", animationType);
                object.put("roomid", roomid);

                if (!TextUtils.isEmpty(svga)) {
                    object.put("svga", svga);
                }
                if (!TextUtils.isEmpty(vap)) {
                    object.put("vap", vap);
                }
                // Extra fields are added last, so a key such as roomid in hashMap overrides the
                // value set above.
                if (hashMap != null && hashMap.size() > 0) {
                    for (Map.Entry<String, Object> entry : hashMap.entrySet()) {
                        object.put(entry.getKey(), entry.getValue());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs on the thread that called getNames: the caller of checkAnimUrl when the pack is
            // cached, or the main thread through onPostExecute.
            mCallBack.names(object, playTimes);
        }
    }

    /**
     * 清除礼物动画资源目录下的文件
     */
    public static void clearAnimRes() {
        File file = new File(SAVEPAYH);

        FileUtils.deleteDirWihtFile(file, false);
    }

    private class DownLoadTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String url = params[0];
            try {
                URL mUrls = new URL(url);
                HttpURLConnection mConnection = (HttpURLConnection) mUrls.openConnection();
                mConnection.setDoInput(true);
                mConnection.setConnectTimeout(10 * 1000);
                mConnection.setReadTimeout(20 * 1000);
                mConnection.connect();
                InputStream in = mConnection.getInputStream();
                File file = new File(SAVEPAYH + File.separator + Md5Encrypt.md5(url) + "temp.restemp");

                // Deleted first so that a stale temp file from an earlier run cannot pass the
                // length check below.
                if (file.exists()) {
                    file.delete();
                }
                StreamUtil.saveStreamToFile(in, file);
                // A missing or empty download is left as it is, so nothing is extracted and no
                // directory appears.
                if (file.exists() && file.length() > 0) {

                    File realFile = new File(SAVEPAYH + File.separator + Md5Encrypt.md5(mUrl) + ".res");
                    if (realFile.exists()) {
                        realFile.delete();
                    }
                    file.renameTo(realFile);
                    file.delete();
                    unZip(realFile);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The URL is returned even after an exception, so onPostExecute always releases the
            // in-flight entry.
            return url;
        }

        @Override
        protected void onPostExecute(String s) {
            urls.remove(s);
            // Matching waiters are gathered into a separate list before removal, because removing
            // from waiting while iterating over it would throw ConcurrentModificationException.
            ArrayList<AnimUtils> waiters = new ArrayList<AnimUtils>();
            for (AnimUtils one : waiting) {
                if (TextUtils.equals(one.mUrl, s)) {
                    waiters.add(one);
                }
            }
            waiting.removeAll(waiters);
            getNames();
            for (AnimUtils one : waiters) {
                one.getNames();
            }
        }
    }

    private void unZip(File file) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(file);
            Enumeration enu = zipFile.entries();
            // Strips the .res suffix, so abc.res extracts into the directory abc that checkAnimUrl
            // looks for.
            String path = file.getAbsolutePath().substring(0, file.getAbsolutePath().lastIndexOf("."));

            File copyFile = new File(path);
            copyFile.mkdirs();
            while (enu.hasMoreElements()) {
                ZipEntry zipElement = (ZipEntry) enu.nextElement();
                if (zipElement.isDirectory()) {
                    String str = path + File.separator + zipElement.getName();
                    File temp = new File(str);
                    // Entries whose canonical path falls outside the target directory, such as
                    // ../x resolving to a sibling of abc, are skipped and not written.
                    if (!isInsideDir(copyFile, temp)) {
                        continue;
                    }
                    temp.mkdir();
                } else {
                    File realWriteFile = new File(copyFile, zipElement.getName());
                    if (!isInsideDir(copyFile, realWriteFile)) {
                        continue;
                    }
                    InputStream read = zipFile.getInputStream(zipElement);
                    if (realWriteFile.exists()) {
                        realWriteFile.delete();
                    }
                    // A false return is turned into an exception, so the catch below handles it
                    // like any other extraction failure.
                    if (!StreamUtil.saveStreamToFile(read, realWriteFile)) {
                        throw new IOException("unzip failed: " + zipElement.getName());
                    }
                }
            }
            zipFile.close();
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure, the extraction directory is passed to FileUtils.deleteDirWihtFile,
            // the same helper clearAnimRes uses on the root.
            FileUtils.deleteDirWihtFile(new File(file.getAbsolutePath().substring(0, file.getAbsolutePath().lastIndexOf("."))));
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException ignored) {
                }
            }
        }
        // The archive is deleted whether or not extraction succeeded; only the extracted directory
        // is kept.
        file.delete();
    }

    private static boolean isInsideDir(File dir, File target) throws IOException {
        // The trailing separator stops a sibling such as abc2 from matching a base of abc.
        String base = dir.getCanonicalPath() + File.separator;
        return target.getCanonicalPath().startsWith(base);
    }
}
