package app.chat4

import java.io.Serializable

/**
 * A character's motion package.
 */
class MotionInfo : Serializable
