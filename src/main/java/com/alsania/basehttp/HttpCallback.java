/*
 * Receives a request's parsed result on the handler thread it chose.
 */
package com.alsania.basehttp;

public interface HttpCallback {

    public void onRequestFinish(EnBaseHttpRequest request, Object aResult);
}
