/*
 * Sends the app's HTTP requests through Apache HttpClient (GET, POST and PUT with a string body,
 * and multipart uploads of one or two files) and returns the response body as a String. Most calls
 * follow the same path: they sign the URL with SignUtil, check connectivity, build a fresh
 * DefaultHttpClient on its own ThreadSafeClientConnManager, and add the headers supplied by
 * TaltaTecContextUtil through addContextHead. Most methods also AES-encrypt the outgoing parameters
 * with CipherUtil. A body that lacks the text "status" is decrypted; successful bodies are handed
 * to TaltaTecContextUtil.addContextData. Failures are recorded through saveToLog and, except in
 * getHttp, become a JSON string whose "status" object holds code -1000 and a localized message.
 * The only shared state is the static https list, which lets cancelRequest abort chat uploads that
 * are still running.
 */
package com.alsania.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.elbedex.ui.R;
import com.netease.log.LogUploader;
import com.alsania.domain.SystemInfo;
import com.alsania.encrypt.CipherUtil;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.ConnectOfManager;
import com.taltatec.sign.SignUtil;
import com.alsania.utils.Utils;
import com.taltatec.request.header.contextdata.TaltaTecContextUtil;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求方法类 <br/>
 *
 */

public class PostParam {

    /**
     * These tags are passed to saveToLog in place of an error message when a response is missing
     * or not 200. The log entry then shows which request method failed, next to the status code
     * and the signed URL.
     */
    private static final String REQUEST_TYPE_GET = "getHttp";
    private static final String REQUEST_TYPE_POST = "postParam";
    private static final String REQUEST_TYPE_PUT = "putParam";
    private static final String REQUEST_TYPE_FILE = "ParamFile";
    private static final String REQUEST_TYPE_DOUBLE_FILE = "ParamDoubleFile";
    private static final String REQUEST_TYPE_CHAT_FILE = "chatParamFile";

    /**
     * Holds the HttpPost objects of chat uploads that are in flight. chatParamFile adds its post
     * before executing it and removes it in its finally block, and cancelRequest empties the list,
     * so the list only holds requests that have not finished yet.
     */
    private static ArrayList<HttpPost> https = new ArrayList<HttpPost>();
    /**
     * Used as the logged status when no HTTP status exists: the response was null or an exception
     * was thrown. The JSON error objects below write the literal -1000 into the same status field.
     */
    private static final int DEFAULT_ERROR_CODE = -1000;

    /**
     * Returns the decrypted body for a 200 response. It returns null for a non-200 status, a null
     * response or any exception. Unlike the POST methods, it sets no user agent or timeouts and
     * builds no error JSON, so callers must handle null.
     */
    public static String getHttp(String url) {
        url = SignUtil.signGetRequestUrl(url);
        String result = null;
        DefaultHttpClient client = null;
        HttpGet get = null;
        try {
            // The registry sends https URLs to port 443 and plain http URLs to port 80 by default.
            // The connection manager and client reuse the default parameters taken from a
            // throwaway DefaultHttpClient.
            SchemeRegistry schreg = new SchemeRegistry();
            schreg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            schreg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            HttpParams params = new DefaultHttpClient().getParams();
            ClientConnectionManager conman_s = new ThreadSafeClientConnManager(params, schreg);
            client = new DefaultHttpClient(conman_s, params);
            get = new HttpGet(url);
            // addContextHead adds headers to the object it receives and returns that same object,
            // so the cast back to HttpGet always holds.
            get = (HttpGet) addContextHead(get);
            HttpResponse response = client.execute(get);
            if (response != null && response.getStatusLine().getStatusCode() == 200) {
                result = EntityUtils.toString(response.getEntity(), "UTF-8");
                // The text "status" anywhere in the body means it is taken as plain JSON. Any
                // other body is treated as ciphertext and decrypted with the key from
                // Utils.getAesKey. Example: a body of {"status":{...}} is left as it is.
                if (result != null && !result.contains("status")) {//判断是否加密
                    result = CipherUtil.decryptData(result, Utils.getAesKey());
                }
                // Runs only for a 200 response, after decryption, so TaltaTecContextUtil receives the
                // readable body.
                TaltaTecContextUtil.addContextData(result);
            } else {
                if (response != null) {
                    // For a non-200 status, the real code (for example 404) is logged with the GET
                    // tag and the signed URL, and the method returns null.
                    saveToLog(response.getStatusLine().getStatusCode(), REQUEST_TYPE_GET, url);
                } else {
                    saveToLog(DEFAULT_ERROR_CODE, REQUEST_TYPE_GET, url);
                }
                return null;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            // The exception message is logged under -1000. The finally block still runs, and
            // execution then reaches the final return null.
            saveToLog(DEFAULT_ERROR_CODE, e, url);
        } finally {
            // Each call creates its own connection manager, so shutting it down here closes that
            // call's connections whatever the outcome.
            client.getConnectionManager().shutdown();
        }
        return null;
    }

    /**
     * Sends the request as form-urlencoded, but isJson is true, so the body still has the shape
     * "jsonstr=" followed by the encrypted parameters.
     */
    public static String Testparam(String strUrl, String strParam) {
        return Testparam(strUrl, strParam, "application/x-www-form-urlencoded", true);
    }

    /**
     * Has the same body shape as the form variant; only the Content-Type header changes, to
     * application/json.
     */
    public static String postParam(String strUrl, String strParam) {
        return Testparam(strUrl, strParam, "application/json", true);
    }

    /**
     * Signs the URL from the plaintext strParam before the parameters are encrypted. If the device
     * is offline, it returns the no_connectivity_internet error JSON at once, with no request and
     * no log entry.
     */
    public static String Testparam(String strUrl, String strParam, String contentType, boolean isJson) {
        strUrl = SignUtil.signPostRequestUrl(strUrl, strParam);
        if(!Utils.isNetworkConnected(ShowSelfApp.getInstance().getApplicationContext())){
            JSONObject jsObj = new JSONObject();
            JSONObject errorObject = new JSONObject();
            try {
                errorObject.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, -1000);
                errorObject.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, ShowSelfApp.getInstance().getResources().getString(R.string.no_connectivity_internet));
                jsObj.put("status", errorObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return jsObj.toString();
        }
        String result = null;
        DefaultHttpClient client = null;
        try {
            SchemeRegistry schreg = new SchemeRegistry();
            schreg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            schreg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            HttpParams params = new DefaultHttpClient().getParams();
            String resource = ConnectOfManager.resource;
            // The user agent joins ConnectOfManager.resource, the Android release and the device
            // model with underscores. For example, values "a", "10" and "M" give "a_10_M".
            params.setParameter(CoreProtocolPNames.USER_AGENT, resource + "_" + Build.VERSION.RELEASE + "_" + Build.MODEL);
            ClientConnectionManager conman_s = new ThreadSafeClientConnManager(params, schreg);
            client = new DefaultHttpClient(conman_s, params);
            // The timeout setting is in seconds and is multiplied into milliseconds. For example,
            // 15 gives 15000 ms for both the connect timeout and the socket read timeout.
            HttpConnectionParams.setConnectionTimeout(client.getParams(), SystemInfo.getShareSystem().getDefaultTimeOutSeconds() * 1000);
            HttpConnectionParams.setSoTimeout(client.getParams(), SystemInfo.getShareSystem().getDefaultTimeOutSeconds() * 1000);
            HttpPost post = new HttpPost(strUrl);
            // Asks the server for compressed replies. Whenever the reply's Content-Encoding says
            // gzip, the body is unwrapped below before it is read.
            post.addHeader("Accept-Encoding","gzip, deflate");//支持gzip压缩
            post = (HttpPost) addContextHead(post);
            // Encryption comes after signing, so the signature covers the plaintext while the body
            // carries the ciphertext.
            strParam = CipherUtil.encryptData(strParam, Utils.getAesKey());
            String jsonParam = "";
            // isJson only decides whether the "jsonstr=" prefix is added. The Content-Type comes
            // from contentType alone.
            if(isJson){
                jsonParam = "jsonstr=";
            }
            // The prefix stays outside the ciphertext, so the server sees "jsonstr=<ciphertext>".
            // The entity is encoded as UTF-8.
            StringEntity se = new StringEntity(jsonParam + strParam, "UTF-8");
            se.setContentEncoding("UTF-8");
            se.setContentType(contentType);
            post.setEntity(se);
            HttpResponse response = client.execute(post);
            if (response != null && response.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = response.getEntity();
                Header header = entity.getContentEncoding();
                // The Content-Encoding value is compared with "gzip" case-insensitively. The gzip
                // branch calls EntityUtils.toString with no charset argument, so the entity's own
                // declared charset decides; the other branch forces UTF-8.
                if(header != null && header.getValue().equalsIgnoreCase("gzip")){//支持gzip压缩
                    GzipDecompressingEntity gzipDecompressingEntity = new GzipDecompressingEntity(entity);
                    result = EntityUtils.toString(gzipDecompressingEntity);
                }else{
                    result = EntityUtils.toString(response.getEntity(), "UTF-8");
                }
                // Uses the same rule as getHttp, but decrypts only once.
                if (result != null && !result.contains("status")) {
                    result = CipherUtil.decryptData(result, Utils.getAesKey());
                }
            } else {
                if(response != null){
                    // For a non-200 status, the code is logged first. The error body is then read,
                    // with gzip handled, and thrown as an Exception whose message looks like "500
                    // <body>". The generic catch below logs it again and returns the
                    // network_cannot_use JSON.
                    saveToLog(response.getStatusLine().getStatusCode(), REQUEST_TYPE_POST, strUrl);
                    HttpEntity entity = response.getEntity();
                    String error = null;
                    Header header = entity.getContentEncoding();
                    if(header != null && header.getValue().equalsIgnoreCase("gzip")){//支持gzip压缩
                        GzipDecompressingEntity gzipDecompressingEntity = new GzipDecompressingEntity(entity);
                        error = EntityUtils.toString(gzipDecompressingEntity);
                    }else{
                        error = EntityUtils.toString(response.getEntity(), "UTF-8");
                    }
                    throw new Exception(response.getStatusLine().getStatusCode() + "  " + error);
                }else{
                    // A null response throws nothing. Execution leaves the try with result still
                    // null, so the method passes null to addContextData and returns null.
                    saveToLog(DEFAULT_ERROR_CODE, REQUEST_TYPE_POST, strUrl);
                }
            }
        } catch (ConnectTimeoutException e) {
            saveToLog(DEFAULT_ERROR_CODE, e, strUrl);
            e.printStackTrace();
            JSONObject jsObj = new JSONObject();
            JSONObject errorObject = new JSONObject();
            try {
                errorObject.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, -1000);
                errorObject.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, ShowSelfApp.getInstance().getResources().getString(R.string.network_sotimeout));
                jsObj.put("status", errorObject);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            return jsObj.toString();
        } catch (Exception e) {
            saveToLog(DEFAULT_ERROR_CODE, e, strUrl);
            e.printStackTrace();
            JSONObject jsObj = new JSONObject();
            JSONObject errorObject = new JSONObject();
            try {
                errorObject.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, -1000);
                errorObject.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, ShowSelfApp.getInstance().getResources().getString(R.string.network_cannot_use));
                jsObj.put("status", errorObject);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            return jsObj.toString();
        } finally {
            // client can still be null if the setup failed before it was assigned, so the check
            // comes before shutdown.
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
        // Reached only after a 200 response (decrypted if needed) or a null response (result is
        // null). Every error path has already returned its JSON.
        TaltaTecContextUtil.addContextData(result);
        return result;
    }

    /**
     * Defaults to a JSON Content-Type with the "jsonstr=" prefix, like postParam.
     */
    public static String putParam(String strUrl, String strParam ) {
        return putParam(strUrl,strParam,"application/json", true);
    }
    /**
     * Mirrors Testparam step for step, with HttpPut in place of HttpPost and the PUT tag in the
     * logs. The signing, the encryption after signing, the gzip handling and the JSON error
     * results all behave the same.
     */
    public static String putParam(String strUrl, String strParam,String contentType, boolean isJson) {
        strUrl = SignUtil.signPostRequestUrl(strUrl, strParam);
        if(!Utils.isNetworkConnected(ShowSelfApp.getInstance().getApplicationContext())){
            JSONObject jsObj = new JSONObject();
            JSONObject errorObject = new JSONObject();
            try {
                errorObject.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, -1000);
                errorObject.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, ShowSelfApp.getInstance().getResources().getString(R.string.no_connectivity_internet));
                jsObj.put("status", errorObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return jsObj.toString();
        }
        String result = null;
        DefaultHttpClient client = null;
        try {
            SchemeRegistry schreg = new SchemeRegistry();
            schreg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            schreg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            HttpParams params = new DefaultHttpClient().getParams();
            String resource = ConnectOfManager.resource;
            params.setParameter(CoreProtocolPNames.USER_AGENT, resource + "_" + Build.VERSION.RELEASE + "_" + Build.MODEL);
            ClientConnectionManager conman_s = new ThreadSafeClientConnManager(params, schreg);
            client = new DefaultHttpClient(conman_s, params);
            // The timeouts come from the same seconds-to-milliseconds setting as the POST path.
            HttpConnectionParams.setConnectionTimeout(client.getParams(), SystemInfo.getShareSystem().getDefaultTimeOutSeconds() * 1000);
            HttpConnectionParams.setSoTimeout(client.getParams(), SystemInfo.getShareSystem().getDefaultTimeOutSeconds() * 1000);
            HttpPut put = new HttpPut(strUrl);
            put.addHeader("Accept-Encoding","gzip, deflate");//支持gzip压缩
            put = (HttpPut) addContextHead(put);
            // The plaintext was already used for signing above; from here on only the ciphertext
            // is sent.
            strParam = CipherUtil.encryptData(strParam, Utils.getAesKey());
            String jsonParam = "";
            if(isJson){
                jsonParam = "jsonstr=";
            }
            StringEntity se = new StringEntity(jsonParam + strParam, "UTF-8");
            se.setContentEncoding("UTF-8");
            se.setContentType(contentType);
            put.setEntity(se);
            HttpResponse response = client.execute(put);
            if (response != null && response.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = response.getEntity();
                Header header = entity.getContentEncoding();
                if(header != null && header.getValue().equalsIgnoreCase("gzip")){//支持gzip压缩
                    GzipDecompressingEntity gzipDecompressingEntity = new GzipDecompressingEntity(entity);
                    result = EntityUtils.toString(gzipDecompressingEntity);
                }else{
                    result = EntityUtils.toString(response.getEntity(), "UTF-8");
                }
                // A body without "status" is decrypted once before it is returned.
                if (result != null && !result.contains("status")) {
                    result = CipherUtil.decryptData(result, Utils.getAesKey());
                }
            } else {
                if(response != null){
                    saveToLog(response.getStatusLine().getStatusCode(), REQUEST_TYPE_PUT, strUrl);
                    HttpEntity entity = response.getEntity();
                    String error = null;
                    Header header = entity.getContentEncoding();
                    if(header != null && header.getValue().equalsIgnoreCase("gzip")){//支持gzip压缩
                        GzipDecompressingEntity gzipDecompressingEntity = new GzipDecompressingEntity(entity);
                        error = EntityUtils.toString(gzipDecompressingEntity);
                    }else{
                        error = EntityUtils.toString(response.getEntity(), "UTF-8");
                    }
                    // The non-200 status and the error body become an Exception message that the
                    // generic catch logs under -1000 and reports as network_cannot_use.
                    throw new Exception(response.getStatusLine().getStatusCode() + "  " + error);
                }else{
                    saveToLog(DEFAULT_ERROR_CODE, REQUEST_TYPE_PUT, strUrl);
                }
            }
        } catch (ConnectTimeoutException e) {
            saveToLog(DEFAULT_ERROR_CODE, e, strUrl);
            e.printStackTrace();
            JSONObject jsObj = new JSONObject();
            JSONObject errorObject = new JSONObject();
            try {
                errorObject.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, -1000);
                errorObject.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, ShowSelfApp.getInstance().getResources().getString(R.string.network_sotimeout));
                jsObj.put("status", errorObject);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            return jsObj.toString();
        } catch (Exception e) {
            saveToLog(DEFAULT_ERROR_CODE, e, strUrl);
            e.printStackTrace();
            JSONObject jsObj = new JSONObject();
            JSONObject errorObject = new JSONObject();
            try {
                errorObject.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, -1000);
                errorObject.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, ShowSelfApp.getInstance().getResources().getString(R.string.network_cannot_use));
                jsObj.put("status", errorObject);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            return jsObj.toString();
        } finally {
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
        TaltaTecContextUtil.addContextData(result);
        return result;
    }

    /**
     * Uses "jsonstr" as the name of the multipart part that carries the encrypted parameters.
     */
    public static String ParamFile(String strUrl, File imageFile, File wavFile, String prama, String imageKey,
                                   Context context) {
        return ParamFile(strUrl , imageFile,  wavFile, prama, "jsonstr", imageKey, context);
    }

        /**
         * Uploads a multipart form: a required image under imageKey, an optional audio file under
         * "audio" and the encrypted prama under JSONKey. The context argument is not read;
         * connectivity and strings come from ShowSelfApp.
         */
        public static String ParamFile(String strUrl , File imageFile, File wavFile, String prama,String JSONKey, String imageKey,
                                   Context context) {
        strUrl = SignUtil.signPostRequestUrl(strUrl, prama);
        if(!Utils.isNetworkConnected(ShowSelfApp.getInstance().getApplicationContext())){
            JSONObject jsObj = new JSONObject();
            JSONObject errorObject = new JSONObject();
            try {
                errorObject.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, -1000);
                errorObject.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, ShowSelfApp.getInstance().getResources().getString(R.string.no_connectivity_internet));
                jsObj.put("status", errorObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return jsObj.toString();
        }
        String result = null;
        DefaultHttpClient client = null;
        try {
            SchemeRegistry schreg = new SchemeRegistry();
            schreg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            schreg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            HttpParams params = new DefaultHttpClient().getParams();
            String resource = ConnectOfManager.resource;
            params.setParameter(CoreProtocolPNames.USER_AGENT, resource + "_" + Build.VERSION.RELEASE + "_" + Build.MODEL);
            ClientConnectionManager conman_s = new ThreadSafeClientConnManager(params, schreg);
            client = new DefaultHttpClient(conman_s, params);
            HttpConnectionParams.setConnectionTimeout(client.getParams(), SystemInfo.getShareSystem().getDefaultTimeOutSeconds() * 1000);
            HttpConnectionParams.setSoTimeout(client.getParams(), SystemInfo.getShareSystem().getDefaultTimeOutSeconds() * 1000);
            HttpPost post = new HttpPost(strUrl);
            post.addHeader("Accept-Encoding","gzip, deflate");//支持gzip压缩
            post = (HttpPost) addContextHead(post);
            MultipartEntity mpEntity = new MultipartEntity();
            // The image must exist and be non-empty. Otherwise the method returns the
            // network_get_photo_fail JSON before any request is sent, and the finally block still
            // shuts the client down.
            if (imageFile != null && imageFile.exists() && imageFile.length() > 0) {
                FileBody fbody = new FileBody(imageFile);
                mpEntity.addPart(imageKey, fbody);
            } else {
                try {
                    JSONObject jsObj = new JSONObject();
                    JSONObject errorObject = new JSONObject();
                    errorObject.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, -1000);
                    errorObject.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, ShowSelfApp.getInstance().getResources().getString(R.string.network_get_photo_fail));
                    jsObj.put("status", errorObject);

                    return jsObj.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The audio part is optional and is skipped silently when the file is missing or
            // empty.
            if (wavFile != null && wavFile.exists() && wavFile.length() > 0) {
                FileBody fbody = new FileBody(wavFile);
                mpEntity.addPart("audio", fbody);
            }

            // 加密
            prama = CipherUtil.encryptData(prama, Utils.getAesKey());
            // This part carries the encrypted parameters, which were encrypted just above after
            // the URL was signed with the plaintext.
            StringBody body = new StringBody(prama, Charset.forName("UTF-8"));
            mpEntity.addPart(JSONKey, body);

            post.setEntity(mpEntity);
            HttpResponse response = client.execute(post);
            // A 200 response is read the same way as in Testparam: gzip is unwrapped if declared,
            // and a body without "status" is decrypted once.
            if (response != null && response.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = response.getEntity();
                Header header = entity.getContentEncoding();
                if(header != null && header.getValue().equalsIgnoreCase("gzip")){//支持gzip压缩
                    GzipDecompressingEntity gzipDecompressingEntity = new GzipDecompressingEntity(entity);
                    result = EntityUtils.toString(gzipDecompressingEntity);
                }else{
                    result = EntityUtils.toString(response.getEntity(), "UTF-8");
                }
                if (result != null && !result.contains("status")) {
                    result = CipherUtil.decryptData(result, Utils.getAesKey());
                }
            } else {
                if(response != null){
                    // The upload tag in the log tells this method's failures apart from
                    // ParamDoubleFile and chatParamFile.
                    saveToLog(response.getStatusLine().getStatusCode(), REQUEST_TYPE_FILE, strUrl);
                    HttpEntity entity = response.getEntity();
                    String error = null;
                    Header header = entity.getContentEncoding();
                    if(header != null && header.getValue().equalsIgnoreCase("gzip")){//支持gzip压缩
                        GzipDecompressingEntity gzipDecompressingEntity = new GzipDecompressingEntity(entity);
                        error = EntityUtils.toString(gzipDecompressingEntity);
                    }else{
                        error = EntityUtils.toString(response.getEntity(), "UTF-8");
                    }
                    throw new Exception(response.getStatusLine().getStatusCode() + "  " + error);
                }else{
                    saveToLog(DEFAULT_ERROR_CODE, REQUEST_TYPE_FILE, strUrl);
                }
            }
        } catch (ConnectTimeoutException e) {
            // A connect timeout while uploading gives the network_sotimeout message.
            saveToLog(DEFAULT_ERROR_CODE, e, strUrl);
            e.printStackTrace();
            JSONObject jsObj = new JSONObject();
            JSONObject errorObject = new JSONObject();
            try {
                errorObject.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, -1000);
                errorObject.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, ShowSelfApp.getInstance().getResources().getString(R.string.network_sotimeout));
                jsObj.put("status", errorObject);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            return jsObj.toString();
        } catch (Exception e) {
            saveToLog(DEFAULT_ERROR_CODE, e, strUrl);
            e.printStackTrace();
            JSONObject jsObj = new JSONObject();
            JSONObject errorObject = new JSONObject();
            try {
                errorObject.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, -1000);
                errorObject.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, ShowSelfApp.getInstance().getResources().getString(R.string.network_cannot_use));
                jsObj.put("status", errorObject);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            return jsObj.toString();
        } finally {
            // Unlike Testparam, this shutdown has no null check on client.
            client.getConnectionManager().shutdown();
        }
        // a response that is not valid JSON is replaced by an error object
        try {
            // The parsed object is thrown away. Only a parse failure matters, and then the
            // no_connectivity_internet message is used even though a response arrived.
            new JSONObject(result);
        } catch (Exception e) {
            JSONObject jsObj = new JSONObject();
            JSONObject errorObject = new JSONObject();
            try {
                errorObject.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, -1000);
                errorObject.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, ShowSelfApp.getInstance().getResources().getString(R.string.no_connectivity_internet));
                jsObj.put("status", errorObject);
                result = jsObj.toString();
            } catch (JSONException e1) {
                e1.printStackTrace();
                // Reached only if building the replacement JSON fails; the method then returns
                // null.
                result = null;
            }
            e.printStackTrace();
        }
        // Receives either the server body or the replacement error JSON, whichever passed the
        // check above.
        TaltaTecContextUtil.addContextData(result);
        return result;
    }

    /**
     * Posts one file under keyUrl and, if present, prama under "data". Unlike the other upload
     * methods, it does not sign the URL, encrypt prama, decrypt the reply or call saveToLog.
     */
    public static String ParamImageFile(String strUrl, File bitmap, String keyUrl, String prama) {
        if(!Utils.isNetworkConnected(ShowSelfApp.getInstance().getApplicationContext())){
            JSONObject jsObj = new JSONObject();
            JSONObject errorObject = new JSONObject();
            try {
                errorObject.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, -1000);
                errorObject.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, ShowSelfApp.getInstance().getResources().getString(R.string.no_connectivity_internet));
                jsObj.put("status", errorObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return jsObj.toString();
        }
        String result = null;
        DefaultHttpClient client = null;
        try {
            SchemeRegistry schreg = new SchemeRegistry();
            schreg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            schreg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            HttpParams params = new DefaultHttpClient().getParams();
            String resource = ConnectOfManager.resource;
            params.setParameter(CoreProtocolPNames.USER_AGENT, resource + "_" + Build.VERSION.RELEASE + "_" + Build.MODEL);
            ClientConnectionManager conman_s = new ThreadSafeClientConnManager(params, schreg);
            client = new DefaultHttpClient(conman_s, params);
            HttpConnectionParams.setConnectionTimeout(client.getParams(), SystemInfo.getShareSystem().getDefaultTimeOutSeconds() * 1000);
            HttpConnectionParams.setSoTimeout(client.getParams(), SystemInfo.getShareSystem().getDefaultTimeOutSeconds() * 1000);
            HttpPost post = new HttpPost(strUrl);
            post.addHeader("Accept-Encoding","gzip, deflate");//支持gzip压缩
            post = (HttpPost) addContextHead(post);

            MultipartEntity mpEntity = new MultipartEntity();
            // An absent or empty file returns the network_get_photo_fail JSON before any request
            // is sent.
            if (bitmap != null && bitmap.exists() && bitmap.length() > 0) {
                FileBody fbody = new FileBody(bitmap);
                mpEntity.addPart(keyUrl, fbody);
            } else {
                try {
                    JSONObject jsObj = new JSONObject();
                    JSONObject errorObject = new JSONObject();
                    errorObject.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, -1000);
                    errorObject.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, ShowSelfApp.getInstance().getResources().getString(R.string.network_get_photo_fail));
                    jsObj.put("status", errorObject);

                    return jsObj.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // TextUtils.isEmpty treats both null and "" as empty, so the "data" part is only added
            // when prama has content.
            if(!TextUtils.isEmpty(prama)){
                StringBody body = new StringBody(prama, Charset.forName("UTF-8"));
                mpEntity.addPart("data", body);
            }
            post.setEntity(mpEntity);
            HttpResponse response = client.execute(post);
            // The body is kept as received, after gzip unwrapping only; no decryption step runs in
            // this method.
            if (response != null && response.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = response.getEntity();
                Header header = entity.getContentEncoding();
                if(header != null && header.getValue().equalsIgnoreCase("gzip")){//支持gzip压缩
                    GzipDecompressingEntity gzipDecompressingEntity = new GzipDecompressingEntity(entity);
                    result = EntityUtils.toString(gzipDecompressingEntity);
                }else{
                    result = EntityUtils.toString(response.getEntity(), "UTF-8");
                }
            } else {
                // For a non-200 status, the error body is thrown as an Exception and caught below
                // without a log entry. A null response leaves result null, which the JSON check
                // afterwards replaces.
                if(response != null){
                    HttpEntity httpEntity = response.getEntity();
                    String error = null;
                    Header header = httpEntity.getContentEncoding();
                    if(header != null && header.getValue().equalsIgnoreCase("gzip")){//支持gzip压缩
                        GzipDecompressingEntity gzipDecompressingEntity = new GzipDecompressingEntity(httpEntity);
                        error = EntityUtils.toString(gzipDecompressingEntity);
                    }else{
                        error = EntityUtils.toString(response.getEntity(), "UTF-8");
                    }
                    throw new Exception(response.getStatusLine().getStatusCode() + "  " + error);
                }
            }
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            JSONObject jsObj = new JSONObject();
            JSONObject errorObject = new JSONObject();
            try {
                errorObject.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, -1000);
                errorObject.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, ShowSelfApp.getInstance().getResources().getString(R.string.network_sotimeout));
                jsObj.put("status", errorObject);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            return jsObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
            JSONObject jsObj = new JSONObject();
            JSONObject errorObject = new JSONObject();
            try {
                errorObject.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, -1000);
                errorObject.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, ShowSelfApp.getInstance().getResources().getString(R.string.network_cannot_use));
                jsObj.put("status", errorObject);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            return jsObj.toString();
        } finally {
            client.getConnectionManager().shutdown();
        }
        // a response that is not valid JSON is replaced by an error object
        try {
            // A reply that is not a JSON object is swapped for the no_connectivity_internet error
            // JSON, the same as in ParamFile.
            new JSONObject(result);
        } catch (Exception e) {
            JSONObject jsObj = new JSONObject();
            JSONObject errorObject = new JSONObject();
            try {
                errorObject.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, -1000);
                errorObject.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, ShowSelfApp.getInstance().getResources().getString(R.string.no_connectivity_internet));
                jsObj.put("status", errorObject);
                result = jsObj.toString();
            } catch (JSONException e1) {
                e1.printStackTrace();
                result = null;
            }
            e.printStackTrace();
        }
        // The body or the replacement JSON is passed on before it is returned.
        TaltaTecContextUtil.addContextData(result);
        return result;
    }

    /**
     * Uploads a single file under keyUrl with no text part. Because there are no parameters, the
     * URL is signed with null. The request is registered in https so that cancelRequest can stop
     * it.
     */
    public static String chatParamFile(String strUrl, File bitmap, String keyUrl) {
        strUrl = SignUtil.signPostRequestUrl(strUrl, null);
        if(!Utils.isNetworkConnected(ShowSelfApp.getInstance().getApplicationContext())){
            JSONObject jsObj = new JSONObject();
            JSONObject errorObject = new JSONObject();
            try {
                errorObject.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, -1000);
                errorObject.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, ShowSelfApp.getInstance().getResources().getString(R.string.no_connectivity_internet));
                jsObj.put("status", errorObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return jsObj.toString();
        }
        String result = null;
        DefaultHttpClient client = null;
        HttpPost post = null;
        try {
            SchemeRegistry schreg = new SchemeRegistry();
            schreg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            schreg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            HttpParams params = new DefaultHttpClient().getParams();
            String resource = ConnectOfManager.resource;
            params.setParameter(CoreProtocolPNames.USER_AGENT, resource + "_" + Build.VERSION.RELEASE + "_" + Build.MODEL);
            ClientConnectionManager conman_s = new ThreadSafeClientConnManager(params, schreg);
            client = new DefaultHttpClient(conman_s, params);
            HttpConnectionParams.setConnectionTimeout(client.getParams(), SystemInfo.getShareSystem().getDefaultTimeOutSeconds() * 1000);
            HttpConnectionParams.setSoTimeout(client.getParams(), SystemInfo.getShareSystem().getDefaultTimeOutSeconds() * 1000);
            post = new HttpPost(strUrl);
            // The post is registered before execute, so cancelRequest can abort it while the
            // upload runs. The aborted execute then ends in an exception, which the catch blocks
            // turn into error JSON.
            synchronized (https) {
                https.add(post);
            }
            post.addHeader("Accept-Encoding","gzip, deflate");//支持gzip压缩
            post = (HttpPost) addContextHead(post);

            MultipartEntity mpEntity = new MultipartEntity();
            // A missing or empty file returns the network_get_file_fail JSON. The return sits
            // outside the inner try, so a JSONException still returns the partly built object. The
            // finally block still unregisters the post.
            if (bitmap != null && bitmap.exists() && bitmap.length() > 0) {
                FileBody fbody = new FileBody(bitmap);
                mpEntity.addPart(keyUrl, fbody);
            } else {
                JSONObject jsObj = new JSONObject();
                JSONObject errorObject = new JSONObject();
                try {
                    errorObject.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, -1000);
                    errorObject.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, ShowSelfApp.getInstance().getResources().getString(R.string.network_get_file_fail));
                    jsObj.put("status", errorObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return jsObj.toString();
            }

            post.setEntity(mpEntity);

            HttpResponse response = client.execute(post);
            if (response != null && response.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = response.getEntity();
                Header header = entity.getContentEncoding();
                if(header != null && header.getValue().equalsIgnoreCase("gzip")){//支持gzip压缩
                    GzipDecompressingEntity gzipDecompressingEntity = new GzipDecompressingEntity(entity);
                    result = EntityUtils.toString(gzipDecompressingEntity);
                }else{
                    result = EntityUtils.toString(response.getEntity(), "UTF-8");
                }
                // A chat upload reply without "status" is decrypted once before it is returned.
                if (result != null && !result.contains("status")) {
                    result = CipherUtil.decryptData(result, Utils.getAesKey());
                }
            } else {
                if(response != null){
                    saveToLog(response.getStatusLine().getStatusCode(), REQUEST_TYPE_CHAT_FILE, strUrl);
                    HttpEntity httpEntity = response.getEntity();
                    String error = null;
                    Header header = httpEntity.getContentEncoding();
                    if(header != null && header.getValue().equalsIgnoreCase("gzip")){//支持gzip压缩
                        GzipDecompressingEntity gzipDecompressingEntity = new GzipDecompressingEntity(httpEntity);
                        error = EntityUtils.toString(gzipDecompressingEntity);
                    }else{
                        error = EntityUtils.toString(response.getEntity(), "UTF-8");
                    }
                    throw new Exception(response.getStatusLine().getStatusCode() + "  " + error);
                }else{
                    saveToLog(DEFAULT_ERROR_CODE, REQUEST_TYPE_CHAT_FILE, strUrl);
                }
            }
        } catch (ConnectTimeoutException e) {
            saveToLog(DEFAULT_ERROR_CODE, e, strUrl);
            e.printStackTrace();
            JSONObject jsObj = new JSONObject();
            JSONObject errorObject = new JSONObject();
            try {
                errorObject.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, -1000);
                errorObject.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, ShowSelfApp.getInstance().getResources().getString(R.string.network_sotimeout));
                jsObj.put("status", errorObject);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            return jsObj.toString();
        } catch (Exception e) {
            saveToLog(DEFAULT_ERROR_CODE, e, strUrl);
            e.printStackTrace();
            JSONObject jsObj = new JSONObject();
            JSONObject errorObject = new JSONObject();
            try {
                errorObject.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, -1000);
                errorObject.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, ShowSelfApp.getInstance().getResources().getString(R.string.network_cannot_use));
                jsObj.put("status", errorObject);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            return jsObj.toString();
        } finally {
            // Unregisters the post on every exit. If cancelRequest has already removed it,
            // ArrayList.remove(Object) finds nothing and returns false, so nothing else changes.
            if (post != null) {
                synchronized (https) {
                    https.remove(post);
                }
            }
            client.getConnectionManager().shutdown();
        }
        // Unlike the other upload methods, this one skips the JSON check and addContextData. A
        // null response returns null.
        return result;
    }

    /**
     * Aborts every chat upload still listed in https. When the list is empty, it returns without
     * touching anything.
     */
    public static void cancelRequest() {
        synchronized (https) {
            if (https.size() == 0) {
                return;
            }
            // The loop walks backwards, so each remove(i) takes the current last element and no index
            // still to be visited moves. Each request is taken out of the list before abort is called
            // on it.
            for (int i = https.size() - 1; i >= 0; i--) {
                HttpPost req = https.remove(i);
                req.abort();
            }
        }
    }

    /**
     * Posts up to two images under the given keys, plus prama under "jsonstr". The URL is signed
     * with prama, but prama is sent as plain text here, not encrypted.
     */
    public static String ParamDoubleFile(String strUrl, File imageFile, File imageFile1, String prama,
                                         String imageKey, String imageKey1) {
        strUrl = SignUtil.signPostRequestUrl(strUrl, prama);
        if(!Utils.isNetworkConnected(ShowSelfApp.getInstance().getApplicationContext())){
            JSONObject jsObj = new JSONObject();
            JSONObject errorObject = new JSONObject();
            try {
                errorObject.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, -1000);
                errorObject.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, ShowSelfApp.getInstance().getResources().getString(R.string.no_connectivity_internet));
                jsObj.put("status", errorObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return jsObj.toString();
        }
        String result = null;
        DefaultHttpClient client = null;
        try {
            SchemeRegistry schreg = new SchemeRegistry();
            schreg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            schreg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            HttpParams params = new DefaultHttpClient().getParams();
            String resource = ConnectOfManager.resource;
            params.setParameter(CoreProtocolPNames.USER_AGENT, resource + "_" + Build.VERSION.RELEASE + "_" + Build.MODEL);
            ClientConnectionManager conman_s = new ThreadSafeClientConnManager(params, schreg);
            client = new DefaultHttpClient(conman_s, params);
            HttpConnectionParams.setConnectionTimeout(client.getParams(), SystemInfo.getShareSystem().getDefaultTimeOutSeconds() * 1000);
            HttpConnectionParams.setSoTimeout(client.getParams(), SystemInfo.getShareSystem().getDefaultTimeOutSeconds() * 1000);
            HttpPost post = new HttpPost(strUrl);
            post.addHeader("Accept-Encoding","gzip, deflate");//支持gzip压缩
            post = (HttpPost) addContextHead(post);

            MultipartEntity mpEntity = new MultipartEntity();
            // Both images are optional; either one, or both, may be left out with no error result.
            if (imageFile != null && imageFile.exists() && imageFile.length() > 0) {
                FileBody fbody = new FileBody(imageFile);
                mpEntity.addPart(imageKey, fbody);
            }

            if (imageFile1 != null && imageFile1.exists() && imageFile1.length() > 0) {
                FileBody fbody1 = new FileBody(imageFile1);
                mpEntity.addPart(imageKey1, fbody1);
            }

            // prama is not encrypted before it is wrapped.
            StringBody body = new StringBody(prama, Charset.forName("UTF-8"));
            mpEntity.addPart("jsonstr", body);

            post.setEntity(mpEntity);

            HttpResponse response = client.execute(post);
            if (response != null && response.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = response.getEntity();
                Header header = entity.getContentEncoding();
                if(header != null && header.getValue().equalsIgnoreCase("gzip")){//支持gzip压缩
                    GzipDecompressingEntity gzipDecompressingEntity = new GzipDecompressingEntity(entity);
                    result = EntityUtils.toString(gzipDecompressingEntity);
                }else{
                    result = EntityUtils.toString(response.getEntity(), "UTF-8");
                }
                // Although the request is plain text, the reply still goes through the "status"
                // test and is decrypted once when that text is missing.
                if (result != null && !result.contains("status")) {
                    result = CipherUtil.decryptData(result, Utils.getAesKey());
                }
            } else {
                if(response != null){
                    saveToLog(response.getStatusLine().getStatusCode(), REQUEST_TYPE_DOUBLE_FILE, strUrl);
                    HttpEntity httpEntity = response.getEntity();
                    String error = null;
                    Header header = httpEntity.getContentEncoding();
                    if(header != null && header.getValue().equalsIgnoreCase("gzip")){//支持gzip压缩
                        GzipDecompressingEntity gzipDecompressingEntity = new GzipDecompressingEntity(httpEntity);
                        error = EntityUtils.toString(gzipDecompressingEntity);
                    }else{
                        error = EntityUtils.toString(response.getEntity(), "UTF-8");
                    }
                    // The non-200 body becomes the Exception message, which the generic catch logs
                    // under -1000.
                    throw new Exception(response.getStatusLine().getStatusCode() + "  " + error);
                }else{
                    saveToLog(DEFAULT_ERROR_CODE, REQUEST_TYPE_DOUBLE_FILE, strUrl);
                }
            }
        } catch (ConnectTimeoutException e) {
            saveToLog(DEFAULT_ERROR_CODE, e, strUrl);
            e.printStackTrace();
            JSONObject jsObj = new JSONObject();
            JSONObject errorObject = new JSONObject();
            try {
                errorObject.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, -1000);
                errorObject.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, ShowSelfApp.getInstance().getResources().getString(R.string.network_sotimeout));
                jsObj.put("status", errorObject);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            return jsObj.toString();
        } catch (Exception e) {
            saveToLog(DEFAULT_ERROR_CODE, e, strUrl);
            // This catch logs through saveToLog but prints no stack trace, unlike the matching
            // catches in the other methods.
            JSONObject jsObj = new JSONObject();
            JSONObject errorObject = new JSONObject();
            try {
                errorObject.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, -1000);
                errorObject.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, ShowSelfApp.getInstance().getResources().getString(R.string.network_cannot_use));
                jsObj.put("status", errorObject);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            return jsObj.toString();
        } finally {
            client.getConnectionManager().shutdown();
        }
        return result;
    }

    /**
     * Copies each entry of TaltaTecContextUtil.getHeadMap onto the request with addHeader. addHeader
     * appends, so a key that is already set, such as Accept-Encoding, appears twice instead of
     * being replaced. A null map leaves the request unchanged.
     */
    private static HttpRequestBase addContextHead(HttpRequestBase httpRequestBase){
        HashMap<String, String> pairHashMap = TaltaTecContextUtil.getHeadMap();
        if (pairHashMap != null) {
            Set<Entry<String, String>> entrySet = pairHashMap.entrySet();
            Iterator<Entry<String, String>> iterator = entrySet.iterator();
            while (iterator.hasNext()) {
                Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String val = entry.getValue();
                httpRequestBase.addHeader(key, val);
            }
        }
        return httpRequestBase;
    }

    /**
     * A null exception is ignored without a log entry. Otherwise the exception's message, which
     * may itself be null, is logged in place of the text.
     */
    public static void saveToLog(int statusCode, Exception e, String httpRequestUrl){
        if(null == e){
            return;
        }
        saveToLog(statusCode,e.getMessage(),httpRequestUrl);
    }

    /**
     * Every entry is forwarded to LogUploader with "PostParam" as its source name, so all network
     * errors from this class share that label.
     */
    public static void saveToLog(int statusCode, String errMsg, String httpRequestUrl){
        LogUploader.saveToLog(statusCode,errMsg,httpRequestUrl,"PostParam");
    }
}
