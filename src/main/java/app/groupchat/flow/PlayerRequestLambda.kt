/*
 * Transform that copies a player state, putting the captured request in its first constructor
 * field and 1 in its second.
 */
package app.groupchat.flow

import videoplayer.VideoPlayerData
import videoplayer.VideoPlayerState

internal class PlayerRequestLambda(
    private val request: VideoPlayerData
) : (VideoPlayerState) -> VideoPlayerState {

    override fun invoke(state: VideoPlayerState): VideoPlayerState = state.copy(request, 1)
}
