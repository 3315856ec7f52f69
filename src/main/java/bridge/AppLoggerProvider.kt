package bridge

import java.util.Collections

/**
 * The web pages' callbacks by their tag: a page's bridge puts its callback here before it opens a
 * native screen with that tag, and the screen answers through it (a null tag finds none).
 */
object AppLoggerProvider {
    private val callbacks: MutableMap<String?, JsCallback> = Collections.synchronizedMap(HashMap())

    @JvmStatic
    fun callbacks(): MutableMap<String?, JsCallback> = callbacks
}
