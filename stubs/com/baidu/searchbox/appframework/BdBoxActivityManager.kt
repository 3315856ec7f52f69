/*
 * Stand-in for the host framework's activity stack (com.baidu.searchbox.appframework). The host's base
 * activity adds itself when created and removes itself when destroyed.
 */
package com.baidu.searchbox.appframework

import android.app.Activity
import java.lang.ref.WeakReference
import java.util.LinkedList

object BdBoxActivityManager {
    private val stack = LinkedList<WeakReference<Activity>>()

    @JvmStatic
    @Synchronized
    fun onCreated(activity: Activity) {
        stack.add(WeakReference(activity))
    }

    @JvmStatic
    @Synchronized
    fun onDestroyed(activity: Activity) {
        stack.removeAll { it.get() == null || it.get() === activity }
    }

    @JvmStatic
    @Synchronized
    fun getActivityStack(): List<WeakReference<Activity>> = ArrayList(stack)

    /** The most recently created activity that is still alive. */
    @JvmStatic
    @Synchronized
    fun getTopActivity(): Activity? = stack.asReversed().firstNotNullOfOrNull { it.get() }

    /** The most recently created activity that is neither finishing nor destroyed. */
    @JvmStatic
    @Synchronized
    fun getRealTopActivity(): Activity? =
        stack.asReversed().mapNotNull { it.get() }.firstOrNull { !it.isFinishing && !it.isDestroyed }
}
