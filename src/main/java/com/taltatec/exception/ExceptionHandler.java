/*
 * Maps a transport or parse failure to the code and the network-error text shown to the user.
 */
package com.taltatec.exception;

import com.taltatec.TaltaTecEngine;
import com.taltatec.resp.ResponseThrowable;

import retrofit2.HttpException;

public class ExceptionHandler {
    /** Unknown failure (I/O, timeout, bad reply). */
    public static final int ERROR_UNKNOWN = -1;

    public static ResponseThrowable handleException(Throwable e) {
        int code = e instanceof HttpException ? ((HttpException) e).code() : ERROR_UNKNOWN;
        return new ResponseThrowable(e, code, TaltaTecEngine.getInstance().getNetErrorStr());
    }
}
