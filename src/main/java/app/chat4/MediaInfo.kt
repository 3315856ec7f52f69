package app.chat4

import java.io.Serializable

/**
 * A character's extra media.
 */
class MediaInfo : Serializable
