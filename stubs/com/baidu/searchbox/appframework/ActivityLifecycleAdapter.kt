/*
 * Stand-in for the host framework's activity lifecycle adapter (com.baidu.searchbox.appframework): the
 * activity callbacks with empty bodies, plus the moves of the whole app between background and
 * foreground, told when the first activity starts and when the last one stops.
 */
package com.baidu.searchbox.appframework

import android.app.Activity
import android.app.Application
import android.os.Bundle

abstract class ActivityLifecycleAdapter : Application.ActivityLifecycleCallbacks {
    private var started = 0

    /** The app came to the front: [activity] is its first started activity. */
    open fun onBackgroundToForeground(activity: Activity) {}

    /** The app went to the back: [activity] was its last started activity. */
    open fun onForegroundToBackground(activity: Activity) {}

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        if (started++ == 0) onBackgroundToForeground(activity)
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        if (started > 0 && --started == 0) onForegroundToBackground(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
