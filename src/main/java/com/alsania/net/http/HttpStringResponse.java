/*
 * Adapts the untyped callback to text results: success and failure both pass their first argument,
 * the body or message, as a String.
 */
package com.alsania.net.http;

public abstract class HttpStringResponse implements HttpResponseBody {

    @Override
    public void onResponseSuccess(Object... success) {
        onStringResponse(true,(String)success[0]);
    }

    @Override
    public void onResponseFail(int code,Object... fail) {
        onStringResponse(false,(String)fail[0]);
    }

    public abstract void onStringResponse(boolean isSuccess,String result);
}
