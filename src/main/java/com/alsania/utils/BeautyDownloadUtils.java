/*
 * Downloads a beauty prop file once per URL to mFilePath/mFileName+mExtension, and reports
 * progress and then the finished path through GetFileCallBack. checkUrl reports an existing file
 * at once. Otherwise it starts a DownLoadTask, unless the static urls list shows that URL is
 * already being fetched, in which case this instance gets no callback. The stream goes to a .tmp
 * file that is renamed to the target only after a complete read.
 */
package com.alsania.utils;

import android.os.AsyncTask;

import com.alsania.net.http.HttpStreamResponse;
import com.alsania.resource.RequestManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/*
 * 美颜道具素材下载
 */

public class BeautyDownloadUtils {
    /**
     * Shared by all instances and guarded by synchronizing on the list itself in both checkUrl and
     * onPostExecute.
     */
    private static ArrayList<String> urls = new ArrayList<String>();
    private int mCurrentLength;
    private long mTotalLength;
    private String mUrl;
    private String mFileName;
    private String mExtension;
    private String mFilePath;

    private GetFileCallBack mCallBack;

    public interface GetFileCallBack {
        void filePath(String filepath);

        void updataProgress(long totalLength, int currentLength);
    }

    public BeautyDownloadUtils(String url, String extension, String fileName, String filePath, GetFileCallBack callBack) {
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        this.mUrl = url;
        this.mCallBack = callBack;
        this.mExtension = extension;
        this.mFileName = fileName;
        this.mFilePath = filePath;
    }

    public void checkUrl() {
        // The counters are reset so that progress starts from zero each time the same instance
        // checks again.
        mTotalLength = 0;
        mCurrentLength = 0;
        File file = new File(mFilePath + File.separator + mFileName + mExtension);
        if (!file.exists()) {
            synchronized (urls) {
                if (!urls.contains(mUrl)) {
                    urls.add(mUrl);
                    DownLoadTask task = new DownLoadTask();
                    task.execute(mUrl);
                }
            }
        } else {
            getFilePath();
        }
    }

    private void getFilePath() {
        String filePath = mFilePath + File.separator + mFileName + mExtension;
        mCallBack.filePath(filePath);
    }

    private class DownLoadTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String url = params[0];
            RequestManager.downloadBeautyProps(url, 20, new HttpStreamResponse() {

                @Override
                public void onStreamResponse(boolean success, long length, InputStream stream) {
                    if (success) {
                        mTotalLength = length;
                        File file = new File(mFilePath + File.separator + mFileName + mExtension);
                        saveStreamToFile(stream, file);
                    }
                }
            });
            return url;
        }

        @Override
        protected void onPostExecute(String s) {
            synchronized (urls) {
                urls.remove(s);
            }
            // Reports only when the file exists, so a failed download ends without a callback and
            // the URL is free for a later checkUrl.
            if (new File(mFilePath + File.separator + mFileName + mExtension).exists()) {
                getFilePath();
            }
        }
    }

    private void saveStreamToFile(InputStream stream, File file) {
        File tmpFile = new File(file.getPath() + ".tmp");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(tmpFile);
            byte[] buffer = new byte[1024];
            int length = -1;
            while ((length = stream.read(buffer)) != -1) {
                out.write(buffer, 0, length);
                mCurrentLength += length;
                // Called once per read with the running total; e.g. a 2500-byte stream read in
                // 1024-byte chunks reports 1024, 2048 and 2500 against mTotalLength.
                mCallBack.updataProgress(mTotalLength, mCurrentLength);
            }
            out.close();
            out = null;
            stream.close();
            // Renaming only after the whole stream is read keeps a partial download from appearing
            // under the final name that checkUrl tests.
            tmpFile.renameTo(file);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(out);
            closeQuietly(stream);
            // After a successful rename the .tmp file no longer exists; after a failure this
            // removes the partial file.
            tmpFile.delete();
        }
    }

    /**
     * Ignores null, which is why out is set to null after a normal close: the finally block then
     * skips it.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
