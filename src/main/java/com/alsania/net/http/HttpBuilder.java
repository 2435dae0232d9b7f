/*
 * Builds and sends one HTTP request with OkHttp from settings gathered through chained setters,
 * then reports the outcome to an HttpResponseBody callback. build() makes a fresh client from the
 * timeouts and turns the request type, body type and parameter map into a GET, a form POST or a
 * JSON POST. It then either enqueues the request or runs it on the calling thread. The return type
 * decides whether the callback gets the body text or its length and stream. syncbuild() instead
 * returns the raw Response of a plain GET.
 */
package com.alsania.net.http;

import com.alsania.net.NetworkUtility;
import com.alsania.ui.ShowSelfApp;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Setters may be called in any order before build(); every build() or syncbuild() call creates a
 * new client, so one builder can be reused with the same settings.
 */
public class HttpBuilder {

    /**
     * When false, build() blocks the calling thread and invokes the callback on it before
     * returning.
     */
    private boolean isAsyncRequest = true;

    /**
     * Timeouts are in seconds; a value of 0 skips the setter, so the client keeps OkHttp's default
     * instead of taking 0 to mean no timeout.
     */
    private int connectTimeout = 5;
    private int readTimeout = 5;
    private int writeTimeout = 5;
    /**
     * An empty or malformed URL makes Request.Builder throw, which build() reports as a failure
     * and syncbuild() turns into null.
     */
    private String url = "";
    private String returnType = RETURN_TYPE_STRING;
    /**
     * The defaults give a GET returning text; the body type is consulted only for POST.
     */
    private String requestType = REQUEST_TYPE_GET;
    private String requestBodyType = REQUEST_BODY_JSON;
    /**
     * Branches are chosen by switch on String, so only these exact constant values select a
     * request, body or return type.
     */
    public static final String REQUEST_TYPE_GET = "REQUEST_TYPE_GET";
    public static final String REQUEST_TYPE_POST = "REQUEST_TYPE_POST";
    public static final String RETURN_TYPE_STRING = "RETURN_TYPE_STRING";
    public static final String RETURN_TYPE_STREAM = "RETURN_TYPE_STREAM";
    public static final String REQUEST_BODY_FORM = "REQUEST_BODY_FORM";
    public static final String REQUEST_BODY_JSON = "REQUEST_BODY_JSON";
    /**
     * Keys must be Strings, and for form bodies the values must be Strings too, otherwise the cast
     * throws and build() reports a failure.
     */
    private Map<Object, Object> requestParams = new HashMap<>();
    /**
     * Honoured only by the asynchronous JSON POST path, which adds a nested "data" object filled
     * by NetworkUtility.addLocationAndSession.
     */
    private boolean ifAddLocationAndSession;

    public HttpBuilder setRequestBodyType(String requestBodyType) {
        this.requestBodyType = requestBodyType;
        return this;
    }

    public HttpBuilder setIfAddLocationAndSession(boolean ifAddLocationAndSession) {
        this.ifAddLocationAndSession = ifAddLocationAndSession;
        return this;
    }

    public HttpBuilder setReturnType(String returnType) {
        this.returnType = returnType;
        return this;
    }

    public HttpBuilder setRequestType(String requestType) {
        this.requestType = requestType;
        return this;
    }

    /**
     * Replaces the whole map by reference rather than merging into or copying it.
     */
    public HttpBuilder setRequestParams(Map<Object, Object> requestParams) {
        this.requestParams = requestParams;
        return this;
    }

    public HttpBuilder() {
    }

    public HttpBuilder setAsyncRequest(boolean asyncRequest) {
        isAsyncRequest = asyncRequest;
        return this;
    }

    public HttpBuilder setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public HttpBuilder setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public HttpBuilder setWriteTimeout(int writeTimeout) {
        this.writeTimeout = writeTimeout;
        return this;
    }

    public HttpBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * Any exception while building or sending is caught and reported as onResponseFail(-1,
     * message); in synchronous mode this includes one thrown by the success callback. A null
     * responseBody suppresses every callback.
     */
    public void build(final HttpResponseBody responseBody) {
        try {
            OkHttpClient.Builder build = new OkHttpClient.Builder();
            // For example, setConnectTimeout(0) leaves the connect timeout at the client default
            // while read and write stay at 5 seconds.
            if (connectTimeout != 0) {
                build.connectTimeout(connectTimeout, TimeUnit.SECONDS);
            }
            if (readTimeout != 0) {
                build.readTimeout(readTimeout, TimeUnit.SECONDS);
            }
            if (writeTimeout != 0) {
                build.writeTimeout(writeTimeout, TimeUnit.SECONDS);
            }
            OkHttpClient client = build.build();

            // Both branches build requests the same way, except that only this asynchronous JSON
            // path adds the location and session data.
            if (isAsyncRequest) {
                Request request = null;
                switch (requestType) {
                    case REQUEST_TYPE_GET:
                        request = new Request.Builder().url(url).get().build();
                        break;
                    case REQUEST_TYPE_POST:
                        switch (requestBodyType) {
                            case REQUEST_BODY_FORM:
                                FormBody.Builder formBody = new FormBody.Builder();
                                // Each entry becomes one url-encoded form field; a non-String key
                                // or value throws ClassCastException here, before anything is
                                // sent.
                                for (Map.Entry<Object, Object> entry : requestParams.entrySet()) {
                                    formBody.add((String) entry.getKey(), (String) entry.getValue());
                                }
                                request = new Request.Builder()
                                        .url(url)
                                        .post(formBody.build())
                                        .build();
                                break;
                            case REQUEST_BODY_JSON:
                                JSONObject jsonObject = new JSONObject();
                                for (Map.Entry<Object, Object> entry : requestParams.entrySet()) {
                                    // Values are put as objects, so numbers, booleans and nested
                                    // JSONObjects keep their JSON types.
                                    jsonObject.put((String) entry.getKey(), entry.getValue());
                                }
                                if (ifAddLocationAndSession) {
                                    NetworkUtility networkInstance = NetworkUtility.getNetworkInstance();
                                    JSONObject json2 = new JSONObject();
                                    networkInstance.addLocationAndSession(json2, true, true, false, ShowSelfApp.getContext());
                                    // A parameter already named "data" is overwritten, because put
                                    // replaces an existing key.
                                    jsonObject.put("data", json2);
                                }
                                RequestBody body = RequestBody.create(
                                        MediaType.parse("application/json; charset=utf-8"),
                                        jsonObject.toString()
                                );
                                request = new Request.Builder()
                                        .url(url)
                                        .post(body)
                                        .build();
                                break;
                        }
                        break;
                }
                // enqueue returns at once; the callbacks run later on OkHttp's dispatcher thread,
                // not on the caller's thread.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (responseBody != null) {
                            responseBody.onResponseFail(-1, "网络不可用");
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (responseBody == null) {
                            response.close();
                            return;
                        }
                        // The HTTP status is not checked, so an error status such as 404 arrives
                        // here as a success carrying its body.
                        switch (returnType) {
                            case RETURN_TYPE_STRING:
                                if (responseBody != null) {
                                    // string() reads the whole body into memory and closes it.
                                    String text;
                                    try {
                                        text = response.body().string();
                                    } catch (IOException e) {
                                        responseBody.onResponseFail(-1, "网络不可用");
                                        return;
                                    }
                                    responseBody.onResponseSuccess(text);
                                }
                                break;
                            case RETURN_TYPE_STREAM:
                                if (responseBody != null) {
                                    // The stream is left open for the receiver to read and close;
                                    // the length is -1 when the server does not send one.
                                    responseBody.onResponseSuccess(response.body().contentLength(), response.body().byteStream());
                                }
                                break;
                        }
                    }
                });
            } else {
                Request request = null;
                switch (requestType) {
                    case REQUEST_TYPE_GET:
                        request = new Request.Builder().url(url).get().build();
                        break;
                    case REQUEST_TYPE_POST:
                        switch (requestBodyType) {
                            case REQUEST_BODY_FORM:
                                FormBody.Builder formBody = new FormBody.Builder();
                                for (Map.Entry<Object, Object> entry : requestParams.entrySet()) {
                                    formBody.add((String) entry.getKey(), (String) entry.getValue());
                                }
                                request = new Request.Builder()
                                        .url(url)
                                        .post(formBody.build())
                                        .build();
                                break;
                            case REQUEST_BODY_JSON:
                                JSONObject jsonObject = new JSONObject();
                                for (Map.Entry<Object, Object> entry : requestParams.entrySet()) {
                                    jsonObject.put((String) entry.getKey(), entry.getValue());
                                }
                                RequestBody body = RequestBody.create(
                                        MediaType.parse("application/json; charset=utf-8"),
                                        jsonObject.toString()
                                );
                                request = new Request.Builder()
                                        .url(url)
                                        .post(body)
                                        .build();
                                break;
                        }
                        break;
                }
                // Blocks until the response headers arrive or a timeout fires; an IOException
                // falls through to the catch below.
                Response response = client.newCall(request).execute();
                if (responseBody == null) {
                    response.close();
                }
                switch (returnType) {
                    case RETURN_TYPE_STRING:
                        if (responseBody != null) {
                            responseBody.onResponseSuccess(response.body().string());
                        }
                        break;
                    case RETURN_TYPE_STREAM:
                        if (responseBody != null) {
                            responseBody.onResponseSuccess(response.body().contentLength(), response.body().byteStream());
                        }
                        break;
                    default:
                        response.close();
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (responseBody != null) {
                responseBody.onResponseFail(-1, "网络请求出错");
            }
        }
    }

    /**
     * Ignores request type, body type, parameters and return type and always sends a blocking GET
     * to url. The caller owns the returned Response and must close it. Any failure, such as a bad
     * URL or a timeout, yields null after the stack trace is printed.
     */
    public Response syncbuild() {
        try {
            OkHttpClient.Builder build = new OkHttpClient.Builder();
            if (connectTimeout != 0) {
                build.connectTimeout(connectTimeout, TimeUnit.SECONDS);
            }
            if (readTimeout != 0) {
                build.readTimeout(readTimeout, TimeUnit.SECONDS);
            }
            if (writeTimeout != 0) {
                build.writeTimeout(writeTimeout, TimeUnit.SECONDS);
            }
            OkHttpClient client = build.build();

            Request request = new Request.Builder().url(url).get().build();
            return client.newCall(request).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
