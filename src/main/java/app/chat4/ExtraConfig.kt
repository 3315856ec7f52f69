/*
 * A serializable set of per-character chat options, which default to off, zero or null.
 */
package app.chat4

import java.io.Serializable

/**
 * A character's extra settings.
 */
class ExtraConfig : Serializable {
    /** The chat opens in voice mode. */
    var voiceFirst: Boolean = false

    /** The input the chat opens with: 2 is voice, anything else text. */
    var inputMode: Int = 0

    var hostingEnabled: Boolean = false

    /** Whether pictures may be sent; null when the character says nothing about it. */
    var imageConfig: ImageConfig? = null

    /**
     * Null unless the character supplies page info.
     */
    var pageInfo: String? = null

    /**
     * The enabled flag is fixed when the object is built and has no setter.
     */
    class ImageConfig(private val enabled: Boolean) : Serializable {
        fun isEnabled(): Boolean = enabled
    }
}
