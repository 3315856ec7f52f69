package app.discovery.flow

import app.carousel2.CarouselState
import app.carousel2.isIdleWithAllItemsShown
import app.component.stateLiveData
import app.device.DeviceConfig
import app.flow.model.FlowItemState
import app.flow.model.flowES
import app.livedata.FlowComponent
import app.livedata.bindFlow
import com.baidu.xiaoyan.home.discovery.item.carousel.component.FullScreenCarouselComponent
import com.baidu.xiaoyan.home.discovery.item.entrancebtn.EntranceBtnComponent
import com.baidu.xiaoyan.home.discovery.item.welcome.WelcomeMessageComponent

internal class WelcomeCarouselFlow(
    val entranceBtnComponent: EntranceBtnComponent,
    val fullScreenCarouselComponent: FullScreenCarouselComponent,
    val welcomeMessageComponent: WelcomeMessageComponent
) : FlowComponent(entranceBtnComponent, fullScreenCarouselComponent) {

    fun launch() {
        // Binds the entrance button to the carousel's current state, passing each state through
        // the welcome flow.
        bindFlow(entranceBtnComponent, fullScreenCarouselComponent.currentState())(
            createCharacterWelcomeFlow()
        )
    }

    private fun createCharacterWelcomeFlow(): (CarouselState) -> Any? {
        // Yields null unless the carousel is idle with all items shown.
        return { characterState: CarouselState ->
            if (characterState.isIdleWithAllItemsShown()) {
                // Status 2 only on non-low-end devices when the welcome event type is 4, else 1
                val index = if (DeviceConfig.settings.isLowEnd()
                    || welcomeMessageComponent.currentEvent().type != 4
                ) {
                    1
                } else {
                    2
                }
                // Copies the button's current state, changing only status.
                entranceBtnComponent.stateLiveData.value.flowES<FlowItemState> { copy(status = index) }
            } else {
                null
            }
        }
    }
}
