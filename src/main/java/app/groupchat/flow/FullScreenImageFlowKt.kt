/*
 * Entry point that builds a FullScreenImageFlowComponent for this image and the given group, then
 * calls execute once.
 */
package app.groupchat.flow

import com.baidu.xiaoyan.home.discovery.item.groupchat.GroupChatComponentGroup
import com.baidu.xiaoyan.home.discovery.item.image.FullScreenImageComponent

fun FullScreenImageComponent.startFullScreenImageFlow(
    character: GroupChatComponentGroup
) {
    FullScreenImageFlowComponent(this, character).execute()
}
