/*
 * Mutable holder of a media type, defaulting to "video", with optional label and action.
 */
package app.companion.profile

class MediaTypeConfig {
    var type: String = "video"
    var label: String? = null
    var action: (() -> Unit)? = null
}
