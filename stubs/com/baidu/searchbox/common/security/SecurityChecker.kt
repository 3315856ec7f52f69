/*
 * Stand-in for the host's intent security check (com.baidu.searchbox.common.security): an intent
 * whose extras can't be read (a foreign or broken parcel) is refused and closes the screen; any
 * other intent passes.
 */
package com.baidu.searchbox.common.security

import android.app.Activity

object SecurityChecker {
    /** True when [activity]'s intent is refused (the activity is then finished). */
    @JvmStatic
    fun check(activity: Activity): Boolean {
        val refused = runCatching { activity.intent?.extras?.size() }.isFailure
        if (refused) activity.finish()
        return refused
    }
}
