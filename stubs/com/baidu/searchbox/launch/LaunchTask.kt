/*
 * Stand-in for the host framework's launch task (com.baidu.searchbox.launch): a named unit of start-up work.
 */
package com.baidu.searchbox.launch

abstract class LaunchTask(val name: String, val priority: Int) : Runnable {
    abstract fun execute()

    override fun run() = execute()
}
