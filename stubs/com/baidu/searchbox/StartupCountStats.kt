/*
 * Stand-in for the host's start-up statistics (com.baidu.searchbox): keeps where the current start of
 * the app came from (launcher, push, ...).
 */
package com.baidu.searchbox

object StartupCountStats {

    @Volatile
    var startSource: String = ""
        private set

    @JvmStatic
    fun setStartSource(source: String) {
        startSource = source
    }
}
