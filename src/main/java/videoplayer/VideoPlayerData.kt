/*
 * Plain media record holding a picture, a micro-motion video and a nullable scheme.
 */
package videoplayer

data class VideoPlayerData(
   val pic: String = "",
    val microMotionVideo: String = "",
    val scheme: String? = ""
)
