package app.tts

object ReportLambda : (String?) -> Unit {
    override fun invoke(p1: String?) {
        // Null messages are dropped; only non-null ones reach DebugLog.
        p1?.let { DebugLog.log(it) }
    }
}
