/*
 * Starts the welcome carousel flow from an entrance button, together with its carousel and welcome
 * message components.
 */
package app.discovery.flow

import com.baidu.xiaoyan.home.discovery.item.carousel.component.FullScreenCarouselComponent
import com.baidu.xiaoyan.home.discovery.item.entrancebtn.EntranceBtnComponent
import com.baidu.xiaoyan.home.discovery.item.welcome.WelcomeMessageComponent

fun EntranceBtnComponent.launchFlow(
    carouselCharacterComponent: FullScreenCarouselComponent,
    welcomeMessageComponent: WelcomeMessageComponent
) {
    // The flow object is built and launched at once, and no reference to it is kept, so this
    // function gives callers no handle to it afterwards.
    WelcomeCarouselFlow(
        entranceBtnComponent = this,
        fullScreenCarouselComponent = carouselCharacterComponent,
        welcomeMessageComponent = welcomeMessageComponent
    ).launch()
}
