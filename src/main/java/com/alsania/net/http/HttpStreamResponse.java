/*
 * Adapts the untyped callback to stream results: success expects a Long length and then an
 * InputStream, and any failure becomes false, 0 and null.
 */
package com.alsania.net.http;

import java.io.InputStream;

public abstract class HttpStreamResponse implements HttpResponseBody {

    @Override
    public void onResponseSuccess(Object... success) {
        onStreamResponse(true,(Long)success[0],(InputStream)success[1]);
    }

    @Override
    public void onResponseFail(int code,Object... fail) {
        onStreamResponse(false,0,null);
    }

    public abstract void onStreamResponse(boolean isSuccess,long contentLength, InputStream stream);
}
