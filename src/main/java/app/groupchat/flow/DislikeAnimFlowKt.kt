/*
 * Extension that builds a DislikeAnimFlowComponent for this group and the given animation
 * component and starts it at once.
 */
package app.groupchat.flow

import com.baidu.xiaoyan.home.discovery.item.dislike.DislikeAnimComponent
import com.baidu.xiaoyan.home.discovery.item.groupchat.GroupChatComponentGroup

internal fun GroupChatComponentGroup.show(dislikeAnimComponent: DislikeAnimComponent) {
    DislikeAnimFlowComponent(this, dislikeAnimComponent).start()
}
