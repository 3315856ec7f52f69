/*
 * Passes non-null download log messages to DebugLog and drops null ones.
 */
package app.duplex

import app.tts.DebugLog

object DownloadLogLambda : (String?) -> Unit {
    override fun invoke(message: String?) {
        message?.let {
            DebugLog.log(it)
        }
    }
}
