/*
 * Stand-in for the vendor's log SDK manager (com.baidu.yalog): hands out the logger kept for a log
 * name (the same one Logger.getLogger gives).
 */
package com.baidu.yalog

object LoggerManager {
    @JvmStatic
    fun getLogger(name: String): Logger = Logger.getLogger(name)
}
