/*
 * Starts a new HandlerThread on each call and returns a Handler that posts to its looper.
 */
package app.elrilio

import android.os.Handler
import android.os.HandlerThread

object ThreadHandlerFactory:()->Handler {
    @Suppress("MagicNumber")
    override fun invoke(): Handler {
        val backgroundHandlerThread = HandlerThread("prehistoric parallel main")
        // Started first, because the looper exists only once the thread runs.
        backgroundHandlerThread.start()
        return Handler(backgroundHandlerThread.looper)
    }
}
