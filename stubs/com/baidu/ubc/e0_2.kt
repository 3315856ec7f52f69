/*
 * Stand-in for the statistics SDK's start (com.baidu.ubc, minified name): a() starts the statistics
 * service of the main process; the stand-in service (UBCManager) keeps its events in memory and only
 * records that it was started.
 */
package com.baidu.ubc

object e0_2 {
    @JvmStatic
    var started = false
        private set

    @JvmStatic
    fun a() {
        started = true
    }
}
