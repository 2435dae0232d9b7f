/*
 * Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth; not served): whether the
 * device can sign in by its mobile number.
 */
package com.mobile.auth.gatewayauth.model;

public class InitResult {
    private final boolean mCan4GAuth;

    public InitResult(boolean can4GAuth) {
        mCan4GAuth = can4GAuth;
    }

    public boolean isCan4GAuth() {
        return mCan4GAuth;
    }
}
