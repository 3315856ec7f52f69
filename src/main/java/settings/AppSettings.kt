/*
 * Keeps a volatile flag, so a write on one thread is seen on others; only setInitialized changes
 * it.
 */
package settings

/**
 * App-wide settings state: whether the main page has initialised the settings.
 */
object AppSettings {
    @Volatile
    var initialized = false
        private set

    @JvmStatic
    fun setInitialized(value: Boolean) {
        initialized = value
    }
}
