/*
 * Stand-in for the host's crash-report SDK: nothing is collected or sent; init() records that the
 * app asked for it.
 */
package crash

object CrashReportInitializer {
    @JvmStatic
    var initialized = false
        private set

    @JvmStatic
    fun init() {
        initialized = true
    }
}
