package app.discovery.flow

import app.component.flowStoreOf
import app.flow.model.updateExtendState
import app.livedata.FlowComponent
import app.livedata.FlowLauncher
import com.baidu.xiaoyan.home.discovery.character.BaseCharacterComponentGroup
import com.baidu.xiaoyan.home.discovery.item.welcome.WelcomeMessageComponent

/**
 * Maps flow status to welcome-message state. The three lambdas are checked on each callback, not
 * captured as values at construction.
 */
class WelcomeResumeFlowComponent(
    val welcomeMessageComponent: WelcomeMessageComponent,
    val characterComponentGroup: BaseCharacterComponentGroup,
    val selectCondition: () -> Boolean,
    val resumeCondition: () -> Boolean,
    val resumeAction: () -> Unit
) : FlowComponent(welcomeMessageComponent, characterComponentGroup) {

    fun runFlow() {
        FlowLauncher.create(welcomeMessageComponent, characterComponentGroup.getFlowArgs()).invoke {
            // Unhandled states leave the welcome message untouched
            when(it.status){
                1 -> {
                    // Status 1 passes all four fields by position, so their order must match the
                    // copy signature.
                    flowStoreOf(welcomeMessageComponent).value.updateExtendState {
                        copy(
                            it.initData.prologue,
                            it.initData.tts.voiceId,
                            it.initData.characterId,
                            1
                        )
                    }
                }
                2 -> {
                    // If selectCondition fails, null is returned and the state update is skipped.
                    if (selectCondition()) {
                        flowStoreOf(welcomeMessageComponent).value.updateExtendState {
                            copy(
                                text = it.initData.prologue,
                                type = 2
                            )
                        }
                    } else null
                }
                5 -> {
                    // resumeAction runs only when resumeCondition is false, and then no state
                    // update is returned.
                    if(resumeCondition()){
                        flowStoreOf(welcomeMessageComponent).value.updateExtendState {
                            copy(
                                text = it.initData.prologue,
                                type = 2
                            )
                        }
                    }else{
                        resumeAction()
                        null
                    }
                }
                6 -> {
                    // Only type changes; the text and other fields stay as they are.
                    flowStoreOf(welcomeMessageComponent).value.updateExtendState {
                        copy(
                            type = 3
                        )
                    }
                }
                else -> null
            }
        }
    }
}
