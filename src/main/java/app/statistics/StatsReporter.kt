/*
 * Gathers page records into a pending batch and passes each full batch to the executor, which
 * calls uploadFrames and then returns the records to a shared pool. PageRecord.obtain and recycle
 * share that companion-level pool under its lock, so records are reused rather than newly
 * allocated for every page. Subclasses supply the executor, the batch size, the upload logic and
 * the page start and end hooks.
 */
package app.statistics

import java.util.LinkedList
import java.util.concurrent.Executor

open class StatsReporter {

    open val executor: Executor? = null
    private val pendingPages = LinkedList<PageRecord>()

    /**
     * With the default of 0, the size check in recordPage is true after every add, so each record
     * is flushed on its own.
     */
    open val batchSize: Int get() = 0

    class PageRecord {
        var topPage: String = ""
        var startTime: Long = 0
        var endTime: Long = 0
        var sourceType: Int = 0
        var foreground: Boolean = false
        var memoryStart: Long = 0
        var memoryEnd: Long = 0
        var cpuTime: Long = 0

        fun recycle() {
            // Once the pool holds more than 1000 records, a recycled record is not reset or added,
            // which caps how large the pool grows.
            if (pagePool.size > 1000) return
            synchronized(pagePool) {
                topPage = ""
                startTime = 0
                endTime = 0
                sourceType = 0
                foreground = false
                memoryStart = 0
                memoryEnd = 0
                cpuTime = 0
                pagePool.add(this)
            }
        }

        companion object {
            fun obtain(): PageRecord {
                synchronized(pagePool) {
                    return pagePool.poll() ?: PageRecord()
                }
            }
        }
    }

    open fun recordPage(
        topPage: String,
        startTime: Long,
        endTime: Long,
        sourceType: Int,
        foreground: Boolean,
        memoryStart: Long,
        memoryEnd: Long,
        cpuTime: Long
    ) {
        val page = PageRecord.obtain()
        page.topPage = topPage
        page.startTime = startTime
        page.endTime = endTime
        page.sourceType = sourceType
        page.foreground = foreground
        page.memoryStart = memoryStart
        page.memoryEnd = memoryEnd
        page.cpuTime = cpuTime

        pendingPages.add(page)
        if (pendingPages.size >= batchSize) {
            // The batch is copied and the pending list cleared before the task is submitted, so
            // new records gather in an empty list while the copy is uploaded.
            val copy = LinkedList(pendingPages)
            pendingPages.clear()
            executor!!.execute {
                uploadFrames(copy)
                copy.forEach(PageRecord::recycle)
            }
        }
    }

    open fun uploadFrames(frameList: List<PageRecord>) {}

    companion object {
        private val pagePool = LinkedList<PageRecord>()
    }

    // Hooks for subclasses; they do nothing by default.
    open fun onPageStart(
        topPage: String,
        startTime: Long,
        endTime: Long,
        sourceType: Int,
        foreground: Boolean,
        memoryStart: Long,
        memoryEnd: Long,
        cpuTime: Long,
    ) {}

    open fun onPageEnd(
        topPage: String,
        startTime: Long,
        endTime: Long,
        sourceType: Int,
        foreground: Boolean,
        memoryStart: Long,
        memoryEnd: Long,
        cpuTime: Long,
    ) {}
}
