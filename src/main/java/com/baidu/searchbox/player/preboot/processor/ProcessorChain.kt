/*
 * Runs a preboot task through an ordered list of processors. Each processor's beforeWork gets one
 * shared Result, and the task's work runs only if that result does not call for interception. Each
 * processor's afterWork then gets the same Result. Add, remove and clear are synchronized, and
 * processors run in the order they were added.
 */
package com.baidu.searchbox.player.preboot.processor

import com.baidu.searchbox.player.preboot.env.PrebootStatus
import com.baidu.searchbox.player.preboot.env.isNeedIntercept
import com.baidu.searchbox.player.preboot.task.AbsPrebootTask

internal class ProcessorChain {
    private val processorList: MutableList<IPrebootProcessor> by lazy {
        ArrayList<IPrebootProcessor>()
    }

    @Synchronized
    fun add(processor: IPrebootProcessor) {
        // A processor that is already in the list is skipped, so no processor runs twice in one
        // phase.
        if (!processorList.contains(processor)) {
            processorList.add(processor)
        }
    }

    @Synchronized
    fun remove(processor: IPrebootProcessor) {
        processorList.listIterator().apply {
            while (this.hasNext()) {
                if (this.next() == processor) {
                    this.remove()
                }
            }
        }
    }

    @Synchronized
    fun clear() {
        processorList.clear()
    }

    internal fun process(task: AbsPrebootTask) {
        var result = processBefore(task)
        if (!result.isNeedIntercept()) {
            task.work()
        }
        // afterWork runs even when the work was skipped, so processors also see intercepted
        // results.
        processResult(task, result)
    }

    private fun processBefore(task: AbsPrebootTask): Result {
        val result = Result(PrebootStatus.NONE)
        for (prebootProcessor in processorList) {
            prebootProcessor.beforeWork(task.getPrebootInfo(), result)
        }
        return result
    }

    private fun processResult(task: AbsPrebootTask, result: Result) {
        for (prebootProcessor in processorList) {
            prebootProcessor.afterWork(task.getPrebootInfo(), result)
        }
    }
}
