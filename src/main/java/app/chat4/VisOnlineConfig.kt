package app.chat4

import java.io.Serializable

/**
 * The live online figure's page look.
 */
data class VisOnlineConfig(
    val topTitle: String,
    val backgroundColor: String,
    val avatarUrl: String,
    val backgroundUrl: String,
    val waitingDefaultPictureUrl: String,
    val videoBackgroundImage: String
) : Serializable
