package app.binding

import com.baidu.xiaoyan.home.discovery.item.carousel.component.FullScreenCarouselComponent
import com.baidu.xiaoyan.home.discovery.item.datingapp.entrancebtn.EntranceBtnComponent
import com.baidu.xiaoyan.home.discovery.item.welcome.popup.WelcomeMessagePopupComponent
import app.livedata.FlowComponent
import livedata.bindFlow

/**
 * 入口按钮状态流
 */
internal class EntranceFlowComponent(
    val entranceBtnComponent: EntranceBtnComponent,
    val welcomeMessageComponent: WelcomeMessagePopupComponent,
    val fullScreenCarouselComponent: FullScreenCarouselComponent
) : FlowComponent(entranceBtnComponent, welcomeMessageComponent) {

    /**
     * Uses the welcome popup's lifecycle owner, not the entrance button's.
     */
    override fun run() {
        // The lambda keeps this component to read the carousel state and the entrance flow on
        // every update.
        val action = EntranceFlowLambda(this)
        entranceBtnComponent.bindFlow(welcomeMessageComponent.lifecycleOwner).invoke(action)
    }
}
