/*
 * create always gives share type 0 with only the image URL set; every other field stays null.
 */
package app.auth

/** Builds the share of an image (AuthCallbacksHolder's one instance; the holder's argument is unused). */
class AuthCallbacksImpl(@Suppress("UNUSED_PARAMETER") marker: Any?) {
    fun create(imageUrl: String?): AuthParams = AuthParams(shareType = 0, imageUrl = imageUrl)
}
