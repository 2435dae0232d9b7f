/*
 * Downloads a zip synchronously with the shared OkHttp client, then extracts it. Bytes go to a
 * temp file, which is renamed to "<path>.res" and unzipped into the directory "<path>". The result
 * is reported through HttpDownListener. Temp files and cancellable calls are tracked in static
 * lists under the class lock, so stop() can cancel in-flight requests and delete partial files
 * from another thread.
 */
package com.alsania.show.utils.download.utils;

import com.alsania.show.utils.download.listener.HttpDownListener;
import com.alsania.show.utils.download.net.OkHttpClientCreate;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpUtils {

    /**
     * Blocks the calling thread. Example: path "/d/abc" writes "/d/abctemp.restemp", renames it to
     * "/d/abc.res", and extracts into "/d/abc". A null body or stream returns without calling the
     * listener.
     */
    public static void downloadZip(String resId, String url, String path, boolean clearDir, boolean needProgress, HttpDownListener downListener) {
        File zipFile = new File(path + "temp.restemp");
        synchronized (OkHttpUtils.class) {
            // Registered before the request starts so stop() can delete the partial file at any
            // point.
            downloadPathList.add(zipFile);
        }
        //创建一个Request
        Request request = new Request.Builder().url(url).get().build();
        //new call
        Call call = OkHttpClientCreate.CreateClient().newCall(request);
        // Only calls made with needProgress are added, so stop() can cancel only those.
        if (needProgress) {
            synchronized (OkHttpUtils.class) {
                downloadCallList.add(call);
            }
        }
        Response response = null;
        try {
            //同步执行请求
            response = call.execute();
            if (response == null || !response.isSuccessful()) {
                if (downListener != null) {
                    downListener.onFailure(new Exception("HTTP error: " + (response == null ? "no response" : response.code())));
                }
                return;
            }
            ResponseBody body = response.body();
            // A null body returns with no listener callback.
            if (body == null) {
                return;
            }
            InputStream inputStream = body.byteStream();
            long curlen = body.contentLength();
            if (inputStream == null) {
                return;
            }
            // The file is cleared first because saveStreamToFileNew appends.
            if (zipFile.exists()) {
                zipFile.delete();
            }

            // The progress flag is passed inverted, so DownloadProgressEvent posts happen only
            // when needProgress is false. A contentLength of -1 (unknown) makes the reported
            // percentages meaningless.
            Exception downloadError = FileUtils.saveStreamToFileNew(inputStream, zipFile, !needProgress, resId, curlen, 0, 100);
            // Failure is judged by the file, not by downloadError: an empty response counts as a
            // failure and passes a null exception.
            if (!zipFile.exists() || zipFile.length() <= 0) {
                if (downListener != null) {
                    downListener.onFailure(downloadError);
                }
                return;
            }
            // unZip cuts at the last dot, so naming the archive path + ".res" makes the extraction
            // directory exactly path.
            File res = new File(path + ".res");
            if (res.exists()) {
                res.delete();
            }
            zipFile.renameTo(res);
            zipFile.delete();
            Exception zipError = FileUtils.unZip(res, clearDir, resId);
            if (zipError == null) {
                if (downListener != null) {
                    downListener.onResponse(curlen);
                }
            } else {
                if (downListener != null) {
                    downListener.onFailure(zipError);
                }
            }
        } catch (Exception ioException) {
            if (downListener != null) {
                downListener.onFailure(ioException);
            }
            ioException.printStackTrace();
        } finally {
            if (response != null && response.body() != null) {
                // Closes the response body to release the connection on every exit path.
                response.body().close();
            }
            synchronized (OkHttpUtils.class) {
                // Entries are removed in every case so stop() does not act on finished downloads.
                downloadPathList.remove(zipFile);
                downloadCallList.remove(call);
            }
        }
    }

    private static ArrayList<File> downloadPathList = new ArrayList<>();
    private static ArrayList<Call> downloadCallList = new ArrayList<>();

    /**
     * Static synchronized, so this uses the same OkHttpUtils.class lock as the list updates above.
     * Cancelling makes the blocked execute() or stream read in downloadZip throw, which leads to
     * onFailure.
     */
    public static synchronized void stop() {
        for (Call call : downloadCallList) {
            if (call != null) {
                call.cancel();
            }
        }
        for (int i = 0; i < downloadPathList.size(); i++) {
            File file = downloadPathList.get(i);
            if (file != null && file.exists()) {
                file.delete();
            }
        }
    }
}
