/*
 * Provides the lazy factory that builds an AdjustmentCache from its binder's context.
 */
package app.adjust

class CacheInitializer(val binder: AdjustmentBinder) : Function0<AdjustmentCache> {
    override fun invoke(): AdjustmentCache {
        return AdjustmentCache(binder.context)
    }
}
