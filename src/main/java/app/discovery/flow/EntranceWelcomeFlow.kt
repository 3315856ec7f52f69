/*
 * Binds the entrance button to the welcome message component when start is called, and turns each
 * welcome-message state passed to the lambda into a copy of the button's current state. Statuses
 * other than 2 and 4 return null.
 */
package app.discovery.flow

import app.entrance.state.EntranceBtnState
import app.flow.model.flowES
import app.welcome.state.WelcomeMessageState
import chatconfig.ChatConfig
import device.DeviceConfig
import livedata.bindFlow
import app.livedata.FlowComponent
import app.livedata.FlowLauncher
import com.baidu.xiaoyan.home.discovery.item.entrancebtn.EntranceBtnComponent
import com.baidu.xiaoyan.home.discovery.item.welcome.WelcomeMessageComponent

/**
 * 入口按钮和欢迎消息流程对齐
 */
class EntranceWelcomeFlow(
    private val entranceBtnComponent: EntranceBtnComponent,
    private val welcomeMessageComponent: WelcomeMessageComponent
) : FlowComponent(entranceBtnComponent, welcomeMessageComponent) {

    fun start() {
        // 入口按钮:欢迎语消息
        entranceBtnComponent.bindFlow(welcomeMessageComponent).invoke { state: WelcomeMessageState ->
            when (state.status) {
                // Welcome status 2 sets the button to status 1 and keeps its other fields.
                2 -> {
                    flowES<EntranceBtnState>(entranceBtnComponent.stateSource().value) {
                        copy(status = 1)
                    }
                }

                4 -> {
                    // For welcome status 4, chat enabled gives button status 4 with entrance type
                    // 1; otherwise the device check picks the status.
                    if (ChatConfig.isEnabled()) {
                        flowES<EntranceBtnState>(entranceBtnComponent.stateSource().value) {
                            copy(status = 4, entranceType = 1)
                        }
                    } else {
                        // Example: chat off and device on gives status 1; both off gives status 2.
                        val status = if (DeviceConfig.isEnabled()) {
                            1
                        } else {
                            2
                        }
                        flowES<EntranceBtnState>(entranceBtnComponent.stateSource().value) {
                            copy(status = status)
                        }
                    }
                }

                else -> null
            }
        }
    }
}
