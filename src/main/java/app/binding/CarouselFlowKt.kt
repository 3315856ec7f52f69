/*
 * Starts a CarouselFlow pairing this full-screen carousel with the given character group, building
 * a fresh flow on each call.
 */
package app.binding

import com.baidu.xiaoyan.home.discovery.item.carousel.component.FullScreenCarouselComponent
import com.baidu.xiaoyan.home.discovery.item.datingapp.component.CharacterComponentGroup

fun FullScreenCarouselComponent.launch(character: CharacterComponentGroup) {
    CarouselFlow(this, character).execute()
}
