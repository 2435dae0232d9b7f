/*
 * Stand-in for the QQ open SDK (com.tencent.tauth; not served): why a login or share failed.
 */
package com.tencent.tauth;

public class UiError {
    public String errorMessage;

    public UiError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
