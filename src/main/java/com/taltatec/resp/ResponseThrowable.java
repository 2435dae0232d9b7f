/*
 * A failed request turned into a status code and message for ResponseObserver.
 */
package com.taltatec.resp;

public class ResponseThrowable extends Exception {
    public int code;
    public String message;

    public ResponseThrowable(Throwable cause, int code, String message) {
        super(message, cause);
        this.code = code;
        this.message = message;
    }
}
