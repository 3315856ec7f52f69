/*
 * Turns a character item's status into a new video player state. Each result starts from the
 * player's current state, read when the call is made, and changes only the fields named in copy,
 * so all other fields carry over.
 */
package app.discovery.flow

import app.character.ui.CharacterItemState
import app.flow.model.FlowItemState
import app.flow.model.flowES
import videoplayer.VideoPlayerState
import videoplayer.VideoPlayerData

class CharacterStateMapper(private val component: VideoCharacterComponentFlow) :
    (CharacterItemState) -> FlowItemState? {


    override fun invoke(event: CharacterItemState): FlowItemState? {
        return when (event.status) {
            // Status 1 builds fresh player data from the item's cover URL, its micro motion video
            // and a scheme that genScheme produces on every call, then sets player status 1.
            1 -> {
                val videoPlayerData = VideoPlayerData(
                    event.initData.coverUrl, event.initData.microMotionVideo.videoA,
                    component.genScheme()
                )
                val oldState = component.videoPlayerComponent.stateSource().value
                flowES<VideoPlayerState>(oldState) { copy(videoPlayerData = videoPlayerData, status = 1) }
            }
            // Statuses 6 and 7 keep the current player data and only remap the status: 6 becomes 8
            // and 7 becomes 3; every other status yields null.
            6 -> {
                val oldState = component.videoPlayerComponent.stateSource().value
                flowES<VideoPlayerState>(oldState) { copy(status = 8) }
            }
            7 -> {
                val oldState = component.videoPlayerComponent.stateSource().value
                flowES<VideoPlayerState>(oldState) { copy(status = 3) }
            }
            else -> {
                null
            }
        }
    }
}
