/*
 * Serializable value holder for a figure's display data, where the micro-motion video, video
 * background image and lite figure fields are nullable.
 */
package app.chat4

import java.io.Serializable

data class Kol(
    val figureUrl: String,
    val md5: String,
    val visPackageName: String,
    val visName: String,
    val topTitle: String,
    val backgroundColor: String,
    val avatarUrl: String,
    val backgroundUrl: String,
    val waitingDefaultPictureUrl: String,
    val type: Int,
    val microMotionVideo: MicroMotionVideo?,
    val videoBackgroundImage: String?,
    val liteFigureUrl: String?,
    val liteFigureMd5: String?
) : Serializable {
}
