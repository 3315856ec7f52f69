/*
 * A single shared instance, reached only through get, carries the fixed request code the picker is
 * started with. The private constructor keeps other instances from being made.
 */
package landingapi

/** The request the chat page opens the camera/album picker with; its result comes back with it. */
class CameraAlbumRequest private constructor() {
    fun requestCode(): Int = REQUEST_CODE

    companion object {
        const val REQUEST_CODE = 94
        private val INSTANCE = CameraAlbumRequest()

        @JvmStatic
        fun get(): CameraAlbumRequest = INSTANCE
    }
}
