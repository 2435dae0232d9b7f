/*
 * Thrown when the camera does not offer what the configuration asks.
 */
package com.media.laifeng.camera.exception;

public class CameraNotSupportException extends Exception {
    public CameraNotSupportException() {
        super("the camera does not offer what the configuration asks");
    }

    public CameraNotSupportException(Throwable cause) {
        super("the camera does not offer what the configuration asks", cause);
    }
}
