/*
 * Hands out one shared settings object whose only answer is the main activity's fully qualified
 * class name.
 */
package config

import com.baidu.xiaoyan.home.MainActivity

/** The launcher's settings: which screen is the app's main screen. */
object LauncherConfigHolder {
    class LauncherConfig {
        fun getMainActivityName(): String = MainActivity::class.java.name
    }

    private val config = LauncherConfig()

    @JvmStatic
    fun getConfig(): LauncherConfig = config
}
