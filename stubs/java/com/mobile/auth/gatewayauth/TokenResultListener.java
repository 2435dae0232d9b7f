/*
 * Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth; not served): receives the
 * one-key login token, or the reason there is none, as a JSON string.
 */
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
