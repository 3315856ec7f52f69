/*
 * Reads the running app's own label and icon resource id from its package info, and falls back
 * when that lookup throws.
 */
package app.info

import android.content.Context
import com.wantalk.xiaoyan.R

object AppInfo {


    fun getLabel(context: Context): String {
        return try {
            val p = context.packageManager.getPackageInfo(context.packageName, 0)
            // labelRes is a resource id, so it is resolved through the app's resources rather than
            // used as text.
            context.resources.getString(p.applicationInfo.labelRes)
        } catch (e: Exception) {
            e.printStackTrace()
            context.getString(R.string.app_name)
        }

    }

    fun getIcon(context: Context): Int {
        try {
            val p = context.packageManager.getPackageInfo(context.packageName, 0)
            return p.applicationInfo.icon
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Zero is returned when the lookup fails, so callers get no usable icon id.
        return 0
    }
}
