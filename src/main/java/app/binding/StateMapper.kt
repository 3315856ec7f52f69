/*
 * Turns a character item's status into an updated background-music state for the owning BgmFlow,
 * and returns null for any status it does not handle. Each handled branch passes the music
 * component's current state value to flowES with a copy block that sets the new fields.
 */
package app.binding

import app.flow.model.FlowItemState
import app.bgm2.BgmState
import app.flow.model.flowES
import app.state2.CharacterItemState

internal class StateMapper(private val owner: BgmFlow) : Function1<CharacterItemState, FlowItemState?> {
    override operator fun invoke(flowState: CharacterItemState): FlowItemState? {
        return when (flowState.status) {
            1 -> {
                // A scrollState of exactly 0 gives status 2 and any other value gives status 1;
                // both branches take characterId and chatBgm from initData.
                if (owner.characterComponent.currentState().scrollState == 0) {
                    flowES<BgmState>(owner.bgmComponent.stateSource().value) {
                        copy(
                            characterId = flowState.initData.characterId,
                            dataSource = flowState.initData.chatBgm,
                            status = 2
                        )
                    }
                } else {
                    flowES<BgmState>(owner.bgmComponent.stateSource().value) {
                        copy(
                            characterId = flowState.initData.characterId,
                            dataSource = flowState.initData.chatBgm,
                            status = 1
                        )
                    }
                }
            }

            // Statuses 7 and 6 rewrite only status, to 11 and 10, and keep the current characterId
            // and dataSource.
            7 -> {
                flowES<BgmState>(owner.bgmComponent.stateSource().value) {
                    copy(
                        status = 11
                    )
                }
            }

            6 -> {
                flowES<BgmState>(owner.bgmComponent.stateSource().value) {
                    copy(
                        status = 10
                    )
                }
            }

            else -> null // 그 외 매핑 안 함
        }
    }
}
