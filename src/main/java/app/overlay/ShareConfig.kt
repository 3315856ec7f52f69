/*
 * Mutable holder whose three values start empty and change only through their setters.
 */
package app.overlay

/** The ids and licence the share/ad SDK is set up with. */
class ShareConfig {
    var adReleaseId: String = ""
        private set
    var adDebugId: String = ""
        private set
    var license: String = ""
        private set

    fun setAdReleaseId(id: String) {
        adReleaseId = id
    }

    fun setAdDebugId(id: String) {
        adDebugId = id
    }

    fun setLicense(license: String) {
        this.license = license
    }
}
