/*
 * Turns each welcome popup state into an entrance button update by applying a state lambda to the
 * button's current value through updateExtendState.
 */
package app.binding

import app.carousel2.isIdleWithAllItemsShown
import appcontext.AppContextHolder
import chatconfig.ChatConfig
import com.baidu.android.util.devices.DeviceUtils
import app.flow.model.FlowItemState
import app.flow.model.flowES as updateExtendState
import app.broadcast.welcome.WelcomeMessagePopupState

internal class EntranceFlowLambda(
    private val component: EntranceFlowComponent
) : (WelcomeMessagePopupState) -> FlowItemState? {

    override fun invoke(popup: WelcomeMessagePopupState): FlowItemState? {
        // 响应“欢迎语状态变化”，更新入口按钮状态。
        return buildAction(popup)
    }

    private fun buildAction(popup: WelcomeMessagePopupState): FlowItemState? {
        return when (popup.status) {
            // Status 2 resets the button status to 1.
            2 -> {
                updateExtendState(
                    component.entranceBtnComponent.stateSource().value,
                    ResetStateLambda
                )
            }
            // For status 4, when chat config is enabled the button gets status 4 and entranceType
            // 1; otherwise its status becomes a level.
            4 -> {
                if (ChatConfig.isEnabled()) {
                    updateExtendState(
                        component.entranceBtnComponent.stateSource().value,
                        HideStateLambda
                    )
                }else {
                    updateExtendState(
                        component.entranceBtnComponent.stateSource().value,
                        LevelStateLambda(
                            if (DeviceUtils.isLowEndDevice(AppContextHolder.getAppContext()) || !component.fullScreenCarouselComponent.currentState().isIdleWithAllItemsShown()) {
                                1
                            }else {
                                2
                            }
                        )
                    )
                }
            }
            else -> {
                // Any other status gives no update.
                null
            }
        }
    }
}
