/*
 * Fills the role info card from the character group's item state. start() listens to the group's
 * item state flow. For items with status 1, it packs the initData fields into a RoleInfoData and
 * copies that into the card's current state with roleInfoStatus 1.
 */
package app.discovery.flow

import app.roleinfo.RoleInfoState
import app.flow.model.flowES
import app.livedata.FlowComponent
import app.livedata.FlowLauncher
import app.roleinfo.RoleInfoData
import com.baidu.xiaoyan.home.discovery.character.BaseCharacterComponentGroup
import com.baidu.xiaoyan.home.discovery.item.roleinfo.RoleInfoComponent

/**
 * 角色信息卡片和角色之间联动类
 */
class RoleInfoFlow(private val roleInfoComponent: RoleInfoComponent, private val characterComponentGroup: BaseCharacterComponentGroup)
    : FlowComponent(roleInfoComponent, characterComponentGroup) {

    fun start() {
        FlowLauncher.launch(roleInfoComponent, characterComponentGroup.itemStateFlow()).invoke { flowState ->
            if (flowState.status != 1) {
                // Other statuses yield null rather than a new state.
                return@invoke null
            }
            flowState.initData.run {
                val roleInfoData = RoleInfoData(name, avatarUrl, useNum, characterId, addButtonStatus)
                flowES<RoleInfoState>(roleInfoComponent.stateSource().value) {
                    copy(roleInfo = roleInfoData, roleInfoStatus = 1)
                }
            }
        }
    }
}
