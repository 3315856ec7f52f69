/*
 * Stand-in for the host browser's pre-render context (the spare web view the page preloader fills);
 * reset drops the preloaded page.
 */
package input

import host.ModelCacheManager

class InputModeBridge private constructor() {
    fun reset() {
        ModelCacheManager.preloadedUrl = null
    }

    /** The group chat page's name for [reset]. */
    fun stop() = reset()

    companion object {
        private val INSTANCE = InputModeBridge()

        @JvmStatic
        fun getInstance(): InputModeBridge = INSTANCE
    }
}
