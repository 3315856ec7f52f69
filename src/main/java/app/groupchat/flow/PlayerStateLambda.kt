/*
 * Maps each group chat item state to a player update or to null. Status 1 builds a request from
 * the background's video data, 6 applies ClearPlayerLambda, 7 applies StopPlayerLambda, and any
 * other status yields null.
 */
package app.groupchat.flow

import app.chat.state.GroupChatItemState
import app.flow.model.FlowItemState
import app.flow.model.flowES
import app.groupchat2.GroupChatVideoPlayerData
import videoplayer.VideoPlayerData

internal class PlayerStateLambda(private val owner: PlayerFlow) : (GroupChatItemState) -> FlowItemState? {

    override fun invoke(flowState: GroupChatItemState): FlowItemState? {
        return when (flowState.status) {
            1 -> {
                // If the background data is not GroupChatVideoPlayerData, the safe cast gives null
                // and the method returns null, so no request is built.
                val videoData = owner.groupChatComponentGroup.backgroundComponent.getData() as? GroupChatVideoPlayerData
                    ?: return null
                val pic = videoData.firstFrameUrl
                val video = videoData.videoUrl
                // genScheme runs again on every status-1 state and may return null, which then
                // goes into the request unchanged.
                val scheme = owner.genScheme()
                val request = VideoPlayerData(pic, video, scheme)
                // Every branch reads the player's state value at the moment the item state arrives
                // and passes it, together with its transform, to flowES.
                flowES(
                    owner.videoPlayerComponent.stateSource().value,
                    PlayerRequestLambda(request)
                )
            }
            6 -> {
                flowES(owner.videoPlayerComponent.stateSource().value, ClearPlayerLambda)
            }
            7 -> {
                flowES(owner.videoPlayerComponent.stateSource().value, StopPlayerLambda)
            }
            else -> null
        }
    }
}
