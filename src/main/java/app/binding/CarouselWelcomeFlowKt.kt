/*
 * Extension entry point that builds a CarouselWelcomeFlow from the receiver button, a carousel and
 * a welcome popup, then launches it at once.
 */
package app.binding

import com.baidu.xiaoyan.home.discovery.item.carousel.component.FullScreenCarouselComponent
import com.baidu.xiaoyan.home.discovery.item.datingapp.entrancebtn.EntranceBtnComponent
import com.baidu.xiaoyan.home.discovery.item.welcome.popup.WelcomeMessagePopupComponent

/**
 * 幻灯片欢迎按钮状态切换的顶级便捷方法
 */
fun EntranceBtnComponent.showCarouselWelcome(
    carouselCharacterComponent: FullScreenCarouselComponent,
    welcomeMessageComponent: WelcomeMessagePopupComponent
) {
    val flow = CarouselWelcomeFlow(
        this,
        carouselCharacterComponent,
        welcomeMessageComponent
    )
    // The flow object is not returned, so callers keep no handle to it.
    flow.launch()
}
