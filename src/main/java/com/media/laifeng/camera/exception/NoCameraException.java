/*
 * Thrown when the device has no camera.
 */
package com.media.laifeng.camera.exception;

public class NoCameraException extends Exception {
    public NoCameraException() {
        super("the device has no camera");
    }

    public NoCameraException(Throwable cause) {
        super("the device has no camera", cause);
    }
}
