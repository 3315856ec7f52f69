/*
 * Binds the entrance button to the full-screen carousel: launch hands FlowLauncher the button, the
 * carousel's state flow and a CarouselResolveLambda over this object. The welcome popup is not
 * passed to FlowComponent; only the resolver reads it.
 */
package app.binding

import app.livedata.FlowComponent
import app.livedata.FlowLauncher
import com.baidu.xiaoyan.home.discovery.item.carousel.component.FullScreenCarouselComponent
import com.baidu.xiaoyan.home.discovery.item.datingapp.entrancebtn.EntranceBtnComponent
import com.baidu.xiaoyan.home.discovery.item.welcome.popup.WelcomeMessagePopupComponent

/**
 * 幻灯片欢迎按钮状态切换
 */
class CarouselWelcomeFlow(
    val entranceBtnComponent: EntranceBtnComponent,
    val fullScreenCarouselComponent: FullScreenCarouselComponent,
    val welcomeMessageComponent: WelcomeMessagePopupComponent
) : FlowComponent(entranceBtnComponent, fullScreenCarouselComponent) {

    fun launch() {
        val action = CarouselResolveLambda(this)
        val flow = fullScreenCarouselComponent.carouselStateFlow()
        FlowLauncher.launch(entranceBtnComponent, flow).invoke(action)
    }
}
