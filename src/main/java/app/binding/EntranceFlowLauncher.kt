/*
 * Extension entry point that wires the receiver entrance button to the welcome popup and
 * full-screen carousel and starts the entrance flow at once.
 */
package app.binding

import com.baidu.xiaoyan.home.discovery.item.carousel.component.FullScreenCarouselComponent
import com.baidu.xiaoyan.home.discovery.item.datingapp.entrancebtn.EntranceBtnComponent
import com.baidu.xiaoyan.home.discovery.item.welcome.popup.WelcomeMessagePopupComponent

internal fun EntranceBtnComponent.launchEntranceFlow(
    welcomeMessageComponent: WelcomeMessagePopupComponent,
    carouselCharacterComponent: FullScreenCarouselComponent
) {
    EntranceFlowComponent(
        this,
        welcomeMessageComponent,
        carouselCharacterComponent
    ).run()
}
