/*
 * Thrown when the camera could not be opened or set up.
 */
package com.media.laifeng.camera.exception;

public class CameraHardwareException extends Exception {
    public CameraHardwareException() {
        super("the camera could not be opened or set up");
    }

    public CameraHardwareException(Throwable cause) {
        super("the camera could not be opened or set up", cause);
    }
}
