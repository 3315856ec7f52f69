/*
 * Callable that holds a player component and a group chat component group, and turns a scheme
 * supplier into a running PlayerFlow.
 */
package app.groupchat.flow

import com.baidu.xiaoyan.home.discovery.item.groupchat.GroupChatComponentGroup
import com.baidu.xiaoyan.home.discovery.item.player.VideoPlayerComponent

internal class PlayerFlowLambda(
    private val playerComponent: VideoPlayerComponent,
    private val componentGroup: GroupChatComponentGroup
) : (() -> String?) -> Unit {

    override fun invoke(genScheme: () -> String?) {
        // A new PlayerFlow is built on every call, so invoking this twice launches the flow twice.
        PlayerFlow(playerComponent, componentGroup, genScheme).execute()
    }
}
