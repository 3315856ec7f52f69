/*
 * Times a span from start to end and reports it once; the two subclasses only fix the page label.
 */
package duration

import org.json.JSONObject
import stats.StatsReporter

/**
 * Measures how long one chat mode stays on screen: [start] begins a span, [end] reports it (with
 * [page] and the given ext) and closes it; an end without a start reports nothing.
 */
open class DurationTracker(private val page: String) {
    private var startTime = 0L

    /**
     * A repeat start restarts the span.
     */
    fun start() {
        startTime = System.currentTimeMillis()
    }

    fun end(ext: JSONObject?) {
        // A value of 0 marks no open span, so an end without a start, or a second end, reports
        // nothing.
        if (startTime == 0L) return
        val duration = System.currentTimeMillis() - startTime
        startTime = 0L
        StatsReporter.report(page = page, type = "duration", value = duration.toString(), ext = ext)
    }
}

class TextDurationTracker : DurationTracker("text_chat")

class VoiceDurationTracker : DurationTracker("voice_chat")
