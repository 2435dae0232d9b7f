/*
 * Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth; not served). Sign-in is not
 * rebuilt: the environment check looks for a connected mobile data network, and asking for a login
 * token always fails, as the operator's number-auth service cannot be reached from here.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.mobile.auth.gatewayauth.model.InitResult;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper sInstance;
    private final Context mContext;
    private TokenResultListener mListener;

    private PhoneNumberAuthHelper(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (sInstance == null) {
            sInstance = new PhoneNumberAuthHelper(context);
        }
        sInstance.mListener = listener;
        return sInstance;
    }

    public void setAuthSDKInfo(String info) {
    }

    public void setAuthListener(TokenResultListener listener) {
        mListener = listener;
    }

    /** The login page's look; no page is shown. */
    public void setAuthUIConfig(AuthUIConfig config) {
    }

    @SuppressWarnings("deprecation")
    public InitResult checkAuthEnvEnable() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = manager == null ? null : manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return new InitResult(mobile != null && mobile.isConnected());
    }

    public void getLoginToken(Context context, int timeout) {
        final TokenResultListener listener = mListener;
        if (listener == null) {
            return;
        }
        final String ret;
        try {
            ret = new JSONObject().put("code", "-1").put("msg", "number auth service is not available").toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onTokenFailed(ret);
            }
        });
    }

    /** Closes the login page; none is shown. */
    public void quitAuthActivity() {
    }
}
