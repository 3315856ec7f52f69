/*
 * Groups the entrance button and welcome message components into one flow. loadEntrance gives
 * bindFlow, between the button and the welcome message, an EntranceFlowMapper built on this
 * instance. The carousel is not passed to FlowComponent and is kept only for the mapper to read.
 */
package app.discovery.flow

import app.livedata.FlowComponent
import app.welcome.state.WelcomeMessageState
import livedata.bindFlow
import com.baidu.xiaoyan.home.discovery.item.carousel.component.FullScreenCarouselComponent
import com.baidu.xiaoyan.home.discovery.item.entrancebtn.EntranceBtnComponent
import com.baidu.xiaoyan.home.discovery.item.welcome.WelcomeMessageComponent

class EntranceFlowComponent(
    val entranceBtnComponent: EntranceBtnComponent,
    val welcomeMessageComponent: WelcomeMessageComponent,
    val carouselComponent: FullScreenCarouselComponent
) : FlowComponent(entranceBtnComponent, welcomeMessageComponent) {
    fun loadEntrance() {
        entranceBtnComponent.bindFlow(welcomeMessageComponent).invoke<WelcomeMessageState>(EntranceFlowMapper(this))
    }
}
