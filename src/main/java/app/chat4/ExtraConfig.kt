package app.chat4

import java.io.Serializable

/**
 * A character's extra settings.
 */
class ExtraConfig : Serializable
