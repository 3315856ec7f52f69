/*
 * Keeps a volatile in-memory flag, false in every new process until setSplashLaunch stores true.
 */
package splash

/** Whether this run of the app began with the splash screen (a start from the launcher). */
object SplashStateManager {
    @Volatile
    private var splashLaunch = false

    @JvmStatic
    fun setSplashLaunch(splash: Boolean) {
        splashLaunch = splash
    }

    @JvmStatic
    fun isSplashLaunch(): Boolean = splashLaunch
}
