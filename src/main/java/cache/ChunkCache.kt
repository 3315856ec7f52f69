/*
 * A single shared instance whose open flag is set by init and cleared by shutdown.
 */
package cache

/**
 * The app's chunk cache: open between init and shutdown.
 */
class ChunkCache {
    /**
     * Volatile, so a change to the flag on one thread is seen by the others.
     */
    @Volatile
    var isOpen = false
        private set

    fun init() {
        isOpen = true
    }

    fun shutdown() {
        isOpen = false
    }

    companion object {
        private val INSTANCE = ChunkCache()

        @JvmStatic
        fun getInstance(): ChunkCache = INSTANCE
    }
}
