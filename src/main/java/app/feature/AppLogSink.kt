/*
 * Maps LogSink calls onto android.util.Log through one shared sink. Errors, debug messages and
 * warnings keep their levels, while events and markers are written at info level as one formatted
 * line.
 */
package app.feature

import android.util.Log
import app.duplex.log.LogSink

/**
 * Hands out the app's log sink, which writes to logcat.
 */
object AppLogSink {
    private val logcatSink = object : LogSink {
        override fun e(mod: String, msg: String) {
            Log.e(mod, msg)
        }

        override fun d(mod: String, msg: String) {
            Log.d(mod, msg)
        }

        override fun w(mod: String, msg: String) {
            Log.w(mod, msg)
        }

        // For example, logEvent("Chat", "send", "42", "x") logs "send data=42 context=x" at info
        // level under the tag Chat.
        override fun logEvent(mod: String, msg: String, data: String, context: String) {
            Log.i(mod, "$msg data=$data context=$context")
        }

        override fun logMarker(mod: String, marker: String, msg: String) {
            Log.i(mod, "[$marker] $msg")
        }
    }

    @JvmStatic
    fun getLogSink(): LogSink = logcatSink
}
