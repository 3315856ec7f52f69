/*
 * Builds a CarouselFlow for this carousel and the character group, then runs its execute.
 */
package app.discovery.flow

import com.baidu.xiaoyan.home.discovery.character.BaseCharacterComponentGroup
import com.baidu.xiaoyan.home.discovery.item.carousel.component.FullScreenCarouselComponent

fun FullScreenCarouselComponent.startCarousel(character: BaseCharacterComponentGroup) {
    CarouselFlow(this, character).execute()
}
