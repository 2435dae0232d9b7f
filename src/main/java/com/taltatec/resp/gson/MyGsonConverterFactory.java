/*
 * Retrofit converter that turns a reply (already decrypted by SessionExpireInterceptor) into a
 * BaseResp: the status (nested or top-level), data as JSON text, and the whole text.
 */
package com.taltatec.resp.gson;

import com.taltatec.resp.BaseResp;
import com.taltatec.resp.Status;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

import org.json.JSONObject;

public class MyGsonConverterFactory extends Converter.Factory {

    public static MyGsonConverterFactory create() {
        return new MyGsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new Converter<ResponseBody, BaseResp>() {
            @Override
            public BaseResp convert(ResponseBody value) {
                BaseResp resp = new BaseResp();
                try {
                    String text = value.string();
                    resp.originalResp = text;
                    JSONObject object = new JSONObject(text);
                    JSONObject statusObject = object.optJSONObject("status");
                    if (statusObject == null) statusObject = object;
                    Status status = new Status();
                    status.statuscode = statusObject.optInt("statuscode");
                    status.message = statusObject.optString("message");
                    resp.status = status;
                    Object data = object.opt("data");
                    if (data != null && data != JSONObject.NULL) resp.data = data.toString();
                } catch (Exception e) {
                    // Leaves status null, which ResponseObserver reports as a network error.
                    e.printStackTrace();
                } finally {
                    value.close();
                }
                return resp;
            }
        };
    }
}
