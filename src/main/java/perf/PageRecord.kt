/*
 * Marks made before commit are buffered in order. commit reports "create" with the time so far,
 * then the buffered marks; from then on each mark is reported as soon as it is made.
 */
package perf

import android.app.Activity
import android.os.SystemClock
import stats.StatsReporter

/**
 * The detail page's start-up record: the time from the page's creation to each [mark]; [commit] reports
 * the marks so far, later marks are reported as they come.
 */
class PageRecord(private val activity: Activity) {
    private val start = SystemClock.elapsedRealtime()
    private val marks = LinkedHashMap<String, Long>()
    private var committed = false

    fun mark(name: String) {
        val elapsed = SystemClock.elapsedRealtime() - start
        // For example, a mark made 250 ms after construction but before commit is stored as 250
        // and reported by commit with {"cost":250}.
        if (committed) report(name, elapsed) else marks[name] = elapsed
    }

    fun commit() {
        if (committed) return
        committed = true
        report("create", SystemClock.elapsedRealtime() - start)
        marks.forEach { (name, elapsed) -> report(name, elapsed) }
        marks.clear()
    }

    private fun report(name: String, elapsed: Long) {
        StatsReporter.report(page = activity.javaClass.simpleName, type = "perf", value = name, ext = "{\"cost\":$elapsed}")
    }
}
