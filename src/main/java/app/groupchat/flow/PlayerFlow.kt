package app.groupchat.flow

import app.livedata.FlowComponent
import app.livedata.FlowLauncher
import com.baidu.xiaoyan.home.discovery.item.groupchat.GroupChatComponentGroup
import com.baidu.xiaoyan.home.discovery.item.player.VideoPlayerComponent

/**
 * video player flow description:
 * subscribe flow state GroupChatItemState and forward request to player component
 *
 */
class PlayerFlow(
    val videoPlayerComponent: VideoPlayerComponent,
    val groupChatComponentGroup: GroupChatComponentGroup,
    val genScheme: () -> String?
) : FlowComponent(videoPlayerComponent, groupChatComponentGroup) {

    /**
     * genScheme is not called here, only inside PlayerStateLambda when a status-1 state has video
     * background data.
     */
    fun execute() {
        FlowLauncher.launch(videoPlayerComponent, groupChatComponentGroup.itemStateFlow())(
            PlayerStateLambda(this)
        )
    }
}
