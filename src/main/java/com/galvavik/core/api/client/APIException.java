/*
 * A failed API call.
 */
package com.galvavik.core.api.client;

public class APIException extends Exception {
    public APIException(String message, Throwable cause) {
        super(message, cause);
    }
}
