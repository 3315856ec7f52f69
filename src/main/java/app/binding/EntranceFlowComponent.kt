/*
 * Drives the entrance button from welcome popup states, with EntranceFlowLambda turning each one
 * into a button state. The carousel component is not passed to the superclass; it is kept so the
 * lambda can read its current state.
 */
package app.binding

import com.baidu.xiaoyan.home.discovery.item.carousel.component.FullScreenCarouselComponent
import com.baidu.xiaoyan.home.discovery.item.datingapp.entrancebtn.EntranceBtnComponent
import com.baidu.xiaoyan.home.discovery.item.welcome.popup.WelcomeMessagePopupComponent
import app.livedata.FlowComponent
import app.broadcast.welcome.WelcomeMessagePopupState
import app.livedata.FlowLauncher
import kotlinx.coroutines.flow.map

/**
 * 入口按钮状态流
 */
internal class EntranceFlowComponent(
    val entranceBtnComponent: EntranceBtnComponent,
    val welcomeMessageComponent: WelcomeMessagePopupComponent,
    val fullScreenCarouselComponent: FullScreenCarouselComponent
) : FlowComponent(entranceBtnComponent, welcomeMessageComponent) {

    /**
     * Runs on the entrance button's lifecycle; each welcome popup state can change the button's.
     */
    fun run() {
        val action = EntranceFlowLambda(this)
        // The cast throws ClassCastException if the flow emits anything that is not a
        // WelcomeMessagePopupState.
        FlowLauncher.launch(entranceBtnComponent, welcomeMessageComponent.valueFlow.map { it as WelcomeMessagePopupState })
            .invoke(action)
    }
}
