/*
 * Turns status changes on a character group's item state flow into new bgm states. execute hands
 * the bgm component and that flow to FlowLauncher. For each emitted flowState, the lambda builds a
 * BgmState copy from the bgm component's current state, or returns null for statuses it doesn't
 * handle. Status 1 also reads the character component's current state.
 */
package app.groupchat.flow

import app.bgm2.BgmState
import app.flow.model.flowES
import app.livedata.FlowComponent
import app.livedata.FlowLauncher
import com.baidu.xiaoyan.home.discovery.item.bgm.BgmComponent
import com.baidu.xiaoyan.home.discovery.item.groupchat.GroupChatComponentGroup

/**
 * Nothing is launched at construction; the mapping starts only when execute is called.
 */
class BgmCharacterFlow(
    private val bgmComponent: BgmComponent,
    private val characterComponent: GroupChatComponentGroup
) : FlowComponent(bgmComponent, characterComponent) {

    fun execute() {
        FlowLauncher.launch(bgmComponent, characterComponent.itemStateFlow()).invoke { flowState ->
            // Flow status 1 picks the bgm status from the character's current status; 6 and 7 map to 10 and 11
            when (flowState.status) {
                1 -> {
                    when (characterComponent.currentState().status) {
                        // Example: flow status 1 with character status 0 gives a copy carrying the
                        // group chat id and chat bgm from initData, with status 2.
                        0 ->
                            flowES<BgmState>(bgmComponent.stateSource().value) {
                                copy(
                                    characterId = flowState.initData.groupChatId,
                                    dataSource = flowState.initData.chatBgm,
                                    status = 2
                                )
                            }
                        else ->
                            flowES<BgmState>(bgmComponent.stateSource().value) {
                                copy(
                                    characterId = flowState.initData.groupChatId,
                                    dataSource = flowState.initData.chatBgm,
                                    status = 1
                                )
                            }
                    }
                }

                6 -> {
                    flowES<BgmState>(bgmComponent.stateSource().value) {
                        // Only status is replaced; characterId and dataSource keep their previous values.
                        copy(status = 10)
                    }
                }

                7 -> {
                    flowES<BgmState>(bgmComponent.stateSource().value) {
                        // As with 6, characterId and dataSource keep their previous values.
                        copy(status = 11)
                    }
                }

                else -> null
            }
        }
    }
}
