package app.binding

import app.livedata.FlowComponent
import app.livedata.FlowLauncher
import chat.ChatConfig
import com.baidu.xiaoyan.home.discovery.item.datingapp.entrancebtn.EntranceBtnComponent
import com.baidu.xiaoyan.home.discovery.item.welcome.popup.WelcomeMessagePopupComponent
import device.DeviceConfig
import flowstate.flowES
import registry.ComponentRegistry

class EntranceBtnFlowComponent(
    private val entranceBtnComponent: EntranceBtnComponent,
    private val welcomeMessageComponent: WelcomeMessagePopupComponent
) : FlowComponent(entranceBtnComponent, welcomeMessageComponent) {
    override fun start() {
        FlowLauncher.launch(
            self = entranceBtnComponent,
            parent = welcomeMessageComponent.stateFlow()
        ).invoke {
            // Parent status 2 maps to entrance status 1, and status 4 picks a status by config.
            // Any other parent status returns null and leaves the entrance state unchanged.
            when (it.status) {
                2 -> {
                    ComponentRegistry.esFlow(entranceBtnComponent).value.flowES {
                        copy(status = 1)
                    }
                }
                4 -> {
                    // Chat config wins over device config. When chat is enabled, DeviceConfig is
                    // never read.
                    if (ChatConfig.isEnabled()) {
                        ComponentRegistry.esFlow(entranceBtnComponent).value.flowES {
                            copy(
                                status = 4,
                                entranceType = 1
                            )
                        }
                    } else {
                        // With chat off, device enabled gives 1 and disabled gives 2. Only status
                        // changes here.
                        val entranceStatus = if (DeviceConfig.isEnabled()) {
                            1
                        } else {
                            2
                        }
                        ComponentRegistry.esFlow(entranceBtnComponent).value.flowES {
                            copy(status = entranceStatus)
                        }
                    }
                }
                else -> null
            }
        }
    }
}
