/*
 * Collects registered Service objects in a set, so adding the same one twice keeps one entry.
 */
package app.adjust

import android.content.Context

open class AdjustmentCache(val context: Context) {
    val adjustments: MutableSet<Service> = mutableSetOf()
    val viewMap: MutableMap<Any, Any> = mutableMapOf()

    fun addAdjustment(adjustment: Service) {
        adjustments += adjustment
    }
}
