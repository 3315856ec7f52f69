/*
 * Extension that returns a launcher; calling it with a scheme supplier builds a PlayerFlow for
 * this player and the given group, then runs it.
 */
package app.groupchat.flow

import com.baidu.xiaoyan.home.discovery.item.groupchat.GroupChatComponentGroup
import com.baidu.xiaoyan.home.discovery.item.player.VideoPlayerComponent

internal fun VideoPlayerComponent.createPlayerFlowLauncher(groupChat: GroupChatComponentGroup): (() -> String?) -> Unit =
    PlayerFlowLambda(this, groupChat)
