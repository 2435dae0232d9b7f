/*
 * Callback for camera switches, open failures and open successes, with int constants that name
 * failure statuses.
 */
package com.media.laifeng.camera;

public interface CameraListener {

     /**
      * Status values for the error code that onOpenFail receives.
      */
     int CAMERA_NOT_SUPPORT = 1;
     int NO_CAMERA = 2;
     int CAMERA_DISABLED = 3;
     int CAMERA_OPEN_FAILED = 4;

    /**
     * 摄像头切换
     */
    public void onCameraChange();

    /**
     * 打开摄像头异常
     *
     * @param status - 错误码
     */
    public void onOpenFail(int status);

    /**
     * 打开摄像头成功
     */
    public void onOpenSuccess();

}
