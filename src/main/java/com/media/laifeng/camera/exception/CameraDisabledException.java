/*
 * Thrown when the device policy has disabled the camera.
 */
package com.media.laifeng.camera.exception;

public class CameraDisabledException extends Exception {
    public CameraDisabledException() {
        super("the device policy has disabled the camera");
    }

    public CameraDisabledException(Throwable cause) {
        super("the device policy has disabled the camera", cause);
    }
}
