package app.chat4

import java.io.Serializable

/**
 * A character's display config: which figure to show ([cmd]) and the config of each kind ([cfgs]).
 */
data class DigitalConfig(
    val model: String,
    val cmd: String?,
    val cfgs: BallConfig?
) : Serializable
