/*
 * Turns carousel character states into entrance button updates: null until the carousel is idle
 * with every item shown, then the button's current state is re-staged through CarouselStageLambda.
 */
package app.binding

import app.carousel2.CarouselCharacterState
import app.carousel2.isIdleWithAllItemsShown
import app.broadcast.welcome.WelcomeMessagePopupState
import app.flow.model.FlowItemState
import app.flow.model.flowES
import appcontext.AppContextHolder
import com.baidu.android.util.devices.DeviceUtils

class CarouselResolveLambda(private val flow: CarouselWelcomeFlow) : (CarouselCharacterState) -> FlowItemState? {
    override fun invoke(state: CarouselCharacterState): FlowItemState? {
        return resolve(state)
    }

    fun resolve(characterState: CarouselCharacterState): FlowItemState? {
        if (!characterState.isIdleWithAllItemsShown()) {
            return null
        }
        // 欢迎弹窗处于状态 4 时使用阶段 2，否则使用阶段 1
        val stage = if (!DeviceUtils.isLowEndDevice(AppContextHolder.getAppContext()) && (flow.welcomeMessageComponent.stateSource().value.extendState as WelcomeMessagePopupState).status == 4) {
            2
        } else {
            1
        }
        return flowES(flow.entranceBtnComponent.stateSource().value, CarouselStageLambda(stage))
    }
}
