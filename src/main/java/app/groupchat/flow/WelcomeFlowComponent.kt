/*
 * Drives the welcome popup's state from the group chat component group's item states. start hands
 * the popup component and the group's itemStateFlow to FlowLauncher.launch, and the callback maps
 * each item's status to a new WelcomeMessagePopupState or to null. Statuses 1 and 6 always produce
 * a state, while statuses 2 and 5 are gated by the injected selectCondition and resumeCondition.
 * The resumeAction callback runs only when resumeCondition refuses a status-5 item.
 */
package app.groupchat.flow

import app.broadcast.welcome.WelcomeMessagePopupState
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
        FlowLauncher.launch(welcomeMessageComponent, characterComponentGroup.itemStateFlow()).invoke {
            // Every branch that yields a state reads the popup's current state value and calls
            // copy on it inside flowES, so any field not named in copy keeps its current value.
            when (it.status) {
                1 -> {
                    // 根据分组状态类型决定初始状态值
                    if (it.initData.tts.type == 0) {
                        // A group voice of type 0 starts the popup at status 5, any other type at
                        // status 1. Both branches copy the same message, voice type and group chat
                        // id.
                        flowES<WelcomeMessagePopupState>(welcomeMessageComponent.stateSource().value) {
                            copy(
                                message = it.initData.welcomeMessage,
                                type = it.initData.tts.type,
                                characterId = it.initData.groupChatId,
                                status = 5
                            )
                        }
                    } else {
                        flowES<WelcomeMessagePopupState>(welcomeMessageComponent.stateSource().value) {
                            copy(
                                message = it.initData.welcomeMessage,
                                type = it.initData.tts.type,
                                characterId = it.initData.groupChatId,
                                status = 1
                            )
                        }
                    }
                }
                // A status-2 item changes the popup only when selectCondition returns true at the
                // moment the item is handled.
                2 -> {
                    if (selectCondition()) {
                        // Status 2 changes only the message and status. The voice type and group
                        // chat id stay as they are in the current state.
                        flowES<WelcomeMessagePopupState>(welcomeMessageComponent.stateSource().value) {
                            copy(
                                message = it.initData.welcomeMessage,
                                status = 2
                            )
                        }
                    } else {
                        null
                    }
                }
                // A status-5 item with resumeCondition true moves the popup to status 2 with the
                // new message, which is the same result as the status-2 path.
                5 -> {
                    if (resumeCondition()) {
                        flowES<WelcomeMessagePopupState>(welcomeMessageComponent.stateSource().value) {
                            copy(
                                message = it.initData.welcomeMessage,
                                status = 2
                            )
                        }
                    } else {
                        // resumeAction runs before the branch yields null, so its side effect
                        // happens only when resuming is refused.
                        resumeAction.invoke()
                        null
                    }
                }
                // A status-6 item sets the popup to status 3 and leaves the message, type and
                // group chat id as they are.
                6 -> {
                    flowES<WelcomeMessagePopupState>(welcomeMessageComponent.stateSource().value) {
                        copy(status = 3)
                    }
                }
                else -> {
                    // Any status other than 1, 2, 5 or 6 yields null.
                    null
                }
            }
        }
    }
}
