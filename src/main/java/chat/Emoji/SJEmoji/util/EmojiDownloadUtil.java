/*
 * Downloads one emoji file in the background and merges concurrent requests for the same URL. A
 * static map keyed by URL holds every instance waiting on that download, and when the AsyncTask
 * finishes, each of them gets onSuccess. Files are named by the MD5 of the URL under the cache
 * emoji folder, the same place EmojiUtil.getFilePath builds, so EmojiUtil.exists sees files
 * written here. All access to the shared map is synchronized on the map itself.
 */
package chat.Emoji.SJEmoji.util;

import android.os.AsyncTask;

import chat.utils.SJChatMd5Encrypt;
import chat.utils.SJChatUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class EmojiDownloadUtil {

    private String mUrl;
    private String mFileName;
    private static final String SAVEPAYH = SJChatUtils.getCacheDir() + File.separator + "emoji";
    /**
     * Maps a URL to the instances waiting on its running download; an entry exists only between
     * the task's start and its onPostExecute.
     */
    private static HashMap<String, ArrayList<EmojiDownloadUtil>> mInFlightRequests = new HashMap<String, ArrayList<EmojiDownloadUtil>>();
    private EmojiDownloadUtil.CallBack mCallBack;

    public EmojiDownloadUtil(String mUrl, final CallBack callBack) {
        File file = new File(SAVEPAYH);
        if(!file.exists()) {
            file.mkdirs();
        }
        this.mUrl = mUrl;
        this.mCallBack = callBack;
        mFileName = SJChatMd5Encrypt.md5(mUrl);
    }

    public void start(){
        synchronized(mInFlightRequests) {
            File file = new File(SAVEPAYH + File.separator + mFileName);
            // A download for this URL is already running, so this instance joins its waiter list
            // instead of fetching again.
            if (mInFlightRequests.containsKey(mUrl)) {
                ArrayList<EmojiDownloadUtil> callbacks = mInFlightRequests.get(mUrl);
                if(callbacks != null) {
                    callbacks.add(this);
                }
            }else if(!file.exists()) {
                ArrayList<EmojiDownloadUtil> newCallbacks = new ArrayList<EmojiDownloadUtil>();
                newCallbacks.add(this);

                mInFlightRequests.put(mUrl, newCallbacks);
                new DownLoadTask().execute(mUrl);
            }else {
                // The file is already cached, so the callback runs at once on the calling thread
                // while the lock is held.
                onSuccess();
            }
        }

    }

    private void onSuccess() {
        if(mCallBack != null) {
            mCallBack.onSuccess();
        }
    }

    /**
     * 请求成功回调
     */
    public interface CallBack {
        public void onSuccess();
    }


    /**
     * 下载图片
     */
    private class DownLoadTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String imgUrl = params[0];
            try {
                URL url = new URL(imgUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                conn.connect();
                InputStream is = conn.getInputStream();

                // Writes to a .tmp file and renames only a non-empty result, so the final name
                // that exists checks never points at an empty file.
                File file = new File(SAVEPAYH + File.separator + mFileName + ".tmp");
                saveStreamToFile(is, file);
                if (file.exists() && file.length() > 0) {
                    file.renameTo(new File(SAVEPAYH + File.separator + mFileName));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return imgUrl;
        }

        @Override
        protected void onPostExecute(String url) {
            // Runs on the main thread. Every waiter is notified after each attempt, including one
            // that ended in an exception, so callers that need the file check for it again.
            synchronized (mInFlightRequests) {
                ArrayList<EmojiDownloadUtil> callbacks = mInFlightRequests.get(mUrl);
                if (callbacks != null) {
                    for (EmojiDownloadUtil e : callbacks) {
                        e.onSuccess();
                    }
                }
                mInFlightRequests.remove(url);
            }
        }
    }

    /**
     * 保存下载的gif动图
     */
    public void saveStreamToFile(InputStream inputStream, File file) {

        FileOutputStream fos = null;
        try {

            fos = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int read;
            while ((read = inputStream.read(buf)) != -1) {
                fos.write(buf, 0, read);
                fos.flush();
            }
            fos.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            closeQuietly(fos);
            closeQuietly(inputStream);
            file.delete();
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }


}
