/*
 * Exposes the library's network calls, each returning an RxJava Observable. Signed variants copy
 * the caller's map into a RequestBuilder.Builder through getBuilder, build it, hand the signed URL
 * and body to a RetrofitService method, and wrap the result with RxAdapter.transFormRequest and an
 * optional lifecycle provider. The "simple" variants skip signing and take headers directly. The
 * synchronous helpers create a fresh OkHttpClient per call and block the calling thread, and
 * getJsonStrAsync runs one of them inside an Observable.
 */
package com.taltatec.request;

import com.taltatec.okhttp.JavaPostRequestBody;
import com.taltatec.resp.BaseResp;
import com.taltatec.retrofit.RetrofitManager;
import com.taltatec.retrofit.RetrofitService;
import com.taltatec.rx.RxAdapter;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RequestManager {

    /**
     * Key under which a caller may pass a prebuilt JSONObject as the body; RequestBuilder
     * serializes that object instead of the map, and for Java POST merges the remaining entries on
     * top of it.
     */
    public static final String ORIGIN_JSON_STR = "ORIGIN_JSON_STR";

    /**
     * Overloads without a LifecycleProvider pass null to the full version.
     */
    public static Observable<BaseResp> sendJavaDeleteRequest(String subUrl, Map<String, Object> params) {
        return sendJavaDeleteRequest(subUrl, params, null);
    }

    public static Observable<BaseResp> sendJavaDeleteRequest(String subUrl, Map<String, Object> params, LifecycleProvider lifecycleProvider) {
        return RxAdapter.transFormRequest(deleteJavaRequest(subUrl, params), lifecycleProvider);
    }

    /**
     * The URL is built and signed when this method runs, not when the Observable is subscribed.
     */
    private static Observable<BaseResp> deleteJavaRequest(String subUrl, Map<String, Object> params) {

        RequestBuilder.Builder builder = getBuilder(RequestBuilder.RequestType.JAVA_DELETE, subUrl, params);
        // DELETE sends everything in the signed query string and has no body.
        return RetrofitManager.getInstance().getService(RetrofitService.class).deleteDataJava(
                builder.getFinalRequestUrl()
        );
    }

    public static Observable<BaseResp> sendJavaPutRequest(String subUrl, Map<String, Object> params) {
        return sendJavaPutRequest(subUrl, params, null);
    }

    public static Observable<BaseResp> sendJavaPutRequest(String subUrl, Map<String, Object> params, LifecycleProvider lifecycleProvider) {
        return RxAdapter.transFormRequest(putJavaRequest(subUrl, params), lifecycleProvider);
    }

    private static Observable<BaseResp> putJavaRequest(String subUrl, Map<String, Object> params) {
        RequestBuilder.Builder builder = getBuilder(RequestBuilder.RequestType.JAVA_PUT, subUrl, params);
        // The body is the string held by the built builder, sent with a JSON media type.
        JavaPostRequestBody body = new JavaPostRequestBody();
        body.createBody(MediaType.parse("application/json;charset=UTF-8"), builder.getOrgDataString());
        return RetrofitManager.getInstance().getService(RetrofitService.class).putDataJava(
                builder.getFinalRequestUrl(),
                body
        );
    }

    private static Observable<BaseResp> postPHPData(String subUrl, Map<String, Object> params) {
        RequestBuilder.Builder builder = getBuilder(RequestBuilder.RequestType.PHP_POST, subUrl, params);
        // The PHP endpoint receives the encrypted "data"-wrapped string as its body.
        return RetrofitManager.getInstance().getService(RetrofitService.class).postData(
                builder.getFinalRequestUrl(),
                builder.getJsonStr()
        );
    }

    private static Observable<BaseResp> postJavaRequest(String subUrl, Map<String, Object> params) {
        RequestBuilder.Builder builder = getBuilder(RequestBuilder.RequestType.JAVA_POST, subUrl, params);
        JavaPostRequestBody body = new JavaPostRequestBody();
        body.createBody(MediaType.parse("application/json;charset=UTF-8"), builder.getOrgDataString());

        return RetrofitManager.getInstance().getService(RetrofitService.class).postDataJava(
                builder.getFinalRequestUrl(),
                body

        );
    }


    public static Observable<BaseResp> uploadFile(String subUrl, Map<String, Object> params, File file, String key) {
        // A JAVA_POST builder is used, so the URL is signed against the params serialized as JSON.
        RequestBuilder.Builder builder = getBuilder(RequestBuilder.RequestType.JAVA_POST, subUrl, params);

        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The file part always gets this media type, whatever the file contains.
        RequestBody fileRequestBody = RequestBody.create(MediaType.parse("text/x-markdown; charset=utf-8"), file);
        multipartBuilder.addFormDataPart(key, file.getName(), fileRequestBody);
        // Iterates the caller's map, not the builder's copy, so keys such as ORIGIN_JSON_STR are
        // still present here.
        for (String filedKey : params.keySet()) {
            multipartBuilder.addFormDataPart(filedKey, params.get(filedKey) + "");
        }
        List<MultipartBody.Part> parts = multipartBuilder.build().parts();

        JavaPostRequestBody body = new JavaPostRequestBody();
        body.createBody(MediaType.parse("application/json;charset=UTF-8"), builder.getOrgDataString());
        // The file part was added first, so it is part 0; only that part is sent, and the params
        // reach the server through the JSON body and the signed URL.
        MultipartBody.Part fileItem = parts.size() == 0 ? null : parts.get(0);

        return RetrofitManager.getInstance().getService(RetrofitService.class).uploadFile(
                builder.getFinalRequestUrl(),
                body,
                fileItem
        );
    }

    /**
     * @param key    服务器注明的key
     */
    public static Observable<BaseResp> uploadMultyFile(String subUrl, Map<String, Object> params, String key, ArrayList<File> files) {
        // Unlike uploadFile, every part is sent, and the param fields are added once per file:
        // files [f1, f2] with params {a} give parts f1, a, f2, a.
        RequestBuilder.Builder builder = getBuilder(RequestBuilder.RequestType.JAVA_POST, subUrl, params);

        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (File file : files) {
            RequestBody fileRequestBody = RequestBody.create(MediaType.parse("text/x-markdown; charset=utf-8"), file);
            multipartBuilder = multipartBuilder.addFormDataPart(key, file.getName(), fileRequestBody);
            for (String filedKey : params.keySet()) {
                multipartBuilder.addFormDataPart(filedKey, params.get(filedKey) + "");
            }
        }

        List<MultipartBody.Part> parts = multipartBuilder.build().parts();
        JavaPostRequestBody body = new JavaPostRequestBody();
        body.createBody(MediaType.parse("application/json;charset=UTF-8"), builder.getOrgDataString());

        return RetrofitManager.getInstance().getService(RetrofitService.class).uploadMultiFiles(
                builder.getFinalRequestUrl(),
                body,
                parts
        );
    }

    /**
     * For PHP_GET, build() leaves the URL null, and that null is what gets passed to getData.
     */
    private static Observable<BaseResp> getData(RequestBuilder.RequestType requestType, String subUrl, Map<String, Object> params) {

        RequestBuilder.Builder builder = getBuilder(requestType, subUrl, params);

        return RetrofitManager.getInstance().getService(RetrofitService.class).getData(
                builder.getFinalRequestUrl()
        );
    }

    /**
     * Entries are copied into the builder's own map, so removing NEW_BASE_URL or ORIGIN_JSON_STR
     * during build() leaves the caller's map intact, although a JSONObject value is still shared
     * and changed. params must be non-null.
     */
    private static RequestBuilder.Builder getBuilder(RequestBuilder.RequestType requestType, String subUrl, Map<String, Object> params) {
        RequestBuilder.Builder builder = new RequestBuilder.Builder(requestType, subUrl);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builder.setParams(entry.getKey(), entry.getValue());
        }
        builder.build();
        return builder;
    }

    public static Observable<BaseResp> sendJavaGetRequest(String subUrl, Map<String, ?> params) {
        return sendJavaGetRequest(subUrl, params, null);
    }

    public static Observable<BaseResp> sendJavaGetRequest(String subUrl, Map<String, ?> params, LifecycleProvider lifecycleProvider) {
        // Callers pass String- or Object-valued maps; the values are only appended to the query.
        return RxAdapter.transFormRequest(getData(RequestBuilder.RequestType.JAVA_GET, subUrl, (Map<String, Object>) params), lifecycleProvider);
    }

    public static Observable<BaseResp> sendJavaPostRequest(String subUrl, Map<String, Object> params) {
        return sendJavaPostRequest(subUrl, params, null);
    }

    public static Observable<BaseResp> sendJavaPostRequest(String subUrl, Map<String, Object> params, LifecycleProvider lifecycleProvider) {
        return RxAdapter.transFormRequest(postJavaRequest(subUrl, params), lifecycleProvider);
    }

    public static Observable<BaseResp> uploadFile(String subUrl, Map<String, Object> params, File file, String key, LifecycleProvider lifecycleProvider) {
        return RxAdapter.transFormRequest(uploadFile(subUrl, params, file, key), lifecycleProvider);

    }

    public static Observable<BaseResp> sendPHPGetRequest(String subUrl, Map<String, Object> params) {
        return sendPHPGetRequest(subUrl, params, null);
    }

    public static Observable<BaseResp> sendPHPGetRequest(String subUrl, Map<String, Object> params, LifecycleProvider lifecycleProvider) {
        // Goes through the PHP_GET branch of build(), which produces no URL.
        return RxAdapter.transFormRequest(getData(RequestBuilder.RequestType.PHP_GET, subUrl, params), lifecycleProvider);
    }

    public static Observable<BaseResp> sendPHPPostRequest(String subUrl, Map<String, Object> params) {
        return sendPHPPostRequest(subUrl, params, null);

    }

    public static Observable<BaseResp> sendPHPPostRequest(String subUrl, Map<String, Object> params, LifecycleProvider lifecycleProvider) {
        return RxAdapter.transFormRequest(postPHPData(subUrl, params), lifecycleProvider);

    }

    /**
     * get请求(什么签名都木有)
     *
     * @param subUrl      url
     * @param params      请求参数
     * @param headMap     头文件
     * @param xlifecycler lifecycle
     * @return 通用结果
     */
    public static Observable<BaseResp> sendSimpleGetRequest(String subUrl, Map<String, Object> params, Map<String, Object> headMap, LifecycleProvider xlifecycler) {
        // Adds no signature or common fields; only headMap and the plain query are sent.
        StringBuffer sb = new StringBuffer(subUrl);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // The current string is checked on each pass, so "/list" with {a=1, b=2} becomes
            // "/list?a=1&b=2", and "/list?x=0" becomes "/list?x=0&a=1&b=2".
            sb.append(sb.toString().contains("?") ? "&" : "?")
                    .append(entry.getKey()).append("=").append(encodeQueryValue(entry.getValue()));
        }
        return RxAdapter.transFormRequest(RetrofitManager.getInstance().getService(RetrofitService.class).getDataNormal(headMap, sb.toString()), xlifecycler);

    }

    private static String encodeQueryValue(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /**
     * 发送post请求
     *
     * @param url         url
     * @param body        byte数据
     * @param params      head
     * @param xlifecycler lifecycle
     */
    public static Observable<BaseResp> sendSimplePostBytes(String url, byte[] body, Map<String, Object> params, LifecycleProvider xlifecycler) {
        // A null body is replaced by an empty array so the request is still sent, with zero
        // length.
        if (body == null) {
            body = new byte[0];
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), body);
        return RxAdapter.transFormRequest(RetrofitManager.getInstance().getService(RetrofitService.class).postDataNormal(params, url, requestBody), xlifecycler);
    }

    /**
     * @param url         地址
     * @param json        json数据
     * @param params      请求头
     * @param xlifecycler lifecycle
     */
    public static Observable<BaseResp> sendSimplePostJson(String url, String json, Map<String, Object> params, LifecycleProvider xlifecycler) {
        // As with bytes, a null JSON string becomes an empty body.
        if (json == null) json = "";
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return RxAdapter.transFormRequest(RetrofitManager.getInstance().getService(RetrofitService.class).postDataNormal(params, url, requestBody), xlifecycler);
    }

    /**
     * 同步下载
     */
    public static InputStream syncDownloadAnim(String url, int timeout) {
        // Blocks the calling thread, and Android rejects network calls on the main thread. Returns
        // the response body stream, or null on an I/O error, a non-2xx status or a missing body.
        // The stream stays tied to the open response, so the caller must close it.
        try {
            InputStream is = null;
            // A new client is built on each call, with connect, read and write timeouts all equal
            // to timeout seconds.
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(timeout, TimeUnit.SECONDS);
            builder.readTimeout(timeout, TimeUnit.SECONDS);
            builder.writeTimeout(timeout, TimeUnit.SECONDS);
            OkHttpClient client = builder.build();

            Request.Builder reqBuild = new Request.Builder();
            Request httpRequest = reqBuild.url(url).get().build();
            Call httpCall = client.newCall(httpRequest);
            Response response = null;
            try {
                response = httpCall.execute();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (response != null && response.isSuccessful()) {
                ResponseBody body = response.body();
                if (body != null) {
                    try {
                        is = body.byteStream();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (response != null) {
                response.close();
            }
            return is;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Blocking GET that reads the whole body as text; returns null on an I/O error, a non-2xx
     * status or a read failure.
     */
    public static String getJsonStr(String url, int timeOut) {
        try {
            String jsonStr = null;
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(timeOut, TimeUnit.SECONDS);
            builder.readTimeout(timeOut, TimeUnit.SECONDS);
            builder.writeTimeout(timeOut, TimeUnit.SECONDS);
            OkHttpClient client = builder.build();

            Request.Builder reqBuild = new Request.Builder();
            Request httpRequest = reqBuild.url(url).get().build();
            Call httpCall = client.newCall(httpRequest);
            Response response = null;
            try {
                response = httpCall.execute();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (response != null && response.isSuccessful()) {
                ResponseBody body = response.body();
                try {
                    // string() reads the whole body into memory and closes it.
                    jsonStr = body.string();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (response != null) {
                response.close();
            }
            return jsonStr;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * get请求json
     */
    public static Observable<String> getJsonStrAsync(String url, int timeout) {
        // The blocking fetch runs on whatever scheduler RxAdapter.schedulersTransformer() applies.
        // A failed fetch yields null, and RxJava 2 turns an emitted null into a
        // NullPointerException delivered to onError.
        return Observable.create((ObservableEmitter<String> e) -> {
            String str = getJsonStr(url, timeout);
            e.onNext(str);
            e.onComplete();
        }).compose(RxAdapter.schedulersTransformer());
    }
}
