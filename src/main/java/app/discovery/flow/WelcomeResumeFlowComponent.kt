/*
 * Drives the welcome message from the character group's item state stream. Each emitted item's
 * status either builds a new WelcomeMessageState by copying the current one or returns null to
 * leave it as it is. selectCondition and resumeCondition are read fresh on every emission, and
 * resumeAction runs only when status 5 arrives while resumeCondition is false.
 */
package app.discovery.flow

import app.flow.model.flowES
import app.welcome.state.WelcomeMessageState
import app.livedata.FlowComponent
import app.livedata.FlowLauncher
import com.baidu.xiaoyan.home.discovery.character.BaseCharacterComponentGroup
import com.baidu.xiaoyan.home.discovery.item.welcome.WelcomeMessageComponent

class WelcomeResumeFlowComponent(
    val welcomeMessageComponent: WelcomeMessageComponent,
    val characterComponentGroup: BaseCharacterComponentGroup,
    val selectCondition: () -> Boolean,
    val resumeCondition: () -> Boolean,
    val resumeAction: () -> Unit
) : FlowComponent(welcomeMessageComponent, characterComponentGroup) {

    fun runFlow() {
        FlowLauncher.launch(welcomeMessageComponent, characterComponentGroup.itemStateFlow()).invoke {
            // Unhandled states leave the welcome message untouched
            when(it.status){
                1 -> {
                    flowES<WelcomeMessageState>(welcomeMessageComponent.stateSource().value) {
                        // Positional arguments fill the first four declared properties of
                        // WelcomeMessageState, so reordering those properties would silently
                        // change what these values set.
                        copy(
                            it.initData.prologue,
                            it.initData.tts.type,
                            it.initData.characterId,
                            1
                        )
                    }
                }
                2 -> {
                    // Status 2 shows the prologue with status 2 only if selectCondition holds at
                    // that moment.
                    if (selectCondition()) {
                        flowES<WelcomeMessageState>(welcomeMessageComponent.stateSource().value) {
                            copy(
                                message = it.initData.prologue,
                                status = 2
                            )
                        }
                    } else null
                }
                5 -> {
                    // When resumeCondition holds, status 5 yields the same state as status 2.
                    // Otherwise resumeAction runs and the message stays unchanged.
                    if(resumeCondition()){
                        flowES<WelcomeMessageState>(welcomeMessageComponent.stateSource().value) {
                            copy(
                                message = it.initData.prologue,
                                status = 2
                            )
                        }
                    }else{
                        resumeAction()
                        null
                    }
                }
                6 -> {
                    flowES<WelcomeMessageState>(welcomeMessageComponent.stateSource().value) {
                        // Status 6 keeps the message content and only moves the status to 3.
                        copy(
                            status = 3
                        )
                    }
                }
                else -> null
            }
        }
    }
}
