/*
 * Fixes the upload choice at run time: isFeUpload returns true on every call.
 */
package audioupload

/** Who uploads the user's recorded voice messages: the web page (true) or the app. */
object AudioUploadSwitch {
    @JvmStatic
    fun isFeUpload(): Boolean = true
}
