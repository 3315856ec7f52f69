/*
 * Sets the entrance button's status from carousel progress and welcome state. Each carousel state
 * from carouselStateFlow goes through a transformer that returns a copied EntranceBtnState once
 * the carousel is idle with all items shown, or null otherwise.
 */
package app.discovery.flow

import com.baidu.xiaoyan.home.discovery.item.carousel.component.FullScreenCarouselComponent
import com.baidu.xiaoyan.home.discovery.item.entrancebtn.EntranceBtnComponent
import com.baidu.xiaoyan.home.discovery.item.welcome.WelcomeMessageComponent
import app.carousel2.CarouselCharacterState as CarouselState
import app.carousel2.isIdleWithAllItemsShown
import app.entrance.state.EntranceBtnState
import app.flow.model.flowES
import app.livedata.FlowComponent
import app.livedata.FlowLauncher
import app.welcome.state.WelcomeMessageState
import appcontext.AppContextHolder
import com.baidu.android.util.devices.DeviceUtils

/**
 * Starts an EntranceFlowComponent with this button and the welcome and carousel components through
 * loadEntrance.
 */
fun EntranceBtnComponent.launchWelcomeFlow(
    welcomeMessageComponent: WelcomeMessageComponent,
    carouselCharacterComponent: FullScreenCarouselComponent,
) {
    EntranceFlowComponent(this, welcomeMessageComponent, carouselCharacterComponent)
        .loadEntrance()
}

internal class WelcomeCarouselFlow(
    val entranceBtnComponent: EntranceBtnComponent,
    val fullScreenCarouselComponent: FullScreenCarouselComponent,
    val welcomeMessageComponent: WelcomeMessageComponent
) : FlowComponent(entranceBtnComponent, fullScreenCarouselComponent) {

    fun launch() {
        // Each emitted carousel state is passed to the transformer built below, and a null result
        // means no state update.
        FlowLauncher.launch(entranceBtnComponent, fullScreenCarouselComponent.carouselStateFlow())(
            createCharacterWelcomeFlow()
        )
    }

    private fun createCharacterWelcomeFlow(): (CarouselState) -> Any? {
        return { carouselState: CarouselState ->
            if (carouselState.isIdleWithAllItemsShown()) {
                // Status 2 only on non-low-end devices when the welcome event type is 4, else 1
                val status = if (DeviceUtils.isLowEndDevice(AppContextHolder.getAppContext())
                    || (welcomeMessageComponent.stateSource().value.extendState as WelcomeMessageState).status != 4
                ) {
                    1
                } else {
                    2
                }
                // Copies the button's current state with only status replaced, so its other fields
                // carry over.
                flowES<EntranceBtnState>(entranceBtnComponent.stateSource().value) { copy(status = status) }
            } else {
                // Carousel not yet idle or not all items shown: the button is left unchanged.
                null
            }
        }
    }
}
