/*
 * Runs runtime permission requests for an activity and turns the result into a single success or
 * failure callback. Both request methods first filter the list down to denied permissions via
 * PermissionUtil. If none are denied the callback fires at once; otherwise the system dialog is
 * shown and the host must pass its result to requestPermissionsResult. The stored callback is
 * replaced on every request, so only the latest caller is told. The camera and audio checks
 * instead probe the hardware directly.
 */
package com.alsania.PermissionHelper;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import androidx.fragment.app.Fragment;

import com.elbedex.ui.R;

import java.util.HashMap;

public class PermissionHelper {

    /**
     * Maps permission names to user-facing notes used in the failure message; a denied permission
     * not listed here is appended as "null,".
     */
    private final HashMap<Object, Object> mPermissionMap;
    private Activity mActivity = null;
    /**
     * requestPermissionsResult handles only this request code; results with any other code are
     * left to the caller.
     */
    public static final int REQUEST_CODE_PERMISSIONS = 10000;
    private PermissionInterface mPermissionInterface;

    public PermissionHelper(Activity activity) {
        mActivity = activity;
        mPermissionMap = new HashMap<>();
        mPermissionMap.put(Manifest.permission.READ_PHONE_STATE, mActivity.getString(R.string.phone_permission_note));
        mPermissionMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, mActivity.getString(R.string.storage_permission_note));
        mPermissionMap.put(Manifest.permission.ACCESS_FINE_LOCATION, mActivity.getString(R.string.location_permission_note));
        mPermissionMap.put(Manifest.permission.RECORD_AUDIO, mActivity.getString(R.string.record_permission_note));
        mPermissionMap.put(Manifest.permission.CAMERA, mActivity.getString(R.string.camera_permission_note));
    }

    public void requestPermissions(String[] permissions, PermissionInterface inter) {
        mPermissionInterface = inter;
        String[] permissionArray = PermissionUtil.getDeniedPermissions(mActivity, permissions);
        if (permissionArray != null && permissionArray.length > 0) {
            PermissionUtil.requestPermissions(mActivity, permissionArray, REQUEST_CODE_PERMISSIONS);
        } else {
            mPermissionInterface.requestPermissionsSuccess();
        }
    }

    public void requestPermissionsInFragment(Fragment fragment, String[] permissions, PermissionInterface inter){
        mPermissionInterface = inter;
        // Denied state is checked against the activity even though the request goes through the
        // fragment, whose result arrives in the fragment's own callback.
        String[] permissionArray = PermissionUtil.getDeniedPermissions(mActivity, permissions);
        if (permissionArray != null && permissionArray.length > 0) {
            PermissionUtil.requestPermissionsInFragment(fragment,permissionArray, REQUEST_CODE_PERMISSIONS);
        } else {
            mPermissionInterface.requestPermissionsSuccess();
        }
    }

    /**
     * Opening the camera fails when access is denied, the camera is in use, or no camera is
     * returned, and each case yields false.
     */
    public boolean checkCameraPermission() {
        boolean canUse = true;
        try {
            Camera mCamera = Camera.open();
            mCamera.release();
        } catch (Exception e) {
            canUse = false;
        }
        return canUse;
    }

    /**
     * 判断是否有录音权限
     */
    public boolean checkAudioRecordPermission() {
        boolean canRecord = false;
        AudioRecord audioRecord = null;
        try {
            // Uses 22050 Hz mono 16-bit PCM with the minimum buffer size; any exception, such as a
            // failed construction, leaves canRecord false.
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                    22050, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    AudioRecord.getMinBufferSize(22050, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                            AudioFormat.ENCODING_PCM_16BIT));
            audioRecord.startRecording();
            // still stopped after startRecording means recording was refused
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
                audioRecord.stop();
                canRecord = true;
            }
        } catch (Exception e) {
        } finally {
            if (audioRecord != null) {
                audioRecord.release();
            }
        }
        return canRecord;
    }

    public boolean requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            StringBuilder permissionNotice = new StringBuilder();
            boolean isAllGranted = true;
            // With an empty grantResults array the loop never runs, so the outcome counts as all
            // granted.
            for (int index = 0; index < grantResults.length; ++index) {
                if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                    // Notes are joined with a trailing comma; for example, denied camera and audio
                    // give "<camera note>,<record note>,".
                    permissionNotice.append(mPermissionMap.get(permissions[index]) + ",");
                    isAllGranted = false;
                }
            }
            if (isAllGranted) {
                mPermissionInterface.requestPermissionsSuccess();
            } else {
                mPermissionInterface.requestPermissionsFail(permissionNotice.toString());
            }
            return true;
        }
        return false;
    }
}
