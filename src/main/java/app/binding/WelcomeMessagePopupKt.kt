package app.binding

import com.baidu.xiaoyan.home.discovery.item.datingapp.component.CharacterComponentGroup
import com.baidu.xiaoyan.home.discovery.item.welcome.popup.WelcomeMessagePopupComponent

/**
 * 欢迎语弹窗：依次传入 selectCondition、resumeCondition、resumeAction 后启动流程
 */
fun WelcomeMessagePopupComponent.createSelectStep(
    character: CharacterComponentGroup
): (() -> Boolean) -> WelcomeSelectStep.WelcomeResumeConditionStep =
    WelcomeSelectStep(this, character)
