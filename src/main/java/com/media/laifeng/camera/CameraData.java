/*
 * One camera of the device: its id, facing, and the preview size and orientation chosen when it was opened.
 */
package com.media.laifeng.camera;

public class CameraData {
    public static final int FACING_FRONT = 1;
    public static final int FACING_BACK = 2;

    public int cameraID;
    public int cameraFacing;
    public int cameraWidth;
    public int cameraHeight;
    public int orientation;
    public boolean hasLight;

    public CameraData(int id, int facing) {
        cameraID = id;
        cameraFacing = facing;
    }
}
