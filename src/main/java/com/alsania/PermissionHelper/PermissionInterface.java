/*
 * Callback pair receiving the outcome of a PermissionHelper permission request.
 */
package com.alsania.PermissionHelper;

public interface PermissionInterface {
    void requestPermissionsSuccess();

    void requestPermissionsFail(String permissionName);
}
