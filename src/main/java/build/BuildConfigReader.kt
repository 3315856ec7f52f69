/*
 * Loads the class named by the app's package name plus className, by reflection, and reads a
 * public static field of it.
 */
package build

import appcontext.AppContextHolder

/** Reads a field of the app's generated build settings (e.g. BuildConfig.BUILD_TYPE); null when there is none. */
object BuildConfigReader {
    @JvmStatic
    fun getField(className: String, fieldName: String): Any? = try {
        Class.forName(AppContextHolder.getAppContext().packageName + "." + className).getField(fieldName).get(null)
    } catch (e: Exception) {
        // Any failure, such as a missing class or a missing or non-static field, gives null.
        null
    }
}
