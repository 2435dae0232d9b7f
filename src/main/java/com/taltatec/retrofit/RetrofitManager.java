/*
 * Builds, once per process, the Retrofit instance from which service interfaces are created.
 * getInstance uses double-checked locking on the volatile field, so concurrent first calls build
 * only one client. The OkHttp client gets optional body logging, the session interceptor, the SSL
 * setup when one is available and a 10 second connect timeout. Responses are converted by
 * MyGsonConverterFactory and returned as RxJava 2 types.
 */
package com.taltatec.retrofit;

import android.content.Context;
import android.util.Log;

import com.taltatec.TaltaTecConstant;
import com.taltatec.TaltaTecEngine;
import com.taltatec.interceptor.SessionExpireInterceptor;
import com.taltatec.resp.gson.MyGsonConverterFactory;
import com.taltatec.utils.TaltaTecUtil;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitManager {

    public static Context mContext;
    public static volatile RetrofitManager retrofitManager;
    private Retrofit mRetrofit;

    //保存Context，供后续使用
    public static void init(Context context) {
        mContext = context;
    }


    private RetrofitManager() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // This flag is read only during construction, so changing isShowLog after the first
        // getInstance call does not affect logging.
        if (TaltaTecEngine.getInstance().isShowLog) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> Log.d("TaltaTecWorkLog", "======>" + message));
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(loggingInterceptor);
        }
        builder.addInterceptor(new SessionExpireInterceptor());
        SSLContext sslContext = TaltaTecUtil.getDefaultSLLContext();
        // Without an SSL context the client keeps OkHttp's default socket factory. The hostname
        // verifier is set in both cases.
        if (null != sslContext) {
            builder.sslSocketFactory(sslContext.getSocketFactory(), TaltaTecUtil.trustManagers);
        }
        builder.hostnameVerifier(TaltaTecUtil.HOSTNAME_VERIFIER);
        builder.connectTimeout(10, TimeUnit.SECONDS);
        //java的baseurl必须带"/"
        mRetrofit = new Retrofit.Builder().client(builder.build())
                //解析json数据
                .addConverterFactory(MyGsonConverterFactory.create())
                //事件流
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(TaltaTecConstant.BASE_JAVA_URL).build();
    }

    public static RetrofitManager getInstance() {
        if (null == retrofitManager) {
            synchronized (RetrofitManager.class) {
                if (null == retrofitManager) {
                    retrofitManager = new RetrofitManager();
                }
            }
        }
        return retrofitManager;
    }


    public <T> T getService(Class<T> mServiceClass) {
        // Each call builds a new proxy for the interface, and all proxies share this one client.
        return mRetrofit.create(mServiceClass);
    }
}
