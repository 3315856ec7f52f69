/*
 * Each mark stores the milliseconds since the last reset, or since first use; a repeated name
 * overwrites its earlier value.
 */
package perf

/**
 * Marks named moments of the chat container's start-up; each mark keeps the time since [reset].
 */
object PerfTracker {
    private var start = System.currentTimeMillis()
    private val marks = LinkedHashMap<String, Long>()

    @JvmStatic
    fun reset() {
        start = System.currentTimeMillis()
        marks.clear()
    }

    @JvmStatic
    fun mark(name: String) {
        marks[name] = System.currentTimeMillis() - start
    }
}
