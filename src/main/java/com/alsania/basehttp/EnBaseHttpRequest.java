/*
 * Sends signed GET, POST, PUT and multipart upload calls through one shared AsyncHttpClient and
 * hands each parsed result to an HttpCallback on a chosen Handler thread. Every start method
 * stores the callback and handler, then checks connectivity. When offline it answers at once with
 * a synthetic status JSON. Otherwise it signs mRequestUrl, builds the body and dispatches the
 * call. Reply bodies without a marker word are AES-decrypted with Utils.getAesKey. Every outcome,
 * including local build failures, goes through handleRespondString, which runs the
 * EnBaseHttpParser, the onRequestParseFinished hook and NetworkUtility status handling before
 * doCallbackMethod posts the result.
 */
package com.alsania.basehttp;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.TextHttpResponseHandler;
import com.elbedex.ui.R;
import com.netease.log.LogUploader;
import com.alsania.domain.SystemInfo;
import com.alsania.encrypt.CipherUtil;
import com.alsania.net.NetworkConstant;
import com.alsania.net.NetworkUtility;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.ConnectOfManager;
import com.alsania.utils.DLog;
import com.taltatec.sign.SignUtil;
import com.alsania.utils.Utils;
import com.taltatec.request.header.contextdata.TaltaTecContextUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

public class EnBaseHttpRequest {
    /**
     * Static and shared by every instance; getClient creates it lazily, and its timeouts and user
     * agent are set only on that first creation.
     */
    static AsyncHttpClient mShareClient = null;
    /**
     * Default delivery handler bound to the main looper, so callbacks reach the UI thread unless a
     * caller passes its own Handler.
     */
    private Handler mSharedHandler = new Handler(Looper.getMainLooper());
    protected String mRequestUrl;
    protected EnBaseHttpParams mParams;
    protected EnBaseHttpParser mParser;
    protected HttpCallback mCallback;
    protected RequestHandle mRequestHandle;
    protected Context mContext;
    /**
     * Chosen by each start method before any callback can fire; doCallbackMethod posts nothing
     * while it is null.
     */
    private Handler mHandler;

    public EnBaseHttpRequest(String requestUrl, EnBaseHttpParams params,
                             EnBaseHttpParser parser, Context context) {
        mRequestUrl = requestUrl;
        mParams = params;
        mParser = parser;
        mContext = context;
    }

    /**
     * 根据接口地址生成URL
     *
     * @param path 接口地址
     * @return URL
     */
    public static String getUrlWithPath(String path, int type) {
        // Type 1 selects the Java server base; any other value, including 0 or negative, falls
        // through to the default server URL.
        String url = null;
        if (type == 1) {
            url = NetworkUtility.getNetworkInstance().getServerJavaUrl(path);
        } else {
            url = NetworkUtility.getNetworkInstance().getServerUrl(path);
        }
        return url;
    }

    /**
     * 根据接口地址及参数生成URL
     */
    public static String getUrlWithPath(String path, int type, HashMap<Object, Object> map) {
        // Same type rule as the two-argument overload, but the map is handed to NetworkUtility to
        // build the URL.
        String url = null;
        if (type == 1) {
            url = NetworkUtility.getNetworkInstance().getJavaMapUrl(path, map);
        } else {
            url = NetworkUtility.getNetworkInstance().getServerMapUrl(path, map);
        }
        return url;
    }

    /**
     * Synchronized so that concurrent first calls create only one client; later calls skip
     * construction but still refresh the context headers.
     */
    public static synchronized AsyncHttpClient getClient(Context context) {
        if (mShareClient == null) {
            try {
                // Ports 80 and 443 are registered as the client's HTTP and HTTPS ports.
                mShareClient = new AsyncHttpClient(false, 80, 443);
                // The configured timeout is in seconds and the client expects milliseconds, so for
                // example 20 seconds becomes 20000 ms for both connect and response.
                mShareClient.setConnectTimeout(SystemInfo.getShareSystem()
                        .getDefaultTimeOutSeconds() * 1000);
                mShareClient.setResponseTimeout(SystemInfo.getShareSystem()
                        .getDefaultTimeOutSeconds() * 1000);
                // User agent has the form resource_release_model; for example resource "r",
                // Android release "10" and model "M1" give "r_10_M1".
                String ua = ConnectOfManager.resource + "_" + Build.VERSION.RELEASE + "_" + Build.MODEL;
                mShareClient.setUserAgent(ua);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs on every call, not only at creation, so each request picks up the current
        // TaltaTecContextUtil headers.
        addContextHead();
        return mShareClient;
    }

    /**
     * Copies the context head map into the client-wide default headers, which then apply to every
     * request on the shared client. A null map adds nothing, and because AsyncHttpClient keys
     * headers by name, a repeated key replaces the earlier value.
     */
    private static void addContextHead() {
        HashMap<String, String> headMap = TaltaTecContextUtil.getHeadMap();
        if (headMap != null) {
            for (Map.Entry<String, String> entry : headMap.entrySet()) {
                mShareClient.addHeader(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * GET flow, always delivered on the main-looper handler. It returns false when offline, after
     * the offline result has been queued, and true once the call is dispatched, with the result
     * arriving later through the callback.
     */
    public final boolean startGetRequest(HttpCallback callback) {
        mCallback = callback;
        mHandler = mSharedHandler;
        // A non-null value is returned only when Utils.isNetworkConnected reports no connection.
        String result = handleNoInternetError();
        if (result != null) {
            // The offline JSON goes through the same parse path as a server reply, so callers
            // always receive one result shape.
            doCallbackMethod(handleRespondString(result));
            return false;
        }

        // The signed URL replaces the field, so the log lines and saveToLog below record the
        // signed form.
        mRequestUrl = SignUtil.signGetRequestUrl(mRequestUrl);
        // A GET sends no body, so mParams is not used on this path.
        mRequestHandle = getClient(mContext).get(mContext, mRequestUrl, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, final String s, final Throwable throwable) {
                DLog.e("EnBaseHttpRequest", "Request Url: " + mRequestUrl + "\n-----> onFailure :\n" + s);
                // The server text s is not passed to the parser; the result is always built from
                // the generic network-error JSON.
                Object result = handleRequestError(s);
                doCallbackMethod(result);
                // Logging happens after the callback has been queued, so it does not delay
                // delivery.
                saveToLog(statusCode, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                // A reply containing "status" is taken as plain JSON; any other reply is treated
                // as ciphertext. If decryption throws, s becomes null and is still handed to
                // handleRespondString.
                if (s != null && !s.contains("status")) {
                    try {
                        s = CipherUtil.decryptData(s, Utils.getAesKey());
                    } catch (Exception e) {
                        s = null;
                        saveToLog(statusCode, e);
                    }
                }
                Object object = handleRespondString(s);
                DLog.i("EnBaseHttpRequest", "Request Url: " + mRequestUrl + "\n-----> onSuccess :\n" + s);
                doCallbackMethod(object);
            }
        });
        return true;
    }

    /**
     * POST flow; a null handler falls back to the main-looper handler. Return values follow the
     * same rule as startGetRequest, plus false when the body cannot be built.
     */
    public final boolean startRequest(HttpCallback callback, Handler handler) {
        mCallback = callback;
        if (handler != null) {
            mHandler = handler;
        } else {
            mHandler = mSharedHandler;
        }

        String result = handleNoInternetError();
        if (result != null) {
            doCallbackMethod(handleRespondString(result));
            return false;
        }

        // The JSON is built only to feed the signature; buildEntity builds the same {"data":{...}}
        // object again for the encrypted body.
        String json = buildJson(mParams);
        mRequestUrl = SignUtil.signPostRequestUrl(mRequestUrl, json);
        MultipartEntity entity = buildEntity(mRequestUrl, mParams);
        // A null entity means JSON building or encryption failed, or a listed file is missing or
        // empty; the caller then gets the generic error result and false.
        if (entity == null) {
            doCallbackMethod(handleRequestError(null));
            return false;
        }

        mRequestHandle = getClient(mContext).post(mContext, mRequestUrl, entity, "application/text", new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, final String s, final Throwable throwable) {
                DLog.e("tag", "Request Url: " + mRequestUrl + "\n-----> onFailure :\n" + s);
                Object result = handleRequestError(s);
                doCallbackMethod(result);
                saveToLog(statusCode, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                //加密处理
                if (s != null && !s.contains("status")) {
                    try {
                        s = CipherUtil.decryptData(s, Utils.getAesKey());
                    } catch (Exception e) {
                        s = null;
                        saveToLog(statusCode, e);
                    }
                }
                Object object = handleRespondString(s);
                DLog.i("tag", "Request Url: " + mRequestUrl + "\n-----> onSuccess :\n" + s);
                doCallbackMethod(object);
            }
        });
        return true;
    }

    /**
     * Convenience overload that always delivers on the main looper.
     */
    public final boolean startRequest(HttpCallback callback) {
        return startRequest(callback, mSharedHandler);
    }

    /**
     * The callback never runs inline. It is posted to mHandler, so even the offline path returns
     * from the start method before onRequestFinish runs. Nothing is delivered when mCallback is
     * null, and the request itself is passed back so a shared callback can tell its requests
     * apart.
     */
    private void doCallbackMethod(final Object aResult) {
        if (mCallback != null) {
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.onRequestFinish(EnBaseHttpRequest.this, aResult);
                    }
                });
            }
        }
    }


    /**
     * PUT counterpart of startRequest(callback), delivered on the main looper.
     */
    public final boolean startPutRequest(HttpCallback callback) {
        return startPutRequest(callback, mSharedHandler);
    }

    /**
     * Same build, sign and encrypt steps as the POST flow; only the HTTP verb differs.
     */
    public final boolean startPutRequest(HttpCallback callback, Handler handler) {
        mCallback = callback;
        if (handler != null) {
            mHandler = handler;
        } else {
            mHandler = mSharedHandler;
        }

        String result = handleNoInternetError();
        if (result != null) {
            doCallbackMethod(handleRespondString(result));
            return false;
        }

        String json = buildJson(mParams);
        mRequestUrl = SignUtil.signPostRequestUrl(mRequestUrl, json);
        MultipartEntity entity = buildEntity(mRequestUrl, mParams);
        if (entity == null) {
            doCallbackMethod(handleRequestError(null));
            return false;
        }

        mRequestHandle = getClient(mContext).put(mContext, mRequestUrl, entity, "application/text", new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, final String s, final Throwable throwable) {
                DLog.e("tag", "Request Url: " + mRequestUrl + "\n-----> onFailure :\n" + s);
                Object result = handleRequestError(s);
                doCallbackMethod(result);
                saveToLog(statusCode, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                //加密处理
                if (s != null && !s.contains("status")) {
                    try {
                        s = CipherUtil.decryptData(s, Utils.getAesKey());
                    } catch (Exception e) {
                        s = null;
                        saveToLog(statusCode, e);
                    }
                }
                Object object = handleRespondString(s);
                DLog.i("tag", "Request Url: " + mRequestUrl + "\n-----> onSuccess :\n" + s);
                doCallbackMethod(object);
            }
        });
        return true;
    }

    /**
     * Delegates to startUploadLogFile with the main-looper handler.
     */
    public final boolean startUploadFile(HttpCallback callback) {
        return startUploadLogFile(callback, mSharedHandler);
    }

    /**
     * Multipart form upload: plain string fields and files, with no body encryption.
     */
    public final boolean startUploadLogFile(HttpCallback callback, Handler handler) {
        mCallback = callback;
        if (handler != null) {
            mHandler = handler;
        } else {
            mHandler = mSharedHandler;
        }

        String result = handleNoInternetError();
        if (result != null) {
            doCallbackMethod(handleRespondString(result));
            return false;
        }

        buildJson(mParams);
        // The signature is computed without a JSON body, because the upload body consists of form
        // fields rather than the wrapped JSON.
        mRequestUrl = SignUtil.signPostRequestUrl(mRequestUrl, null);
        // Never null as written, since buildUploadEntity skips bad files instead of aborting; the
        // null branch below guards the contract.
        HttpEntity entity = buildUploadEntity(mParams);
        if (entity == null) {
            doCallbackMethod(handleRequestError(null));
            return false;
        }

        mRequestHandle = getClient(mContext).post(mContext, mRequestUrl, entity, "multipart/form-data", new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, final String s, final Throwable throwable) {
                DLog.e("EnBaseHttpRequest", "Request Url: " + mRequestUrl + "\n-----> onFailure :\n" + s);
                Object result = handleRequestError(s);
                doCallbackMethod(result);
                saveToLog(statusCode, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                //加密处理
                if (s != null && !s.contains("data") && !s.contains("status")) {
                    try {
                        s = CipherUtil.decryptData(s, Utils.getAesKey());
                    } catch (Exception e) {
                        s = null;
                        saveToLog(statusCode, e);
                    }
                }
                Object object = handleRespondString(s);
                DLog.i("EnBaseHttpRequest", "Request Url: " + mRequestUrl + "\n-----> onSuccess :\n" + s);
                doCallbackMethod(object);
            }
        });
        return true;
    }

    /**
     * Main-looper overload of the unwrapped-JSON POST.
     */
    public final boolean startRequestWithoutData(HttpCallback callback) {
        return startRequestWithoutData(callback, mSharedHandler);
    }

    /**
     * Like startRequest, but the body JSON is not wrapped under "data". The reply is sent as
     * application/json, and failures are not passed to saveToLog.
     */
    public final boolean startRequestWithoutData(HttpCallback callback, Handler handler) {
        mCallback = callback;
        if (handler != null) {
            mHandler = handler;
        } else {
            mHandler = mSharedHandler;
        }

        String result = handleNoInternetError();
        if (result != null) {
            doCallbackMethod(handleRespondString(result));
            return false;
        }

        // The signature is still computed over the wrapped {"data":{...}} form, while the body
        // sent is the unwrapped object.
        String json = buildJson(mParams);
        mRequestUrl = SignUtil.signPostRequestUrl(mRequestUrl, json);
        HttpEntity entity = buildEntityWithoutData(mRequestUrl, mParams);
        if (entity == null) {
            doCallbackMethod(handleRequestError(null));
            return false;
        }

        mRequestHandle = getClient(mContext).post(mContext, mRequestUrl, entity, "application/json", new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, final String s, final Throwable throwable) {
                // This failure path only logs and delivers; unlike the other flows it never calls
                // saveToLog.
                DLog.e("EnBaseHttpRequest", "Request Url: " + mRequestUrl
                        + "\n-----> onFailure :\n" + s);
                Object result = handleRequestError(s);
                doCallbackMethod(result);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                //加密处理
                if (s != null && !s.contains("status")) {
                    try {
                        s = CipherUtil.decryptData(s, Utils.getAesKey());
                    } catch (Exception e) {
                        // A decryption failure here nulls the reply without recording it to the
                        // log uploader.
                        s = null;
                    }
                }
                Object object = handleRespondString(s);
                DLog.i("EnBaseHttpRequest", "Request Url: " + mRequestUrl
                        + "\n-----> onSuccess :\n" + s);
                doCallbackMethod(object);
            }
        });
        return true;
    }


    /**
     * Builds the JSON from the string params, session and location fields, and map params,
     * encrypts it into a single "jsonstr" part, then appends files. Unlike buildEntity there is no
     * "data" wrapper.
     */
    private HttpEntity buildEntityWithoutData(String url, EnBaseHttpParams params) {
        String jsonStr = null;
        JSONObject json = new JSONObject();
        try {
            // The string params seed the object, then map entries are put on top, so a map key
            // overrides the same key. For example, string {"a":1} with map a=2 yields "a":2.
            // Entries with a null key or value are skipped.
            json = params.getJsonPostStrParams() != null ? new JSONObject(
                    params.getJsonPostStrParams()) : new JSONObject();
            NetworkUtility.getNetworkInstance().addLocationAndSession(json,true, true, true, mContext);
            for (Map.Entry<String, Object> entry : params.getJsonPostParams().entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (key == null || value == null) {
                    continue;
                }
                json.put(key, value);
            }
            jsonStr = json.toString();
        } catch (JSONException je) {
            je.printStackTrace();
        }
        // jsonStr is null only when a JSONException was thrown above.
        if (jsonStr == null) {
            return null;
        }
        DLog.d("EnBaseHttpRequest", "Request Url: " + url + "\n" + "------ Body :" + "\n" + jsonStr);
        //加密数据
        try {
            // Any encryption failure aborts the whole request, because the caller treats null as a
            // build error.
            jsonStr = CipherUtil.encryptData(jsonStr, Utils.getAesKey());
        } catch (Exception e) {
            return null;
        }
        MultipartEntity multipart = new MultipartEntity();
        try {
            multipart.addPart("jsonstr", new StringBody(jsonStr, Charset.forName("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // A single missing or zero-length file nulls the whole entity, so the request is not sent.
        // Files are attached without a content type.
        for (EnBaseHttpParams.FileObjectHolder holder : mParams.getFileParams()) {
            File file = new File(holder.fileUrl);
            if (!file.exists() || file.length() <= 0) {
                multipart = null;
                break;
            } else {
                FileBody body = new FileBody(file);
                multipart.addPart(holder.fileKey, body);
            }
        }
        return multipart;
    }


    /**
     * Form values must be Strings: each is cast, and a non-String value throws ClassCastException
     * out of this method.
     */
    private HttpEntity buildUploadEntity(EnBaseHttpParams params) {
        MultipartEntity multipart = new MultipartEntity();
        //普通
        for (Map.Entry<String, Object> entry : params.getJsonPostParams()
                .entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (key == null || value == null) {
                continue;
            }
            try {
                multipart.addPart(key, new StringBody((String) value, Charset.forName("UTF-8")));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Unlike buildEntity, a missing or empty file is skipped silently, and each file carries
        // its holder's contentType.
        for (EnBaseHttpParams.FileObjectHolder holder : params.getFileParams()) {
            File file = new File(holder.fileUrl);
            if (!file.exists() || file.length() <= 0) {
                continue;
            } else {
                FileBody body = new FileBody(file, holder.contentType);
                multipart.addPart(holder.fileKey, body);
            }
        }
        return multipart;
    }

    /**
     * Java picks the Exception overload for Exception arguments, so only non-Exception Throwables
     * reach this one. The library's failure throwables get this prefixed message, while decryption
     * exceptions use the raw-message overload. A null throwable records nothing.
     */
    public void saveToLog(int statusCode, Throwable e) {
        if (e != null) {
            LogUploader.saveToLog(statusCode, "接口错误信息：" + e.getMessage(), mRequestUrl, "EnBaseHttpRequest");
        }
    }

    /**
     * Used for decryption failures; it records the bare exception message against the current
     * signed URL.
     */
    public void saveToLog(int statusCode, Exception e) {
        if (e != null) {
            LogUploader.saveToLog(statusCode, e.getMessage(), mRequestUrl, "EnBaseHttpRequest");
        }
    }

    /**
     * Cancels with interruption allowed and clears the handle, so repeated calls are no-ops.
     */
    public final void cancelResuest() {
        if (mRequestHandle != null) {
            mRequestHandle.cancel(true);
            mRequestHandle = null;
        }
    }

    /**
     * Ignores errorString and always parses the generic network-error JSON.
     */
    private Object handleRequestError(String errorString) {
        return handleRespondString(handleNetworkErrorString());
    }

    /**
     * Pipeline: record context data, parse, run the subclass hook, then apply status handling. If
     * any step throws, a parsed JSONObject is replaced by the generic error JSON and a HashMap by
     * a fresh map with status -1000 and the network_cannot_use text. Other results, including
     * null, are returned unchanged.
     */
    private Object handleRespondString(String resultString) {
        Object result = null;
        try {
            TaltaTecContextUtil.addContextData(resultString);
            result = mParser.parseResponse(resultString);
            onRequestParseFinished(result);
            handleParseResult(result);
        } catch (Exception je) {
            if (result instanceof JSONObject) {
                result = handleNetworkErrorJSONObj();
            } else if (result instanceof HashMap) {
                HashMap<String, Object> dataMap = new HashMap<String, Object>();
                result = dataMap;
                dataMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, -1000);
                dataMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, mContext.getResources().getString(R.string.network_cannot_use));
            }
            je.printStackTrace();
        }
        return result;
    }

    /**
     * Converts the result into a map for NetworkUtility.handleStatus. A null result is replaced by
     * the generic error JSON. A JSONObject is read for its top-level "statuscode" and "message",
     * and a missing or non-numeric statuscode makes parseInt throw, which handleRespondString
     * catches. A HashMap is passed as is, and any other type reaches handleStatus as null.
     */
    public final void handleParseResult(Object result) {
        if (result == null) {
            result = handleNetworkErrorJSONObj();
        }
        HashMap<String, Object> dataMap = null;
        if (result instanceof JSONObject) {
            JSONObject encryInfo = (JSONObject) result;
            dataMap = new HashMap<String, Object>();
            int statusCode = Integer.parseInt(encryInfo
                    .optString("statuscode"));
            String statusMessage = encryInfo.optString("message");
            dataMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
            dataMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE,
                    statusMessage);
        } else if (result instanceof HashMap) {
            dataMap = (HashMap<String, Object>) result;
        }
        NetworkUtility.getNetworkInstance().handleStatus((HashMap) dataMap, mContext);
    }

    /**
     * Same assembly as buildEntityWithoutData, except the fields are nested as {"data":{...}}
     * before encryption, matching what buildJson signs.
     */
    private MultipartEntity buildEntity(String url, EnBaseHttpParams params) {
        String jsonStr = null;
        JSONObject jsonObj = new JSONObject();
        try {
            JSONObject json = params.getJsonPostStrParams() != null ? new JSONObject(
                    params.getJsonPostStrParams()) : new JSONObject();
            NetworkUtility.getNetworkInstance().addLocationAndSession(json, true, true, true, mContext);
            for (Map.Entry<String, Object> entry : params.getJsonPostParams()
                    .entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (key == null || value == null) {
                    continue;
                }
                json.put(key, value);
            }
            jsonObj.put("data", json);
            jsonStr = jsonObj.toString();
        } catch (JSONException je) {
            je.printStackTrace();
        }
        if (jsonStr == null) {
            return null;
        }
        DLog.d("EnBaseHttpRequest", "Request Url: " + url + "\n" + "------ Body :" + "\n" + jsonStr);
        //加密数据
        try {
            jsonStr = CipherUtil.encryptData(jsonStr, Utils.getAesKey());
        } catch (Exception e) {
            return null;
        }

        MultipartEntity multipart = new MultipartEntity();
        try {
            multipart.addPart("jsonstr", new StringBody(jsonStr, Charset.forName("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Iterates mParams rather than the params argument; a missing or empty file nulls the
        // entity and aborts the request.
        for (EnBaseHttpParams.FileObjectHolder holder : mParams.getFileParams()) {
            File file = new File(holder.fileUrl);
            if (!file.exists() || file.length() <= 0) {
                multipart = null;
                break;
            } else {
                FileBody body = new FileBody(file);
                multipart.addPart(holder.fileKey, body);
            }
        }
        return multipart;
    }

    /**
     * Subclass hook that runs after parsing and before status handling; an exception thrown here
     * triggers the replacement rules in handleRespondString.
     */
    protected void onRequestParseFinished(Object parsedObject) {

    }

    /**
     * Returns null while connected; otherwise it returns {"status":{code key:-1000, message
     * key:no_connectivity_internet text}}.
     */
    private String handleNoInternetError() {
        String result = null;
        if (!Utils.isNetworkConnected(mContext)) {
            JSONObject json = new JSONObject();
            JSONObject dataJson = new JSONObject();
            try {
                dataJson.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, -1000);
                dataJson.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, mContext
                        .getResources().getString(R.string.no_connectivity_internet));
                json.put("status", dataJson);
            } catch (JSONException je) {
                je.printStackTrace();
            }
            result = json.toString();
        }
        return result;
    }

    /**
     * Same shape as the offline JSON, but with the network_cannot_use text read through the
     * application instance, so it works without this request's context. It returns null only if a
     * put throws.
     */
    private JSONObject handleNetworkErrorJSONObj() {
        JSONObject json = new JSONObject();
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, -1000);
            dataJson.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, ShowSelfApp
                    .getInstance().getResources().getString(R.string.network_cannot_use));
            json.put("status", dataJson);
        } catch (JSONException je) {
            je.printStackTrace();
            return null;
        }

        return json;
    }

    /**
     * String form of the generic error, fed back through the parser by handleRequestError.
     */
    private String handleNetworkErrorString() {
        return handleNetworkErrorJSONObj().toString();
    }

    /**
     * Builds the {"data":{...}} string used for URL signing, with the same merge rules as the
     * entity builders. It returns null on a JSONException, and signing then receives null.
     */
    private String buildJson(EnBaseHttpParams params) {
        JSONObject jsonObj = new JSONObject();
        String jsonStr = null;
        try {
            JSONObject json = params.getJsonPostStrParams() != null ? new JSONObject(
                    params.getJsonPostStrParams()) : new JSONObject();
            NetworkUtility.getNetworkInstance().addLocationAndSession(json,true, true, true, mContext);
            for (Map.Entry<String, Object> entry : params.getJsonPostParams()
                    .entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (key == null || value == null) {
                    continue;
                }
                json.put(key, value);
            }
            jsonObj.put("data", json);
            jsonStr = jsonObj.toString();
        } catch (JSONException je) {
            je.printStackTrace();
            jsonStr = null;
        }
        return jsonStr;
    }

    /**
     * @return the mParams
     */
    public EnBaseHttpParams getHttpParams() {
        // Returns the same params object held by this request, so changes made through it affect
        // later builds.
        return mParams;
    }

}
