package app.binding

import carousel.isIdleWithAllItemsShown
import config.ChatConfig
import device.DeviceConfig
import flowsource.flowFor
import app.flow.model.FlowItemState
import model.updateExtendState
import app.broadcast.welcome.WelcomeMessagePopupState

internal class EntranceFlowLambda(
    private val component: EntranceFlowComponent
) : (WelcomeMessagePopupState) -> FlowItemState? {

    override fun invoke(popup: WelcomeMessagePopupState): FlowItemState? {
        // 响应“欢迎语状态变化”，更新入口按钮状态。
        return buildAction(popup)
    }

    private fun buildAction(popup: WelcomeMessagePopupState): FlowItemState? {
        // Only popup statuses 2 and 4 produce an item; any other status returns null.
        return when (popup.status) {
            2 -> {
                updateExtendState(
                    flowFor(component.entranceBtnComponent).value,
                    ResetStateLambda
                )
            }
            4 -> {
                // With ChatConfig enabled, status 4 hides the entrance instead of choosing a
                // level.
                if (ChatConfig.isEnabled()) {
                    updateExtendState(
                        flowFor(component.entranceBtnComponent).value,
                        HideStateLambda
                    )
                }else {
                    updateExtendState(
                        flowFor(component.entranceBtnComponent).value,
                        LevelStateLambda(
                            if (DeviceConfig.isLowEnd() || !component.fullScreenCarouselComponent.state.isIdleWithAllItemsShown) {
                                1
                            }else {
                                2
                            }
                        )
                    )
                }
            }
            else -> {
                null
            }
        }
    }
}
