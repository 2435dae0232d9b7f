/*
 * Builds a single shared OkHttp client and reuses it for every download. The client uses the SSL
 * context and hostname verifier from SSLContextUtil and a 10-second connect timeout. destroy()
 * drops the cached instance, so the next CreateClient() builds a fresh client.
 */
package com.alsania.show.utils.download.net;

import com.alsania.show.utils.download.utils.SSLContextUtil;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import okhttp3.OkHttpClient;

public class OkHttpClientCreate {

    /**
     * Cached client; null until the first CreateClient() call and again after destroy().
     */
    private static OkHttpClient mOkHttpClient;

    private static final int CONNECT_TIME = 10;//连接超时时间（秒）
    private static final int WRITE_TIME = 10;//写超时时间（秒）
    private static final int READ_TIME = 10;//读超时时间（秒）
    private static final boolean IS_RETRY = true;//错误重连

    public static OkHttpClient CreateClient() {
        if (mOkHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            SSLContext sslContext = SSLContextUtil.getDefaultSLLContext();
            // If no SSL context is available, the builder keeps OkHttp's default socket factory,
            // but the custom hostname verifier is still installed.
            if (sslContext != null) {
                builder.sslSocketFactory(sslContext.getSocketFactory());
            }
            builder.hostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
            // Of the timing constants above, only the connect timeout is applied to the builder.
            mOkHttpClient = builder.connectTimeout(CONNECT_TIME, TimeUnit.SECONDS).build();
        }
        return mOkHttpClient;
    }

    public static void destroy() {
        mOkHttpClient = null;
    }
}
