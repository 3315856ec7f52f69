package app.groupchat.flow

import app.flow.model.flowES
import app.livedata.FlowComponent
import app.livedata.launch
import com.baidu.xiaoyan.home.discovery.item.bgm.BgmComponent
import com.baidu.xiaoyan.home.discovery.item.groupchat.GroupChatComponentGroup
import registry.storeOf

class BgmCharacterFlow(
    private val bgmComponent: BgmComponent,
    private val characterComponent: GroupChatComponentGroup
) : FlowComponent(bgmComponent, characterComponent) {

    /**
     * Only flow statuses 1, 6 and 7 write to the bgm store; any other status writes nothing and
     * leaves the bgm state as it was.
     */
    override fun execute() {
        launch(bgmComponent, characterComponent.stateFlow()).invoke { flowState ->
            // Flow status 1 picks the bgm status from the character's current status; 6 and 7 map to 10 and 11
            when (flowState.status) {
                1 -> {
                    // The character status is read from currentState() while handling the event,
                    // not from flowState: character status 0 gives bgm status 2, any other gives
                    // 1.
                    when (characterComponent.currentState().status) {
                        0 ->
                            storeOf(bgmComponent).value.flowES {
                                copy(
                                    toneId = flowState.groupChatProfile.groupChatId,
                                    songName = flowState.groupChatProfile.chatBgm,
                                    status = 2
                                )
                            }
                        else ->
                            storeOf(bgmComponent).value.flowES {
                                copy(
                                    toneId = flowState.groupChatProfile.groupChatId,
                                    songName = flowState.groupChatProfile.chatBgm,
                                    status = 1
                                )
                            }
                    }
                }

                6 -> {
                    storeOf(bgmComponent).value.flowES {
                        // Only status is replaced; toneId and songName keep their previous values.
                        copy(status = 10)
                    }
                }

                7 -> {
                    storeOf(bgmComponent).value.flowES {
                        copy(status = 11)
                    }
                }

                else -> null
            }
        }
    }
}
