/*
 * Maps welcome message states to entrance button states by copying the button's current state.
 * Welcome status 2 always gives button status 1, status 4 chooses by configuration and carousel
 * state, and every other status returns null.
 */
package app.discovery.flow

import app.carousel2.isIdleWithAllItemsShown
import app.entrance.state.EntranceBtnState
import app.flow.model.FlowItemState
import app.flow.model.flowES
import app.welcome.state.WelcomeMessageState
import chatconfig.ChatConfig
import device.DeviceConfig

class EntranceFlowMapper(
    private val component: EntranceFlowComponent
) : (WelcomeMessageState) -> FlowItemState? {

    override fun invoke(flowEvent: WelcomeMessageState): FlowItemState? {
        val event = flowEvent.status
        return when (event) {
            2 -> {
                val state = component.entranceBtnComponent.stateSource().value
                flowES<EntranceBtnState>(state) { copy(status = 1) }
            }
            4 -> {
                // An enabled ChatConfig takes priority over the device and carousel checks and
                // sets status 4 with entranceType 1.
                if (ChatConfig.isEnabled()) {
                    val state = component.entranceBtnComponent.stateSource().value
                    flowES<EntranceBtnState>(state) { copy(status = 4, entranceType = 1) }
                } else {// status 2 only when not isExp() and the carousel is idle with all items shown
                    // When DeviceConfig is enabled, the status is 1 whatever the carousel state.
                    // Otherwise, for example, isIdleWithAllItemsShown() returning false gives 1
                    // and returning true gives 2.
                    val status = if (DeviceConfig.isEnabled() ||
                        !component.carouselComponent.currentState().isIdleWithAllItemsShown()
                    ) {
                        1
                    } else {
                        2
                    }
                    val state = component.entranceBtnComponent.stateSource().value
                    flowES<EntranceBtnState>(state) { copy(status = status) }
                }
            }
            else -> null
        }
    }
}
