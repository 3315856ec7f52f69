package app.chat4

import java.io.Serializable

/**
 * A character's page style.
 */
class StyleInfo : Serializable
