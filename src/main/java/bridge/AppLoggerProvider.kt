/*
 * Hands out CallbackRegistry's callback map with its values typed as JsCallback, so callers need
 * no casts of their own.
 */
package bridge

import app.support.CallbackRegistry

/**
 * The web pages' callbacks by their tag (the picker's name for app.support.CallbackRegistry): a page's
 * bridge puts its callback there before it opens a native screen with that tag, and the screen answers
 * through it (a tag with no callback finds none).
 */
object AppLoggerProvider {
    /**
     * Generic types are erased at run time, so a value of another type fails only when it is read
     * as JsCallback.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun callbacks(): MutableMap<String?, JsCallback> = CallbackRegistry.getCallbacks() as MutableMap<String?, JsCallback>
}
