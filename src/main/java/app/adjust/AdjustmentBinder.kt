/*
 * Holds one binding of a context, target and Service, and lazily builds an AdjustmentCache from
 * that context. The Service is registered in the cache when bind runs.
 */
package app.adjust

import android.content.Context

class AdjustmentBinder {
    /**
     * Built on first read through CacheInitializer, which reads context. Nothing may read
     * cache.value before bind assigns context.
     */
    val cache: Lazy<AdjustmentCache> = lazy(CacheInitializer(this))
    lateinit var adjustment: Service
    lateinit var context: Context
    var enabled: Boolean = false
    var initialized: Boolean = false
    lateinit var selfTags: List<*>
    lateinit var target: Any

    fun adjustmentCache(): AdjustmentCache {
        return cache.value
    }

    fun bind(context: Context, target: Any?, adjustment: Service, selfTags: List<*>, enabled: Boolean): Any {
        initialized = true
        this.context = context
        // A null target throws here, after initialized and context are already set.
        this.target = target!!
        this.adjustment = adjustment
        this.selfTags = selfTags
        this.enabled = enabled

        // This call comes after context is assigned, because it may be the first read that creates
        // the cache.
        adjustmentCache().addAdjustment(adjustment)
        return target
    }
}
