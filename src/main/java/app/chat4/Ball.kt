package app.chat4

import java.io.Serializable

/**
 * The round avatar figure and its animation package.
 */
data class Ball(
    val avatarUrl: String,
    val chatBallPackageName: String
) : Serializable
