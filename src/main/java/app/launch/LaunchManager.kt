/*
 * Hands out one shared Launcher, a NoopLauncher created when Holder loads.
 */
package app.launch

import app.launch3.NoopLauncher

object LaunchManager {
    object Holder {
        private val launcher: Launcher = NoopLauncher()

        @JvmStatic
        fun getInstance(): Launcher = launcher
    }
}
