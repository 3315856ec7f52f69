/*
 * Turns a character item's status into an updated welcome-message popup state, or into null when
 * no update applies. It is called as a plain function: invoke delegates to the mapResult
 * extension, so the when block can read status and initData directly. Each handled branch passes
 * the popup component's current state value to flowES with a copy block that overwrites chosen
 * fields. The owner supplies the component states, the scroll check, both conditions and the
 * resume action.
 */
package app.binding

import app.flow.model.FlowItemState
import app.broadcast.welcome.WelcomeMessagePopupState
import app.flow.model.flowES
import app.state2.CharacterItemState

internal class ResultMapper(private val owner: WelcomeMessagePopupFlow) :
    Function1<CharacterItemState, FlowItemState?> {
    override fun invoke(flowState: CharacterItemState): FlowItemState? {
        return flowState.mapResult()
    }

    fun CharacterItemState.mapResult(): FlowItemState? {
        return when (status) {
            // Status 1 picks popup status 5 only when the character group's scrollState is exactly
            // 0, and status 1 for any other value; both branches copy the message, TTS type and
            // characterId from initData.
            1 ->
                if (owner.characterComponentGroup.currentState().scrollState == 0) {

                    flowES<WelcomeMessagePopupState>(owner.welcomeMessageComponent.stateSource().value) {
                        copy(
                            message = initData.welcomeMessage,
                            type = initData.tts.type,
                            characterId = initData.characterId,
                            status = 5
                        )
                    }
                } else {
                    flowES<WelcomeMessagePopupState>(owner.welcomeMessageComponent.stateSource().value) {
                        copy(
                            message = initData.welcomeMessage,
                            type = initData.tts.type,
                            characterId = initData.characterId,
                            status = 1
                        )
                    }
                }

            2 -> {
                // Status 2 gives popup status 2 with a fresh message only when selectCondition
                // holds; otherwise the null result leaves the popup state as it is.
                if (owner.selectCondition()) {
                    flowES<WelcomeMessagePopupState>(owner.welcomeMessageComponent.stateSource().value) {
                        copy(
                            message = initData.welcomeMessage,
                            status = 2,
                        )
                    }
                } else {
                    // 상태 유지
                    null
                }
            }

            // Status 6 rewrites only status, to 3, so message, type and characterId keep their
            // current values.
            6 -> {
                flowES<WelcomeMessagePopupState>(owner.welcomeMessageComponent.stateSource().value) {
                    copy(
                        status = 3
                    )
                }
            }

            5 -> {
                // When resumeCondition fails, resumeAction runs during the mapping itself and the
                // result is still null, so every call with status 5 and a failing condition
                // triggers the action again.
                if (owner.resumeCondition()) {
                    flowES<WelcomeMessagePopupState>(owner.welcomeMessageComponent.stateSource().value) {
                        copy(
                            message = initData.welcomeMessage,
                            status = 2
                        )
                    }
                } else {
                    owner.resumeAction()
                    null
                }
            }

            else -> null
        }
    }
}
