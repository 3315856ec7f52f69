package app.chat4

import java.io.Serializable

/**
 * The pose and voice settings of a character's figure.
 */
class PoseInfo : Serializable
