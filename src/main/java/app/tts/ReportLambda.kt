/*
 * Forwards non-null report messages to DebugLog and drops null ones.
 */
package app.tts

object ReportLambda : (String?) -> Unit {
    override fun invoke(message: String?) {
        message?.let { DebugLog.log(it) }
    }
}
