/*
 * Launcher whose start only calls launch on the given AppLauncher and adds nothing else.
 */
package app.launch3

import app.launch.Launcher
import app.launch2.AppLauncher

class NoopLauncher : Launcher {
  override fun start(launcher: AppLauncher) {
    launcher.launch()
  }
}
