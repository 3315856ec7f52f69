/*
 * Stand-in for the host download SDK's storage permission request. From Android 10 on the app
 * writes its own pictures to the media store without a storage permission, so the answer is yes;
 * before that it is whether the write permission is held (the host's own prompt is not here).
 */
package com.baidu.searchbox.download.util;

import android.os.Build;

import com.baidu.searchbox.permission.DangerousPermissionUtils;

import appcontext.AppContextHolder;
import nw.BooleanResultListener;

public final class StoragePermissionHelper {
    private StoragePermissionHelper() {
    }

    public static void requestStoragePermission(BooleanResultListener listener) {
        boolean granted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || DangerousPermissionUtils.isPermissionGroupGranted(AppContextHolder.getAppContext(),
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
        listener.onResult(granted);
    }
}
