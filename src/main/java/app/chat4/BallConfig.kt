package app.chat4

import java.io.Serializable

/**
 * The config of each kind of figure; a kind the server sent none for is null.
 */
data class BallConfig(
    val ball: Ball?,
    val vis: VisConfig?,
    val visOnline: VisOnlineConfig?,
    val dynamicVideo: DynamicVideo?
) : Serializable
