/*
 * Binds a role info component to its character group's item state flow through FlowLauncher. When
 * the launched lambda sees status 1, it copies the character's name, avatar, score, id and
 * collection flag into a RoleInfoData. It then returns a copy of the current RoleInfoState holding
 * that data with roleInfoStatus set to 1.
 */
package app.binding

import app.livedata.FlowComponent
import app.livedata.FlowLauncher
import app.roleinfo.RoleInfoData
import app.roleinfo.RoleInfoState
import app.flow.model.flowES
import com.baidu.xiaoyan.home.discovery.item.datingapp.component.CharacterComponentGroup
import com.baidu.xiaoyan.home.discovery.item.roleinfo.RoleInfoComponent

class RoleInfoFlow(
    private val roleInfoComponent: RoleInfoComponent,
    private val characterComponentGroup: CharacterComponentGroup,
) : FlowComponent(roleInfoComponent, characterComponentGroup) {

    fun startFlow() {
        FlowLauncher.launch(roleInfoComponent, characterComponentGroup.itemStateFlow()).invoke { flowState ->
            // Status 1 marks the start of the flow; other states leave the store untouched
            if (flowState.status == 1) {
                val characterDetailBean = flowState.initData

                // The arguments are positional, so their order must match the RoleInfoData
                // constructor's parameter order.
                val data = RoleInfoData(
                    characterDetailBean.characterName,
                    characterDetailBean.characterAvatar,
                    characterDetailBean.score,
                    characterDetailBean.characterId,
                    characterDetailBean.isCollection
                )

                flowES<RoleInfoState>(roleInfoComponent.stateSource().value) {
                        // Named arguments keep every other RoleInfoState field as it is in the
                        // current state value.
                        copy(roleInfo = data, roleInfoStatus = 1)
                    }
            } else {
                // Null is the lambda's result for every status other than 1.
                null
            }
        }
    }
}
