package app.chat4

import java.io.Serializable

/**
 * A user-made (UGC) figure: its full and lite packages and how far their making has got
 * (visStatus / liteVisStatus: 4 done, 5 failed, else in progress).
 */
data class ContentDetail(
    val figureUrl: String,
    val profileUrl: String,
    val title: String,
    val md5: String,
    val visStatus: Int,
    val avatarUrl: String,
    val backgroundUrl: String,
    val faceSwapperUrl: String,
    val videoBackGroundImage: String,
    val liveStatus: Int,
    val waitingDefaultPictureUrl: String,
    val type: Int,
    val visStatusNew: Int,
    val liteFigureUrl: String,
    val liteMd5: String,
    val liteVisStatus: Int
) : Serializable
