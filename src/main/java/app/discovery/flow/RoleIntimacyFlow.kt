/*
 * Copies the character id and intimacy level from the character group's item state into the
 * intimacy component's state, once that state reports status 1. Any other status produces no
 * update.
 */
package app.discovery.flow

import esflow.EsFlow
import app.flow.model.flowES
import app.livedata.FlowComponent
import app.livedata.FlowLauncher
import com.baidu.xiaoyan.home.discovery.character.BaseCharacterComponentGroup
import com.baidu.xiaoyan.home.discovery.item.intimacy.RoleIntimacyComponent

class RoleIntimacyFlow(
    private val roleIntimacyComponent: RoleIntimacyComponent,
    private val characterComponentGroup: BaseCharacterComponentGroup
) : FlowComponent(roleIntimacyComponent, characterComponentGroup) {

    fun execute() {
        FlowLauncher.launch(roleIntimacyComponent, characterComponentGroup.itemStateFlow()).invoke { flowState ->
            if (flowState.status != 1) return@invoke null

            flowES<EsFlow>(roleIntimacyComponent.stateSource().value) {
                // The arguments are positional, so the first two constructor parameters receive
                // the id and then the level.
                copy(
                    flowState.initData.characterId,
                    flowState.initData.intimacyLevel
                )
            }
        }
    }
}
