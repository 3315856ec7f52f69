/*
 * Stand-in for the host's permission utilities (com.baidu.searchbox.permission): whether every
 * permission of a group is granted, asked of the system.
 */
package com.baidu.searchbox.permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object DangerousPermissionUtils {
    @JvmStatic
    fun isPermissionGroupGranted(context: Context, permissions: Array<String>): Boolean =
        permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
}
