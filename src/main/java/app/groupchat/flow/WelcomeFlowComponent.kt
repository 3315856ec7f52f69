package app.groupchat.flow

import app.component.ComponentRegistry
import app.flow.model.flowES
import app.livedata.FlowComponent
import app.livedata.FlowLauncher
import com.baidu.xiaoyan.home.discovery.item.groupchat.GroupChatComponentGroup
import com.baidu.xiaoyan.home.discovery.item.welcome.popup.WelcomeMessagePopupComponent

/**
 * 注册流程，实现4部分流程逻辑
 */

internal class WelcomeFlowComponent(private val welcomeMessageComponent: WelcomeMessagePopupComponent /** 气泡流程*/,
                                    private val characterComponentGroup: GroupChatComponentGroup,
                                    private val selectCondition: () -> Boolean,
                                    private val resumeCondition: () -> Boolean,
                                    private val resumeAction: () -> Unit) : FlowComponent(welcomeMessageComponent, characterComponentGroup) {

    /**
     * @desc: 流程入口函数
     */
    fun start() {
        FlowLauncher.launch(welcomeMessageComponent, characterComponentGroup.flowScope()).invoke {
            when (it.status) {
                1 -> {
                    // 根据分组状态类型决定初始状态值
                    if (characterComponentGroup.groupState().type == 0) {
                        // Group state type 0 starts the popup at status 5, any other type at
                        // status 1. Both branches copy the same message, TTS URL and group chat
                        // id.
                        flowES(ComponentRegistry.stateOf(welcomeMessageComponent).value) {
                            copy(
                                message = it.initData.welcomeMessage,
                                audioUrl = it.initData.tts.url,
                                groupChatId = it.initData.groupChatId,
                                status = 5
                            )
                        }
                    } else {
                        flowES(ComponentRegistry.stateOf(welcomeMessageComponent).value) {
                            copy(
                                message = it.initData.welcomeMessage,
                                audioUrl = it.initData.tts.url,
                                groupChatId = it.initData.groupChatId,
                                status = 1
                            )
                        }
                    }
                }
                2 -> {
                    if (selectCondition()) {
                        // Status 2 changes only the message and status. The audio URL and group
                        // chat id stay as they are in the current state.
                        flowES(ComponentRegistry.stateOf(welcomeMessageComponent).value) {
                            copy(
                                message = it.initData.welcomeMessage,
                                status = 2
                            )
                        }
                    } else {
                        // If selectCondition fails, the lambda returns null instead of a state.
                        null
                    }
                }
                5 -> {
                    if (resumeCondition()) {
                        flowES(ComponentRegistry.stateOf(welcomeMessageComponent).value) {
                            copy(
                                message = it.initData.welcomeMessage,
                                status = 2
                            )
                        }
                    } else {
                        // When resumeCondition fails, resumeAction runs first and the lambda then
                        // returns null, so no new state is built for status 5.
                        resumeAction.invoke()
                        null
                    }
                }
                6 -> {
                    flowES(ComponentRegistry.stateOf(welcomeMessageComponent).value) {
                        // Status 6 maps to status 3 and keeps every other field.
                        copy(status = 3)
                    }
                }
                else -> {
                    // Any other status returns null.
                    null
                }
            }
        }
    }
}
