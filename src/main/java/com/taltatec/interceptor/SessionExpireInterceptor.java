/*
 * An OkHttp interceptor that sets a custom User-Agent on every outgoing request and adds the
 * shared context headers. It then reads the whole response body and decrypts it when the text does
 * not look like status JSON. It checks the status code for session expiry and notifies
 * TaltaTecEngine. Because the original body is consumed, the returned response always carries a new
 * body built from the resulting text. The private helpers parse request parameters, trim URLs and
 * build a BaseResp from response text.
 */
package com.taltatec.interceptor;

import android.os.Build;

import com.taltatec.TaltaTecConstant;
import com.taltatec.TaltaTecEngine;
import com.taltatec.SystemInfo;
import com.taltatec.okhttp.JavaPostRequestBody;
import com.taltatec.request.RequestBuilder;
import com.taltatec.request.header.contextdata.TaltaTecContextUtil;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.Status;
import com.taltatec.utils.CipherUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class SessionExpireInterceptor implements Interceptor {

    public SessionExpireInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {


        HashMap<String, String> heads = TaltaTecContextUtil.getHeadMap();
        Request.Builder builder = chain.request().newBuilder();
        // addHeader appends rather than replaces, so the old value is removed first to leave
        // exactly one User-Agent.
        builder.removeHeader("User-Agent");
        // The format is showself_A_ followed by the app version, the Android release and the
        // device model, joined by underscores.
        builder.addHeader("User-Agent", "showself_A_" + SystemInfo.getInstance().getAppVersion() + "_" + Build.VERSION.RELEASE + "_" + Build.MODEL);
        // Each entry in TaltaTecContextUtil's map is appended. A name already on the request gets a
        // second value instead of being replaced.
        if (heads.size() > 0) {
            Set mapSet = heads.entrySet();
            Iterator key = mapSet.iterator();
            String keys = "";
            while (key.hasNext()) {
                Map.Entry mapentry = (Map.Entry) key.next();
                keys = (String) mapentry.getKey();
                builder.addHeader(keys, heads.get(keys));
            }
        }


        Response response = chain.proceed(builder.build());


        // These defaults apply when the body is null: code 0, a JSON media type and empty text.
        // The empty text still goes through the decrypt and parse steps, and any exception there
        // is caught.
        int statuscode = 0;
        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
        String decryptStr = "";

        try {
            if (null != response.body()) {
                // string() reads the body to the end and closes it. That is why a fresh body has
                // to be attached before returning.
                decryptStr = response.body().string();
                mediaType = response.body().contentType();

            }

            // Text containing "status" anywhere is treated as plain JSON. Any other text is
            // decrypted with the key from getAesKey.
            if (null != decryptStr && !decryptStr.contains("status")) {
                decryptStr = CipherUtil.decryptData(decryptStr, TaltaTecEngine.getInstance().getAesKey());
            }

            JSONObject object = new JSONObject(decryptStr);
            // Both shapes are accepted, {"status":{"statuscode":n}} and a top-level statuscode. A
            // missing code reads as 0.
            if (object.optJSONObject("status") == null) {//status无数据，statuscode在最外层
                statuscode = object.optInt("statuscode");
            } else {
                statuscode = object.getJSONObject("status").optInt("statuscode");
            }

            // Any of these three codes fires the host's sessionExpire callback. The response is
            // still returned to the caller as usual.
            if (statuscode == -998 || statuscode == -100 || statuscode == -10001) {//登录失效
                TaltaTecEngine.getInstance().sessionExpire();

            }

        } catch (Exception e) {
            // A decrypt or parse failure is only logged. The response is still returned with
            // whatever text was read or decrypted before the failure.
            e.printStackTrace();
        }
        // Callers receive the decrypted text when decryption succeeded, under the original content
        // type whenever the body had one.
        ResponseBody responseBody = ResponseBody.create(mediaType, decryptStr);
        return response.newBuilder().body(responseBody).build();

    }

    /**
     * 获取请求参数
     */
    private HashMap<String, Object> getParams(boolean isGetRequest, String url, RequestBody requestBody) throws Exception {
        HashMap<String, Object> params = new HashMap<>();

        if (isGetRequest) {
            // For GET, parameters are read from the first "skeyver=" onward, so that key must be
            // in the URL, otherwise substring gets -1 and throws. Each pair is split on "=":
            // "skeyver=3&a=b" gives skeyver→3 and a→b. "a=b=c" keeps only b, and a pair with no
            // "=" throws on keyValue[1].
            String datas = url.substring(url.indexOf("skeyver="));
            String[] datass = datas.split("&");
            for (int i = 0; i < datass.length; i++) {//循环遍历
                String temp = datass[i];
                String keyValue[] = temp.split("=");
                params.put(keyValue[0], keyValue[1]);
            }
        } else {
            // A URL containing the Java base address means the body is a JavaPostRequestBody
            // holding encrypted JSON, whose top-level keys become the parameters. Any other URL's
            // body is cast to FormBody.
            if (url.contains(TaltaTecConstant.BASE_JAVA_URL)) {//java请求(post/json)
                String data = ((JavaPostRequestBody) requestBody).getContent();
                String decryptStr = CipherUtil.decryptData(data, TaltaTecEngine.getInstance().getAesKey());
                JSONObject jsonObject = new JSONObject(decryptStr);
                Iterator iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next().toString();
                    String value = jsonObject.getString(key);
                    params.put(key, value);
                }
            } else {//php请求(post/form)
                FormBody baseRequestListenerBody = (FormBody) requestBody;
                if (baseRequestListenerBody.size() > 0) {
                    // Only the first form field's encoded value is decrypted. Its "data" object
                    // supplies the parameters, each value read through getString.
                    String decryptStr = CipherUtil.decryptData(baseRequestListenerBody.encodedValue(0), TaltaTecEngine.getInstance().getAesKey());
                    JSONObject jsonObject = new JSONObject(decryptStr);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    Iterator interators = jsonObject1.keys();
                    while (interators.hasNext()) {
                        String key = interators.next().toString();
                        String value = jsonObject1.getString(key);
                        params.put(key, value);
                    }
                }
            }

        }

        return params;
    }

    /**
     * 截取请求url(去掉php或java的基础地址,不带参数)
     */
    private String getSubUrls(boolean isJavaApi, String url) {
        String subUrl;
        if (isJavaApi) {
            // The matching base URL is removed, then the text is cut just before the character
            // preceding "skeyver=". For example, base + "user/info?skeyver=1" gives index 10 and
            // the result "user/info".
            subUrl = url.replace(TaltaTecConstant.BASE_JAVA_URL, "");
        } else {
            subUrl = url.replace(TaltaTecConstant.BASE_PHP_URL, "");
        }
        // If "skeyver=" is absent, indexOf returns -1, the end index becomes -2, and substring
        // throws.
        return subUrl.substring(0, subUrl.indexOf("skeyver=") - 1);
    }

    /**
     * 创建一个请求的RequestBuilder
     */
    private RequestBuilder.Builder getRequestBuilder(RequestBuilder.RequestType requestType, String url, Map<String, Object> params) {
        // Copies every params entry onto a new builder for the given request type and URL, then
        // returns what build() produces.
        RequestBuilder.Builder builder = new RequestBuilder.Builder(requestType, url);
        Set<Map.Entry<String, Object>> entrys = params.entrySet();
        for (Map.Entry<String, Object> entry : entrys) {
            builder.setParams(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    /**
     * 根据返回数据生成BaseResp
     */
    private BaseResp getRespInfo(String decryptStr) throws Exception {
        // Uses the same plain-text test as intercept: text without "status" is decrypted first.
        if (null != decryptStr && !decryptStr.contains("status")) {
            decryptStr = CipherUtil.decryptData(decryptStr, TaltaTecEngine.getInstance().getAesKey());
        }

        JSONObject object = new JSONObject(decryptStr);
        BaseResp resp = new BaseResp();
        Status status = new Status();
        // Reads the same two status shapes as intercept. optString gives an empty message when it
        // is missing.
        if (object.optJSONObject("status") == null) {//status无数据，statuscode在最外层
            status.statuscode = object.optInt("statuscode");
            status.message = object.optString("message");
        } else {
            status.statuscode = object.getJSONObject("status").optInt("statuscode");
            status.message = object.getJSONObject("status").optString("message");
        }
        resp.setStatus(status);
        resp.setStatus(status);
        // originalResp holds the decrypted text, not the raw body.
        resp.originalResp = decryptStr;
        // When present, data must be a JSON object. getJSONObject throws for any other type, and
        // that reaches the caller through throws Exception.
        if (object.has("data")) {
            resp.setData(object.getJSONObject("data").toString());
        }
        return resp;
    }

}
