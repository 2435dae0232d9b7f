/*
 * Stand-in for Volley's VolleyError (the project's customised Volley is not served): the failure
 * that ImageLoader hands to ImageListener.onErrorResponse.
 */
package com.android.volley;

public class VolleyError extends Exception {
    public VolleyError(String message) {
        super(message);
    }
}
