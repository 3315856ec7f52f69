package app.discovery.flow

import com.baidu.xiaoyan.home.discovery.item.carousel.component.FullScreenCarouselComponent
import com.baidu.xiaoyan.home.discovery.item.entrancebtn.EntranceBtnComponent
import com.baidu.xiaoyan.home.discovery.item.welcome.WelcomeMessageComponent

fun EntranceBtnComponent.launchWelcomeFlow(
    welcomeMessageComponent: WelcomeMessageComponent,
    carouselCharacterComponent: FullScreenCarouselComponent,
) {
    // Each call builds a new flow component and starts loading the entrance immediately.
    EntranceFlowComponent(this, welcomeMessageComponent, carouselCharacterComponent)
        .loadEntrance()
}
