/*
 * Mutable fields that default to false, 0 and empty strings. Being Serializable, the whole object
 * can be written out and read back.
 */
package player

import java.io.Serializable

/** A new version of the app that the update check found, as the update prompt shows it. */
class PlayerListener : Serializable {
    var alert = false
    var versionCode = 0
    var versionName = ""
    var size = 0L
    var alertTitle = ""
    var changelog = ""
}
