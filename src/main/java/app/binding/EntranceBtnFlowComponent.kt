/*
 * Drives the entrance button's state from the welcome popup. Each value the popup emits is cast to
 * WelcomeMessagePopupState, and its status is mapped to a new EntranceBtnState copied from the
 * button's current state value. Any other popup status yields null.
 */
package app.binding

import app.livedata.FlowComponent
import app.livedata.FlowLauncher
import app.broadcast.welcome.WelcomeMessagePopupState
import app.entrance.state2.EntranceBtnState
import app.flow.model.flowES
import chatconfig.ChatConfig
import com.baidu.xiaoyan.home.discovery.item.datingapp.entrancebtn.EntranceBtnComponent
import com.baidu.xiaoyan.home.discovery.item.welcome.popup.WelcomeMessagePopupComponent
import device.DeviceConfig

class EntranceBtnFlowComponent(
    private val entranceBtnComponent: EntranceBtnComponent,
    private val welcomeMessageComponent: WelcomeMessagePopupComponent
) : FlowComponent(entranceBtnComponent, welcomeMessageComponent) {
    fun start() {
        FlowLauncher.launch(
            self = entranceBtnComponent,
            parent = welcomeMessageComponent.valueFlow
        ).invoke {
            // The cast is unchecked, so a value of another type on the popup flow throws
            // ClassCastException here.
            when ((it as WelcomeMessagePopupState).status) {
                // Status 2 always sets button status 1, whatever the config flags say.
                2 -> {
                    flowES<EntranceBtnState>(entranceBtnComponent.stateSource().value) {
                        copy(status = 1)
                    }
                }
                // For status 4, ChatConfig is checked first. Only when it is disabled does
                // DeviceConfig choose between status 1 and 2.
                4 -> {
                    if (ChatConfig.isEnabled()) {
                        flowES<EntranceBtnState>(entranceBtnComponent.stateSource().value) {
                            copy(
                                status = 4,
                                entranceType = 1
                            )
                        }
                    } else {
                        // For example, chat disabled with device enabled gives status 1, and both
                        // disabled gives status 2.
                        val entranceStatus = if (DeviceConfig.isEnabled()) {
                            1
                        } else {
                            2
                        }
                        flowES<EntranceBtnState>(entranceBtnComponent.stateSource().value) {
                            copy(status = entranceStatus)
                        }
                    }
                }
                else -> null
            }
        }
    }
}
