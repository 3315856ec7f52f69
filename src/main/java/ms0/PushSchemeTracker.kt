/*
 * A single process-wide instance, reached through get(), forwards each link string unchanged to
 * the one PushSchemeHandler created with it; track keeps no state of its own.
 */
package ms0

import handlers.SchemeHandler
import scheme.PushSchemeHandler

/**
 * Tells the app's push link handler (scheme/PushSchemeHandler: the message type's statistics) of each
 * push link the user opened.
 */
class PushSchemeTracker private constructor() {

    private val handler: SchemeHandler = PushSchemeHandler()

    fun track(scheme: String) {
        handler.handle(scheme)
    }

    companion object {
        private val INSTANCE = PushSchemeTracker()

        @JvmStatic
        fun get(): PushSchemeTracker = INSTANCE
    }
}
