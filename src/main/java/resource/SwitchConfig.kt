/*
 * Looks the name up in the app's own package through the application context's resources on each
 * call; getIdentifier takes the name first, then the type.
 */
package resource

import appcontext.AppContextHolder

/** Finds one of the app's resources by type and name ("raw", "release_date"); 0 when it has none. */
object SwitchConfig {
    @JvmStatic
    fun getResId(type: String, name: String): Int {
        val context = AppContextHolder.getAppContext()
        return context.resources.getIdentifier(name, type, context.packageName)
    }
}
