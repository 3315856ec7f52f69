/*
 * Stand-in for the host permission SDK's check of runtime ("dangerous") permissions.
 */
package com.baidu.searchbox.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public final class DangerousPermissionUtils {
    private DangerousPermissionUtils() {
    }

    /** True when every permission of the group is granted to the app. */
    public static boolean isPermissionGroupGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
