/*
 * Builds a carousel flow component from this carousel and the given group and starts it right
 * away.
 */
package app.groupchat.flow

import com.baidu.xiaoyan.home.discovery.item.carousel.component.FullScreenCarouselComponent
import com.baidu.xiaoyan.home.discovery.item.groupchat.GroupChatComponentGroup

fun FullScreenCarouselComponent.attachCarousel(groupChatComponentGroup: GroupChatComponentGroup) {
    CarouselFlowComponent(this, groupChatComponentGroup).start()
}
