/*
 * Stand-in for the host utility library's activity helper (com.baidu.android.util.android): starts an
 * activity (in a new task when started from outside an activity) and reports whether it could be
 * started instead of throwing.
 */
package com.baidu.android.util.android

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent

object ActivityUtils {
    /** Starts [intent] for a result when [context] is an activity (else as a plain start). */
    @JvmStatic
    fun startActivityForResultSafely(context: Context, intent: Intent, requestCode: Int): Boolean {
        if (context !is Activity) return startActivitySafely(context, intent)
        return try {
            @Suppress("DEPRECATION")
            context.startActivityForResult(intent, requestCode)
            true
        } catch (e: ActivityNotFoundException) {
            false
        } catch (e: SecurityException) {
            false
        }
    }

    @JvmStatic
    fun startActivitySafely(context: Context, intent: Intent): Boolean {
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        } catch (e: SecurityException) {
            false
        }
    }
}
