/*
 * Relays the character item's state to the chat background music component. launch passes
 * bgmComponent and characterComponent.itemStateFlow() to FlowLauncher, and the handler maps each
 * flowState status to a flowES update built by copying bgmComponent's current BgmState value;
 * statuses other than 1, 6 and 7 return null.
 */
package app.discovery.flow

import app.livedata.FlowComponent
import app.bgm2.BgmState
import app.flow.model.flowES
import app.livedata.FlowLauncher
import com.baidu.xiaoyan.home.discovery.character.BaseCharacterComponentGroup
import com.baidu.xiaoyan.home.discovery.item.bgm.BgmComponent

/**
 * 角色聊天Chat的Bgm处理逻辑
 */
class CharacterBgmFlow constructor(
    private val bgmComponent: BgmComponent,
    private val characterComponent: BaseCharacterComponentGroup,
) : FlowComponent(bgmComponent, characterComponent) {

    fun launch() {
        FlowLauncher.launch(bgmComponent, characterComponent.itemStateFlow()).invoke { flowState ->
            when (flowState.status) {
                // Status 1 loads initData's chatBgm and characterId; the new status is 2 when the
                // template's scrollState is 0 and 1 otherwise, so a scrollState of 3 gives 1.
                1 ->
                    if (characterComponent.templateCommonState().scrollState == 0) {
                        flowES<BgmState>(bgmComponent.stateSource().value) {
                            copy(dataSource = flowState.initData.chatBgm, characterId = flowState.initData.characterId, status = 2)
                        }
                    } else {
                        flowES<BgmState>(bgmComponent.stateSource().value) {
                            copy(dataSource = flowState.initData.chatBgm, characterId = flowState.initData.characterId, status = 1)
                        }
                    }
                // Statuses 6 and 7 keep the current data and characterId and only set status to 10
                // and 11 respectively.
                6 ->
                    flowES<BgmState>(bgmComponent.stateSource().value) {
                        copy(status = 10)
                    }
                7 ->
                    flowES<BgmState>(bgmComponent.stateSource().value) {
                        copy(status = 11)
                    }
                else -> null
            }
        }
    }
}
