/*
 * Callback contract HttpBuilder uses to report failure or success through untyped arguments.
 */
package com.alsania.net.http;

public interface HttpResponseBody {
    void onResponseFail(int code, Object... fail);

    void onResponseSuccess(Object... success);
}
