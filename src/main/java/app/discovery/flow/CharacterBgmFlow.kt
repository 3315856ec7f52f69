package app.discovery.flow

import app.livedata.FlowComponent
import app.livedata.flow
import com.baidu.xiaoyan.home.discovery.character.BaseCharacterComponentGroup
import com.baidu.xiaoyan.home.discovery.item.bgm.BgmComponent
import flowstate.flowES
import flowstore.extendStore

/**
 * 角色聊天Chat的Bgm处理逻辑
 */
class CharacterBgmFlow constructor(
    private val bgmComponent: BgmComponent,
    private val characterComponent: BaseCharacterComponentGroup,
) : FlowComponent(bgmComponent, characterComponent) {

    fun launch() {
        // Statuses other than 1, 6 and 7 leave the BGM store unchanged.
        flow(bgmComponent, characterComponent.getFlowHost()).invoke { flowState ->
            when (flowState.status) {
                // Status 1 stores the message's BGM and character id. State is 2 when play mode is
                // 0, otherwise 1.
                1 ->
                    if (characterComponent.getPlayMode().mode == 0) {
                        extendStore(bgmComponent).value.flowES {
                            copy(chatBgm = flowState.message.chatBgm, avid = flowState.message.characterId, state = 2)
                        }
                    } else {
                        extendStore(bgmComponent).value.flowES {
                            copy(chatBgm = flowState.message.chatBgm, avid = flowState.message.characterId, state = 1)
                        }
                    }
                // Statuses 6 and 7 only change state, keeping the stored BGM and id.
                6 ->
                    extendStore(bgmComponent).value.flowES {
                        copy(state = 10)
                    }
                7 ->
                    extendStore(bgmComponent).value.flowES {
                        copy(state = 11)
                    }
                else -> null
            }
        }
    }
}
