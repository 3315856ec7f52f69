package app.discovery.flow

import app.carousel2.isIdleWithAllItemsShown
import app.chat.ChatConfig
import app.device.DeviceConfig
import app.flow.event.FlowEvent
import app.flow.model.FlowItemState
import app.flow.model.flowES
import app.flow.registry.ComponentRegistry

/**
 * Turns events from the welcome message's flow into an entrance-button state; events other than 2
 * and 4 give null.
 */
class EntranceFlowMapper(
    private val component: EntranceFlowComponent
) : (FlowEvent) -> FlowItemState? {

    override fun invoke(flowEvent: FlowEvent): FlowItemState? {
        val event = flowEvent.data
        return when (event) {
            2 -> {
                // Copies the current button state, so every field but the named ones keeps its
                // value.
                val state = ComponentRegistry.getState(component.entranceBtnComponent).value
                state.flowES { copy(status = 1) }
            }
            4 -> {
                // This check comes first, so the device and carousel checks only apply when it is
                // off.
                if (ChatConfig.isEnhanceCloudGpt()) {
                    val state = ComponentRegistry.getState(component.entranceBtnComponent).value
                    state.flowES { copy(status = 4, entranceType = 1) }
                } else {// status 2 only when not isExp() and the carousel is idle with all items shown
                    val status = if (DeviceConfig.isExp() ||
                        !component.carouselComponent.currentState().isIdleWithAllItemsShown()
                    ) {
                        1
                    } else {
                        2
                    }
                    val state = ComponentRegistry.getState(component.entranceBtnComponent).value
                    state.flowES { copy(status = status) }
                }
            }
            else -> null
        }
    }
}
