/*
 * Static wrappers that apply runtime permission checks and requests only from API 23 on. Below
 * that level every permission counts as granted, requests do nothing and the denied list is null.
 */
package com.alsania.PermissionHelper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class PermissionUtil {

    /**
     * Checks whether a permission is granted
     *
     * @param context    context to check against
     * @param permission permission name
     * @return true when granted or below API 23
     */
    public static boolean hasPermission(Context context, String permission) {
        // Short-circuits before checkSelfPermission, which exists only from API 23.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * request permission
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The outcome is delivered to the activity's onRequestPermissionsResult with this
            // requestCode.
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    /**
     * get permissions which are not granted yet
     *
     * @return null means no permission is denied
     */
    public static String[] getDeniedPermissions(Context context, String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList arrayList = new ArrayList();
            for (String permission : permissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    arrayList.add(permission);
                }
            }
            // Having no denied permissions and running below API 23 both fall through to null, so
            // callers treat null as nothing to request.
            if (arrayList.size() > 0) {
                String[] srr = new String[arrayList.size()];
                for (int i = 0; i < srr.length; i++) {
                    srr[i] = (String) arrayList.get(i);
                }
                return srr;
            }
        }
        return null;
    }

    public static void requestPermissionsInFragment(Fragment fragment, String[] permissionArray, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The result goes to the fragment's onRequestPermissionsResult rather than to the
            // activity's.
            fragment.requestPermissions(permissionArray, requestCode);
        }
    }

}
