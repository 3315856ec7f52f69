/*
 * Derives the entrance button's state from the welcome-message popup's state. execute passes the
 * button component and the popup's value flow, cast to WelcomeMessagePopupState, to
 * FlowLauncher.launch. Each popup state is then mapped to a button state that flowES builds from
 * the button's current state, or to null. Popup status 2 gives button status 1. Status 4 gives the
 * status-4 mapping when ChatConfig is enabled, and otherwise status 1 or 2.
 */
package app.groupchat.flow

import app.broadcast.welcome.WelcomeMessagePopupState
import app.entrance.state2.EntranceBtnState as EntranceButtonState
import app.player.event.isIdleCarouselItem
import chatconfig.ChatConfig
import com.baidu.android.util.devices.DeviceUtils
import appcontext.AppContextHolder
import app.flow.model.flowES
import kotlinx.coroutines.flow.map
import app.livedata.FlowComponent
import app.livedata.FlowLauncher
import com.baidu.xiaoyan.home.discovery.item.datingapp.entrancebtn.EntranceBtnComponent
import com.baidu.xiaoyan.home.discovery.item.groupchat.carousel.component.GroupChatCarouselCharacterComponent
import com.baidu.xiaoyan.home.discovery.item.welcome.popup.WelcomeMessagePopupComponent

class EntranceWelcomeFlowComponent(
    val entranceBtnComponent: EntranceBtnComponent,
    val welcomeMessageComponent: WelcomeMessagePopupComponent,
    val carouselCharacterComponent: GroupChatCarouselCharacterComponent
) : FlowComponent(entranceBtnComponent, welcomeMessageComponent) {

    /**
     * The cast inside map throws ClassCastException if the popup's flow emits a value of any other
     * type.
     */
    fun execute() {

        // 入口按钮 状态发生改变
        FlowLauncher.launch(
            entranceBtnComponent,
            welcomeMessageComponent.valueFlow.map { it as WelcomeMessagePopupState }
        ).invoke {
            when (it.status) {
                2 -> {
                    flowES(entranceBtnComponent.stateSource().value, FlowStateMapOneLambda)
                }

                4 -> {
                    if (ChatConfig.isEnabled()) {
                        flowES(entranceBtnComponent.stateSource().value, FlowStateMapFourLambda)
                    } else {
                        // Low-end devices, or a carousel that is not showing an idle item, get
                        // status 1; otherwise the status is 2.
                        val status = if (
                            DeviceUtils.isLowEndDevice(AppContextHolder.getAppContext())
                            || !carouselCharacterComponent.currentState.isIdleCarouselItem()
                        ) {
                            1
                        } else {
                            2
                        }
                        flowES<EntranceButtonState>(entranceBtnComponent.stateSource().value) {
                            copy(status = status)
                        }
                    }
                }

                else -> null
            }
        }
    }

}
