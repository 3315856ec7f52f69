/*
 * Keeps weak references to registered activities, and each registration first drops entries whose
 * activity has been collected or destroyed.
 */
package app.bridge

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Keeps the teen-mode pages that are open, so that they can be found while teen mode is on.
 */
object ChatBridge {

    private val pages = mutableListOf<WeakReference<Activity>>()

    @JvmStatic
    @Synchronized
    fun register(activity: Activity) {
        // Pruning before adding stops dead or finished pages from piling up in the list.
        pages.removeAll { it.get() == null || it.get()!!.isDestroyed }
        pages.add(WeakReference(activity))
    }
}
