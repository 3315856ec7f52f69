package app.groupchat.flow

import com.baidu.xiaoyan.home.discovery.item.groupchat.GroupChatComponentGroup
import com.baidu.xiaoyan.home.discovery.item.welcome.popup.WelcomeMessagePopupComponent

/**
 * @desc: 外部调用internal的WelcomeFlowComponent
 */

fun WelcomeMessagePopupComponent.welcomeFlow(character: GroupChatComponentGroup):
        (() -> Boolean) -> (() -> Boolean) -> (() -> Unit) -> Unit = { selectCondition ->
    { resumeCondition ->
        { resumeAction ->
            WelcomeFlowComponent(this, character, selectCondition, resumeCondition, resumeAction).start()
        }
    }
}
