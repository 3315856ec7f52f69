/*
 * Wraps one ProcessorChain: processors are added or removed, each published task is handed to the
 * chain, and release clears it; publish and release are open for subclasses to extend.
 */
package com.baidu.searchbox.player.preboot.scheduler

import com.baidu.searchbox.player.preboot.processor.IPrebootProcessor
import com.baidu.searchbox.player.preboot.processor.ProcessorChain
import com.baidu.searchbox.player.preboot.task.AbsPrebootTask

abstract class AbsScheduler {

    private var chain = ProcessorChain()

    fun add(processor: IPrebootProcessor) {
        chain.add(processor)
    }

    open fun publish(task: AbsPrebootTask) {
        chain.process(task)
    }

    open fun release() {
        chain.clear()
    }

    fun remove(processor: IPrebootProcessor) {
        chain.remove(processor)
    }
}
