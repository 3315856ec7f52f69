/*
 * Stand-in for the host's compatibility fixes for old system versions: none applies here; init()
 * records that it ran.
 */
package compat

object CompatInit {
    @JvmStatic
    var initialized = false
        private set

    @JvmStatic
    fun init() {
        initialized = true
    }
}
