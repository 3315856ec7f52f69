/*
 * The launcher, and with it its lifecycle registration, is created by a synchronized lazy on the
 * first launcher() call.
 */
package pagelauncher

import appcontext.AppContextHolder

/**
 * Holds the app's one [PageLauncher], built on first use.
 */
class PageLauncherHolder private constructor() {

    private val launcher by lazy { PageLauncher(AppContextHolder.getApplication()) }

    fun launcher(): PageLauncher = launcher

    companion object {
        @JvmStatic
        val instance = PageLauncherHolder()
    }
}
