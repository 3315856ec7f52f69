/*
 * Transform that returns a copy of a player state with its status set to 8, leaving every other
 * field as it was.
 */
package app.groupchat.flow

import videoplayer.VideoPlayerState

internal val ClearPlayerLambda: (VideoPlayerState) -> VideoPlayerState = { state ->
    state.copy(status = 8)
}
