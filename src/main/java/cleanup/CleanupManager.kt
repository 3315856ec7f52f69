/*
 * Its one step shuts down the shared ChunkCache instance.
 */
package cleanup

import cache.ChunkCache

/**
 * Releases what the main page opened when the main page goes away.
 */
object CleanupManager {
    @JvmStatic
    fun cleanup() {
        ChunkCache.getInstance().shutdown()
    }
}
