/*
 * Maps a character item state with status 1 to the role info component's holder, updated with a
 * RoleInfo built from the item's init data; any other status gives null.
 */
package com.baidu.xiaoyan.home.discovery.character

import componentflow.FlowOps
import componentflow.ItemHolder
import componentaccess.ComponentStateAccess
import roleinfo.listeners.RoleInfo
import roleinfo.listeners.RoleInfoState
import app.character3.CharacterItemState

class StateToFlowMapper(private val group: CharacterComponentGroup) : Function1<CharacterItemState, ItemHolder?> {
    override fun invoke(flowState: CharacterItemState): ItemHolder? {
        // Status 0 or 2, for example, returns null before RoleInfo is built or the component is
        // looked up.
        if (flowState.status != 1) {
            return null
        }
        val initData = flowState.initData
        // Copies five init-data fields in constructor order: name, avatar URL, use count, id and
        // the add-button flag.
        val roleInfo = RoleInfo(initData.characterName, initData.avatarUrl, initData.useNum, initData.characterId, initData.addButtonEnabled)
        val holder = ComponentStateAccess.stateOf(group.getRoleInfoComponent()).value as ItemHolder
        return FlowOps.flowES<RoleInfoState>(holder) { update(roleInfo, 1) }
    }
}
