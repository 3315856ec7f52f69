/*
 * Extension that wraps this carousel component and the given group in a
 * CarouselCharacterFlowComponent and calls start at once.
 */
package app.groupchat.flow

import com.baidu.xiaoyan.home.discovery.item.groupchat.GroupChatComponentGroup
import com.baidu.xiaoyan.home.discovery.item.groupchat.carousel.component.GroupChatCarouselCharacterComponent

internal fun GroupChatCarouselCharacterComponent.show(character: GroupChatComponentGroup) {
    CarouselCharacterFlowComponent(this, character).start()
}
