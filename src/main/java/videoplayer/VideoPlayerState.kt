/*
 * Component state with optional player data; status starts at -1.
 */
package videoplayer

import component.ComponentState

data class VideoPlayerState(
    val videoPlayerData: VideoPlayerData? = null,
    val status: Int = -1
) : ComponentState
