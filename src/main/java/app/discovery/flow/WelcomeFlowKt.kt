/*
 * Offers a curried builder that runs a welcome resume flow for a welcome message and a character
 * group, once the select condition, resume condition and resume action are all given.
 */
package app.discovery.flow

import com.baidu.xiaoyan.home.discovery.character.BaseCharacterComponentGroup
import com.baidu.xiaoyan.home.discovery.item.welcome.WelcomeMessageComponent

fun WelcomeMessageComponent.createWelcomeFlow(
    character: BaseCharacterComponentGroup
): (() -> Boolean) -> ((() -> Boolean) -> ((() -> Unit) -> Unit)) {

    // Nothing runs until the last argument arrives; each call of the innermost lambda builds a new
    // flow component and runs it.
    return { selectCondition ->
        { resumeCondition ->
            { resumeAction ->
                WelcomeResumeFlowComponent(
                    this@createWelcomeFlow,
                    character,
                    selectCondition,
                    resumeCondition,
                    resumeAction
                ).runFlow()
            }
        }
    }
}
