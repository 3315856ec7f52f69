/*
 * Stand-in for the host browser's page preloader: the host keeps a spare web view with the chat page
 * already loaded, so the next chat opens at once. The stand-in web container opens every page afresh,
 * so this only keeps the address last asked for until the pre-render context drops it.
 */
package host

object ModelCacheManager {
    /** The page address kept preloaded, or null. */
    @Volatile
    var preloadedUrl: String? = null
        internal set

    @JvmStatic
    fun preload(url: String) {
        preloadedUrl = url
    }
}
