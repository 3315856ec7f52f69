/*
 * Implemented by NoopLauncher, which LaunchManager.Holder hands out as the shared launcher.
 */
package app.launch

import app.launch2.AppLauncher

/**
 * Starts a launch chain.
 */
interface Launcher {
    fun start(launcher: AppLauncher)
}
