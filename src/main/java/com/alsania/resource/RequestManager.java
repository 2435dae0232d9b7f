/*
 * Static helpers that start network calls for the app. subscribeAnchor queues a numbered Task on
 * the given BaseActivity. The other request methods build EnBaseHttpParams and a parser and hand
 * them to EnBaseHttpRequest. All four resource version and data queries go through
 * startGetRequest. The download methods set up an HttpBuilder for blocking calls. Nothing is
 * shared between calls, since each method creates its own params, parser and builder.
 */
package com.alsania.resource;

import android.content.Context;
import android.os.Handler;

import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.domain.GetFansConsumParser;
import com.alsania.net.NetworkConstant;
import com.alsania.net.NetworkUtility;
import com.alsania.net.http.HttpBuilder;
import com.alsania.net.http.HttpStreamResponse;
import com.alsania.service.Task;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ShowSelfApp;

import java.io.InputStream;
import java.util.HashMap;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class RequestManager {

    /**
     * Sends the subscribe flag as 1 or 0, and sends roomId under the key "type". The activity must
     * be non-null because its addTask queues the work.
     */
    public static void subscribeAnchor(boolean subscribe, int fuid, int roomId, BaseActivity activity, Handler handler) {
        HashMap<Object, Object> param = new HashMap<>();
        param.put("fuid", fuid);
        param.put("type", roomId);
        param.put("subscribe", subscribe ? 1 : 0);
        Task task = new Task(Task.TASK_CHANGE_RELATION, param);
        // With a handler, the task result goes to that handler. Without one, the shorter addTask
        // overload is used.
        if (handler != null)
            activity.addTask(task, activity.getApplicationContext(), handler);
        else
            activity.addTask(task, activity.getApplicationContext());

    }

    /**
     * The fan id goes into the JSON body with fixed category 0 and subcategory 3.
     * GetFansConsumParser turns the reply into the object handed to httpCallback.
     */
    public static void getContributionList(int bid, final Context context, final HttpCallback httpCallback) {
        EnBaseHttpParams params = new EnBaseHttpParams();
        params.addJsonBodyParams("fuid", bid);
        params.addJsonBodyParams("category", 0);
        params.addJsonBodyParams("subcategory", 3);
        String url = EnBaseHttpRequest.getUrlWithPath(NetworkConstant.GET_FANS_CONTRIBUTION, 0);
        GetFansConsumParser parser = new GetFansConsumParser();
        EnBaseHttpRequest request = new EnBaseHttpRequest(url, params, parser, context);
        request.startRequest(httpCallback);
    }

    public static void getRsVersion(HttpCallback callback) {
        EnBaseHttpParams params = new EnBaseHttpParams();
        EnBaseHttpParser parser = new EnBaseHttpParser(1);
        String url = NetworkUtility.getNetworkInstance().getServerJavaUrl("v2/resource/version");
        startGetRequest(url, params, parser, callback);
    }


    /**
     * Binds the request to the application context from ShowSelfApp, so the public resource
     * methods need no Context from the caller.
     */
    private static void startGetRequest(String url, EnBaseHttpParams params, EnBaseHttpParser parser, HttpCallback callback) {
        EnBaseHttpRequest request = new EnBaseHttpRequest(url, params, parser, ShowSelfApp.getContext());
        request.startGetRequest(callback);
    }


    /**
     * The room type becomes a path segment and the version and platform become map entries. For
     * example, roomType 2 and version 5 give the path "v2/resource/2" with version=5 and t=Android
     * passed to getJavaMapUrl. The params object stays empty.
     */
    public static void getRsData(int roomType, int version, HttpCallback callback) {
        EnBaseHttpParams params = new EnBaseHttpParams();
        EnBaseHttpParser parser = new EnBaseHttpParser(1);
        HashMap hashMap = new HashMap<>();
        hashMap.put("version", version);
        hashMap.put("t", "Android");
        String url = NetworkUtility.getNetworkInstance().getJavaMapUrl(
                String.format("v2/resource/%s", roomType + ""), hashMap);
        startGetRequest(url, params, parser, callback);
    }

    /**
     * Builds the same kind of query as getRsData under the pcsuiteservice path, but only the
     * version entry is added, with no "t".
     */
    public static void getPCRsData(int roomType, int version, HttpCallback callback) {
        EnBaseHttpParams params = new EnBaseHttpParams();
        EnBaseHttpParser parser = new EnBaseHttpParser(1);
        HashMap hashMap = new HashMap<>();
        hashMap.put("version", version);
        String url = NetworkUtility.getNetworkInstance().getJavaMapUrl(
                String.format("v2/pcsuiteservice/resource/%s", roomType + ""), hashMap);
        startGetRequest(url, params, parser, callback);
    }


    public static void getPCRsVersion(HttpCallback callback) {
        EnBaseHttpParams params = new EnBaseHttpParams();
        EnBaseHttpParser parser = new EnBaseHttpParser(1);
        String url = NetworkUtility.getNetworkInstance().getServerJavaUrl("v2/pcsuiteservice/resource/version");
        startGetRequest(url, params, parser, callback);
    }


    /**
     * Uses one timeout value for connect, read and write. The reply is requested as a stream and
     * delivered to listener through build.
     */
    public static void downloadBeautyProps(String url, int connectTime, HttpStreamResponse listener) {
        HttpBuilder httpBuilder = new HttpBuilder();
        httpBuilder.setAsyncRequest(false)
                .setConnectTimeout(connectTime)
                .setReturnType("RETURN_TYPE_STREAM")
                .setReadTimeout(connectTime)
                .setWriteTimeout(connectTime).setUrl(url).build(listener);
    }

    /**
     * Blocks until syncbuild returns.
     */
    public static InputStream syncDownload(String url, int connectTime) {
        HttpBuilder httpBuilder = new HttpBuilder();
        Response response = httpBuilder.setAsyncRequest(false)
                .setConnectTimeout(connectTime)
                .setReadTimeout(connectTime)
                .setWriteTimeout(connectTime)
                .setUrl(url)
                .syncbuild();
        // Stays null unless the response exists, reports success and has a body, so callers must
        // handle a null result.
        InputStream inputStream = null;
        if (response != null && response.isSuccessful()) {
            ResponseBody body = response.body();
            if (body != null) {
                try {
                    // The stream reads from the still-open response body, so the caller owns it
                    // and must close it.
                    inputStream = body.byteStream();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (response != null) {
            response.close();
        }
        return inputStream;
    }

    /**
     * Returns the raw response without checking its status. The caller must test isSuccessful and
     * close the body itself.
     */
    public static Response syncDownload2(String url, int connectTime) {
        HttpBuilder httpBuilder = new HttpBuilder();
        return httpBuilder.setAsyncRequest(false)
                .setConnectTimeout(connectTime)
                .setReadTimeout(connectTime)
                .setWriteTimeout(connectTime)
                .setUrl(url)
                .syncbuild();
    }

}
