/*
 * Stand-in for the vendor's log SDK (com.baidu.yalog): each log id has a logger that keeps its lines in
 * memory with their time. The SDK's upload to the vendor's servers is not here.
 */
package com.baidu.yalog

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class Logger private constructor() {

    class Line(val time: Long, val level: String, val logId: String, val tag: String, val message: String)

    val lines = CopyOnWriteArrayList<Line>()

    var uploadEnabled = false
        private set

    fun setEnableUpload(enable: Boolean) {
        uploadEnabled = enable
    }

    fun v(logId: String, tag: String, message: String) = add("v", logId, tag, message)

    fun d(logId: String, tag: String, message: String) = add("d", logId, tag, message)

    fun i(logId: String, tag: String, message: String) = add("i", logId, tag, message)

    fun w(logId: String, tag: String, message: String) = add("w", logId, tag, message)

    fun e(logId: String, tag: String, message: String) = add("e", logId, tag, message)

    /** Lines are kept in memory as they come; there is no buffer to write out. */
    fun flush(uploadImmediately: Boolean) {
    }

    private fun add(level: String, logId: String, tag: String, message: String) {
        lines.add(Line(System.currentTimeMillis(), level, logId, tag, message))
    }

    companion object {
        private val loggers = ConcurrentHashMap<String, Logger>()

        @JvmStatic
        fun getLogger(id: String): Logger = loggers.getOrPut(id) { Logger() }
    }
}
