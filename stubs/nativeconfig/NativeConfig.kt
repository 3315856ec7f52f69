/*
 * Stand-in for the host's native-library settings SDK: its native part does not load here; it keeps
 * the application and the settings (three switches and the app's config key) it was given.
 */
package nativeconfig

import android.app.Application

class NativeConfig private constructor() {
    var application: Application? = null
        private set
    var configKey: String? = null
        private set

    fun init(application: Application) {
        this.application = application
    }

    fun configure(first: Boolean, second: Boolean, third: Boolean, key: String) {
        configKey = key
    }

    companion object {
        private val INSTANCE = NativeConfig()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
