/*
 * Stand-in for the host's plugin framework: no plugin is installed or loaded here; init() keeps the
 * application it was given.
 */
package plugin

import android.app.Application

class PluginHost private constructor() {
    var application: Application? = null
        private set

    fun init(application: Application) {
        this.application = application
    }

    companion object {
        private val INSTANCE = PluginHost()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
