/*
 * Turns each item state from a character group into an update of the video player's state. start
 * hands FlowLauncher a handler that reads the status: 1 builds fresh player data from the
 * background component, 6 and 7 only change the player's status, and any other status gives null.
 */
package app.binding

import app.character.data.MicroMotionVideoPlayerData
import com.baidu.xiaoyan.home.discovery.item.datingapp.component.CharacterComponentGroup
import com.baidu.xiaoyan.home.discovery.item.player.VideoPlayerComponent
import app.livedata.FlowComponent
import app.livedata.FlowLauncher
import app.flow.model.flowES
import videoplayer.VideoPlayerState
import videoplayer.VideoPlayerData

class VideoPlaybackFlowComponent(
    private val videoPlayerComponent: VideoPlayerComponent,
    private val characterComponent: CharacterComponentGroup,
    private val genScheme: () -> String?
) : FlowComponent(videoPlayerComponent, characterComponent) {

    fun start() {
        FlowLauncher.launch(videoPlayerComponent, characterComponent.itemStateFlow()).invoke { state ->
            // Builds the player state update for the given flow status, or null
            when (state.status) {
                1 -> {
                    val data = characterComponent.backgroundComponent.getData() as? MicroMotionVideoPlayerData
                    // Status 1 also yields null when the background data is not a
                    // MicroMotionVideoPlayerData.
                    data ?: return@invoke null
                    // genScheme runs again on each status-1 event and may return null.
                    val videoPlayerData = VideoPlayerData(
                        data.coverUrl,
                        data.microMotionVideo.videoA,
                        genScheme()
                    )
                    // Each update copies the player's current state value, so fields not passed to
                    // copy carry over unchanged.
                    flowES<VideoPlayerState>(videoPlayerComponent.stateSource().value) {
                        copy(videoPlayerData, 1)
                    }
                }

                6 -> {
                    flowES<VideoPlayerState>(videoPlayerComponent.stateSource().value) {
                        copy(status = 8)
                    }
                }

                7 -> {
                    flowES<VideoPlayerState>(videoPlayerComponent.stateSource().value) {
                        copy(status = 3)
                    }
                }

                else -> null
            }
        }
    }
}
