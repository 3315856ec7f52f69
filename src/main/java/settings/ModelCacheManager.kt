/*
 * Keeps the teenager-mode flag in the "model_cache" key-value store; it reads false until it is
 * set.
 */
package settings

import kvstore.KvStoreProvider

/**
 * App-wide settings that models read when they are written out.
 */
class ModelCacheManager private constructor() {
    /**
     * lazy opens the store on first use rather than when the shared instance is created.
     */
    private val store by lazy { KvStoreProvider.get("model_cache") }

    fun isTeenagerMode(): Boolean = store.getBoolean(KEY_TEENAGER_MODE, false)

    fun setTeenagerMode(on: Boolean) = store.putBoolean(KEY_TEENAGER_MODE, on)

    companion object {
        private const val KEY_TEENAGER_MODE = "teenager_mode"
        private val INSTANCE = ModelCacheManager()

        @JvmStatic
        fun instance(): ModelCacheManager = INSTANCE
    }
}
